/*
 * Base for fragments that show pull-to-refresh lists. It caches the host activity as a context
 * once that activity is created, and it routes a finished load to the matching list reset by its
 * state code. Subclasses supply view and data setup through the abstract hooks.
 */
package com.ellaza.commonlibs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ellaza.commonlibs.constants.AppConfig;
import com.ellaza.commonlibs.util.DateTimeUtil;
import com.ellaza.commonlibs.widget.xlistview.EXListView;
import com.ellaza.commonlibs.widget.xlistview.XListView;

public abstract class BaseFragment extends Fragment {
	protected Context mContext;
	
	/**
	 * mContext stays null until this runs, so code that uses it has to run at or after
	 * onActivityCreated.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
	}
	
	/**
	 * Works only once onCreateView has returned a view, because getView() returns null before
	 * then.
	 */
	protected View findViewById(int id) {
		return getView().findViewById(id);
	}

	/**
	 * 初始化控件
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据
	 */
	protected abstract void initDatas();

	/**
	 * ON_REFRESH stops the pull header and stamps the refresh time. ON_FIRST_REFRESH calls
	 * updateBack and stamps the time. Any other code, ON_LOAD included, stops load-more.
	 */
	public void onComplete(XListView listview, int state) {
		if (state == AppConfig.ON_REFRESH) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == AppConfig.ON_FIRST_REFRESH) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else
			listview.stopLoadMore();
	}

	/**
	 * Handles states the same way as the XListView overload, but for EXListView.
	 */
	public void onComplete(EXListView listview, int state) {
		if (state == AppConfig.ON_REFRESH) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == AppConfig.ON_FIRST_REFRESH) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else
			listview.stopLoadMore();
	}
}
