/*
 * Handler for loopj async HTTP requests that reduces a response to a string outcome and posts it
 * through a Handler. A status 200 body is decoded as UTF-8 and posted as success. Other statuses
 * and transport failures are posted as failure with a code. The Handler calls onSuccess or onFail,
 * which hide the progress indicator that was passed in and show a toast on failure. Subclasses
 * override them to use the data. The remaining interface methods do nothing or return null.
 */
package com.ellaza.commonlibs.net;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

/**
 * 默认的网络请求回调
 */
@SuppressLint("HandlerLeak")
public class DefaultAsyncCallback implements ResponseHandlerInterface {

	/**
	 * At most one of mDlg and mBar is set, depending on which constructor is used. Both stay null
	 * with the context-only constructor.
	 */
	private Dialog mDlg;
	private ProgressBar mBar;
	private Context mContext;

	public DefaultAsyncCallback(Context context, Dialog dlg) {
		this.mContext = context;
		this.mDlg = dlg;
	}
	
	public DefaultAsyncCallback(Context context, ProgressBar bar) {
		this.mContext = context;
		this.mBar = bar;
	}
	
	public DefaultAsyncCallback(Context context) {
		this.mContext = context;
	}

	/**
	 * Built with no Looper, so it binds to the looper of the thread that constructs the callback.
	 * Creating it on the main thread makes onSuccess and onFail run there. what 0 carries the body
	 * in obj; what 1 carries the status code in arg1 and a message in obj.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			switch (msg.what) {
			case 0:
				onSuccess(String.valueOf(msg.obj));
				break;
			case 1:
				onFail(msg.arg1, String.valueOf(msg.obj));
				break;
			}
		}

	};

	@Override
	public Header[] getRequestHeaders() {
		return null;
	}

	@Override
	public URI getRequestURI() {
		return null;
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = statusCode;
		// Only the throwable's message is forwarded. A null message reaches onFail as the text
		// "null" through String.valueOf.
		msg.obj = error.getMessage();
		mHandler.sendMessage(msg);
	}

	@Override
	public void sendFinishMessage() {
	}

	@Override
	public void sendProgressMessage(int bytesWritten, int totalSize) {
	}

	@Override
	public void sendResponseMessage(HttpResponse httpResponse)
			throws IOException {
		// Only exactly 200 counts as success. For example, 201 or 204 takes the failure branch
		// with that code in arg1.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String res = EntityUtils.toString(httpResponse.getEntity(), "utf-8");

			Message msg = new Message();
			msg.what = 0;
			msg.obj = res;
			mHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = httpResponse.getStatusLine().getStatusCode();
			// A non-200 status sends its code together with a fixed error text instead of the
			// body.
			msg.obj = "返回数据错误！";
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void sendRetryMessage() {
	}

	@Override
	public void sendStartMessage() {
	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers,
			byte[] responseBody) {
	}
	
	@Override
	public void setRequestHeaders(Header[] requestHeaders) {
	}
	
	@Override
	public void setRequestURI(URI requestURI) {
	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {
	}
	
	/**
	 * Only hides the indicator. The dialog is checked first, so the bar is changed only when no
	 * dialog is showing.
	 */
	public void onSuccess(String data) {
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		}else if(mBar!=null && mBar.getVisibility()==View.VISIBLE) {
			mBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the same generic network toast whatever code or message arrives.
	 */
	public void onFail(int code, String message) {
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		}else if(mBar!=null && mBar.getVisibility()==View.VISIBLE) {
			mBar.setVisibility(View.GONE);
		}

		Toast.makeText(mContext,
				"抱歉，访问网络异常，请检查网络连接！", Toast.LENGTH_SHORT).show();
	}
}
