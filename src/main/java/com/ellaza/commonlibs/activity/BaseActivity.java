package com.ellaza.commonlibs.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ellaza.commonlibs.constants.AppConfig;
import com.ellaza.commonlibs.manager.AppActivityManager;
import com.ellaza.commonlibs.util.DateTimeUtil;
import com.ellaza.commonlibs.widget.xlistview.XListView;

/**
 * Every subclass registers itself with the app-wide activity manager on create and is dropped
 * again on destroy, so those two overrides must keep calling super.
 */
public abstract class BaseActivity extends Activity {

	protected Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加activity到activity管理器
		AppActivityManager.getAppActivityManager().addActivity(this);
		
		mContext = this;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 将此Activity从管理器中删除
		AppActivityManager.getAppActivityManager().finishActivity(this);
	}
	
	/**
	 * Only ON_REFRESH and ON_FIRST_REFRESH stop a refresh and stamp the current time; any other
	 * value is treated as load-more and leaves the refresh time unchanged.
	 */
	public void onComplete(XListView lv, int loadMode) {
		if (loadMode == AppConfig.ON_REFRESH) {
			lv.stopRefresh();
			lv.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (loadMode == AppConfig.ON_FIRST_REFRESH) {
			lv.updateBack();
			lv.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			lv.stopLoadMore();
		}
	}
	
	/**
	 * 收起软键盘
	 * <p>Description: 
	 * @param et
	 */
	protected void collapseSoftInputMethod(EditText et) {
        // hideSoftInputFromWindow needs a window token, so et must already be attached to a
        // window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
	
	
	/**
	 * 初始化视图
	 * <p>Description: 
	 */
	abstract protected void initViews();
	
	/**
	 * 初始化数据
	 * <p>Description: 
	 */
	abstract protected void initDatas();

}
