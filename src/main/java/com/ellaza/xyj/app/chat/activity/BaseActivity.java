/*
 * Base for the chat screens; it reports each resume and pause to the MobclickAgent analytics agent
 * after the framework call.
 */
package com.ellaza.xyj.app.chat.activity;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 聊天页面的基类
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
