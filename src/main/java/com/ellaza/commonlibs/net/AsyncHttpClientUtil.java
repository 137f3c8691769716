/*
 * Base for HTTP helpers: the first constructed instance creates one static client with a
 * persistent cookie store, and every later instance reuses it.
 */
package com.ellaza.commonlibs.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

public class AsyncHttpClientUtil {

	/**
	 * 全局共用一个请求客户端，cookie保存在本地
	 */
	protected static AsyncHttpClient client;

	protected AsyncHttpClientUtil(Context context) {
		if (client == null) {
			client = new AsyncHttpClient();
			// The application context keeps the cookie store from holding an activity.
			client.setCookieStore(new PersistentCookieStore(context.getApplicationContext()));
		}
	}
}
