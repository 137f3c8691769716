/*
 * Singleton that sends the registration requests: a GET for the image code, a POST for the
 * text-message code and a POST for registration. Each goes through the inherited client with the
 * caller's context, URL, parameters and handler.
 */
package com.ellaza.xyj.app.net;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 注册用的请求：与NetUtil共用库中那一个保存cookie的客户端，
 * 所以图形验证码、短信验证码和注册属于同一个访客
 */
public class AsyncHttpClientUtil extends com.ellaza.commonlibs.net.AsyncHttpClientUtil {

	private static AsyncHttpClientUtil instance;

	private AsyncHttpClientUtil(Context context) {
		super(context);
	}

	public static AsyncHttpClientUtil getInstance(Context context) {
		// The singleton is rebuilt when either it or the inherited client is null; otherwise the
		// context argument is ignored here.
		if (instance == null || client == null) {
			instance = new AsyncHttpClientUtil(context);
		}
		return instance;
	}

	/**
	 * 获取图形验证码
	 */
	public void getImg(Context context, String url, GraphAsyncCallback callback) {
		client.get(context, url, callback);
	}

	/**
	 * 发送短信验证码
	 */
	public void SendCode(Context context, String url, RequestParams params, ResponseHandlerInterface callback) {
		client.post(context, url, params, callback);
	}

	/**
	 * 注册
	 */
	public void register(Context context, String url, RequestParams params, ResponseHandlerInterface callback) {
		client.post(context, url, params, callback);
	}
}
