/*
 * Wraps View.postOnAnimation, an API 16 call, to run a Runnable on the next animation frame.
 */
package com.ellaza.xyj.app.chat.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
