/*
 * Reads display metrics from the context's resources for dp conversion and screen size.
 */
package com.ellaza.commonlibs.util;

import android.content.Context;

public class ScreenUtil {

	/**
	 * dp转px
	 */
	public static int getPixel(Context context, int dp) {
		// Adding 0.5 before truncation rounds to nearest: 11 dp at density 1.5 gives 16.5 + 0.5 =
		// 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
