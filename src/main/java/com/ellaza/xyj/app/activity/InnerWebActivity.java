/*
 * Activity that loads the URL passed as the KEY_URL extra into a JavaScript-enabled WebView; any
 * nav bar click finishes it.
 */
package com.ellaza.xyj.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;

/**
 * 网页显示：KEY_URL 给出的页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class InnerWebActivity extends BaseActivity {

	public static final String KEY_URL = "KEY_URL";

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_web);
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		initViews();
		// initViews must run first, since initDatas uses the WebView it looks up.
		initDatas();
	}

	@Override
	protected void initViews() {
		mWebView = (WebView) findViewById(R.id.WebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页内链接仍在本页打开
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initDatas() {
		// The URL is read only at creation.
		mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
	}
}
