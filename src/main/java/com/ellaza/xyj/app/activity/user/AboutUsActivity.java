/*
 * Shows an about-us page by loading a server-supplied URL into a WebView. onCreate inflates the
 * layout, wires the nav bar to close the screen, prepares a JavaScript-enabled WebView and then
 * requests the about-us data. initViews must run before loadData, because the network callback
 * writes to mWebView.
 */
package com.ellaza.xyj.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
@SuppressLint("SetJavaScriptEnabled")
public class AboutUsActivity extends BaseActivity {
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		NavView navView = (NavView)findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		initViews();
		loadData();
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void initViews() {
		mWebView = (WebView)findViewById(R.id.WebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}
	
	private void loadData() {
		NetUtil.getInstance(mContext).loadAboutUs(new DefaultAsyncCallback(AboutUsActivity.this) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					// Only a response whose code equals AppCode.CODE_SUCCESS is read; any other
					// code leaves the WebView blank and shows no message.
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject dataObj = json.getJSONObject("data");
						String obj = dataObj.getString("obj");
						// The text of data.obj is parsed a second time with Gson, mapping its
						// contactUrl key onto ContactBean.
						ContactBean contact = new Gson().fromJson(obj, ContactBean.class);
						mWebView.loadUrl(contact.getContactUrl());
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * Gson target for the obj payload; only contactUrl is read from it.
	 */
	class ContactBean {
		private String contactUrl;

		public String getContactUrl() {
			return contactUrl;
		}

		public void setContactUrl(String contactUrl) {
			this.contactUrl = contactUrl;
		}
	}
	
}
