/*
 * Turns a captcha image response into a Bitmap and hands it to onGraph on the main thread, while
 * any response whose status is not 200 goes to DefaultAsyncCallback's own handling instead.
 */
package com.ellaza.xyj.app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.ellaza.commonlibs.net.DefaultAsyncCallback;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

/**
 * 图形验证码的回调：把返回的图片解码后在主线程交给onGraph；失败时由父类提示网络异常
 */
public class GraphAsyncCallback extends DefaultAsyncCallback {

	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread delivers
	 * the response.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	public GraphAsyncCallback(Context context) {
		super(context);
	}

	@Override
	public void sendResponseMessage(HttpResponse httpResponse) throws IOException {
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			super.sendResponseMessage(httpResponse);
			return;
		}
		byte[] data = EntityUtils.toByteArray(httpResponse.getEntity());
		// decodeByteArray returns null when the bytes are not a decodable image, so onGraph can
		// receive null.
		final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				onGraph(bmp);
			}
		});
	}

	/**
	 * 验证码图片（在主线程调用）
	 */
	public void onGraph(Bitmap bmp) {
	}
}
