/*
 * Hosts one fragment per bottom tab in a shared container and switches tabs by hiding the current
 * fragment and showing the chosen one. onCreate reuses fragments found by tag after a restore,
 * otherwise creates them from AppConfig.MAIN_TAB_FRAGMENTS; curIndex tracks the visible tab and
 * selectTab mirrors it onto the tab views. A KEY_TOGGLE_TO extra picks the tab at launch and on
 * onNewIntent.
 */
package com.ellaza.xyj.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.fragment.HomeFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页：底部五个标签，对应 AppConfig.MAIN_TAB_FRAGMENTS 的顺序
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	public static final String KEY_TOGGLE_TO = "KEY_TOGGLE_TO";

	/**
	 * Index i here, in mFragments and in AppConfig.MAIN_TAB_FRAGMENTS all refer to the same tab.
	 */
	private static final int[] TAB_IDS = { R.id.Tab_home, R.id.Tab_spot, R.id.Tab_search, R.id.Tab_cart, R.id.Tab_user };

	private Fragment[] mFragments;
	private View[] mTabs;
	private int curIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Taken from the intent, not saved state, so after a restore the intent's tab is shown.
		curIndex = getIntent().getIntExtra(KEY_TOGGLE_TO, 0);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		mFragments = new Fragment[TAB_IDS.length];
		mTabs = new View[TAB_IDS.length];
		for (int i = 0; i < TAB_IDS.length; i++) {
			// 恢复时沿用已有的 fragment
			mFragments[i] = fm.findFragmentByTag("tab" + i);
			// The tags tab0 to tab4 are how restored fragments are found again.
			if (mFragments[i] == null) {
				mFragments[i] = Fragment.instantiate(this, AppConfig.MAIN_TAB_FRAGMENTS[i].getName());
				ft.add(R.id.Container_main, mFragments[i], "tab" + i);
			}
			if (i == curIndex)
				ft.show(mFragments[i]);
			else
				ft.hide(mFragments[i]);
			mTabs[i] = findViewById(TAB_IDS[i]);
			mTabs[i].setOnClickListener(this);
		}
		// All adds and show/hide changes go through this single transaction.
		ft.commit();
		selectTab(curIndex);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest request.
		setIntent(intent);
		changeFragment(intent.getIntExtra(KEY_TOGGLE_TO, 0));
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i])
				changeFragment(i);
		}
	}

	/** 切换标签，用 hide/show 以便 fragment 收到 onHiddenChanged */
	public void changeFragment(int index) {
		if (index == curIndex)
			return;
		// commitAllowingStateLoss avoids the exception a plain commit throws once state has been
		// saved.
		getSupportFragmentManager().beginTransaction().hide(mFragments[curIndex]).show(mFragments[index])
				.commitAllowingStateLoss();
		curIndex = index;
		selectTab(index);
	}

	private void selectTab(int index) {
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == index);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause for session tracking; the next step casts tab 0 to HomeFragment, so
		// the first configured tab class must stay HomeFragment.
		MobclickAgent.onResume(this);
		// 聊天未读数显示在首页的聊天图标上
		((HomeFragment) mFragments[0]).refreshChatNum(EMChatManager.getInstance().getUnreadMsgsCount());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
