/*
 * Image carousel: a ViewPager fed by ImgRollAdapter, with a row of small dot indicators below it.
 * A Handler posts message 0 every five seconds to advance currentIndex, wrapping to 0 after the
 * last image. The page-change listener moves the highlight from preIndex to the new page.
 * updateData replaces the shared path list, creates a new adapter and rebuilds the dots. Attaching
 * to the window restarts the roll chain when auto-roll is enabled, and detaching cancels it.
 */
package com.ellaza.commonlibs.widget.imgrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.R;
import com.ellaza.commonlibs.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describle：图片自动滚动控件
 */
public class ImgRollView extends RelativeLayout {

	/** 广告条 */
	private ViewPager mViewPager;
	/** 图片数据源 */
	private List<String> mData;
	/** 图片控件适配器 */
	private ImgRollAdapter mAdapter;
	/** 当前图片的索引 */
	private int currentIndex;
	/**
	 * Index of the dot currently highlighted, so the next page change can reset it.
	 */
	private int preIndex;
	/** 翻页延时（单位：毫秒） */
	private final long ROLL_DELAY = 5 * 1000;
	/** 指示器容器 */
	private LinearLayout mIndicatorView;
	/** 指示器View */
	private List<View> indicators;
	/**每个指示器左右间隔*/
	private int padding;
	/** 每个指示器的宽高 */
	private int wh;
	/** 选中状态的资源id */
	private int selectRes = R.drawable.img_select_icon;
	/** 未选中状态的资源id */
	private int unSelectRes = R.drawable.img_unselect_icon;
	/** 是否开启滚动 */
	private boolean isAutoRoll = true;
	/** 每个图片的点击监听 */
	private OnItemClickLisener mListener;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// When auto-roll is off the chain stops; setAutoRoll(true) starts a new one.
			if (isAutoRoll) {
				int index = 0;
				// Wraps after the last page; e.g. with 3 images, index 2 goes to 0. With no data
				// the bound is -1, so it stays at 0.
				if (currentIndex < mData.size() - 1) {
					index = currentIndex + 1;
				}
				// A smooth scroll to a different page fires onPageSelected, which updates the
				// dots; the assignment below also covers the single-image case, where the page
				// does not change.
				mViewPager.setCurrentItem(index, true);
				currentIndex = index;
				// The chain is removed when the view leaves its window.
				mHandler.sendEmptyMessageDelayed(0, ROLL_DELAY);
			}
		}
	};

	public ImgRollView(Context context) {
		super(context);
		// Each constructor inflates the layout before init, because init looks up child views from
		// it.
		LayoutInflater.from(context).inflate(R.layout.bxs_imgrollview, this, true);
		init();
	}

	public ImgRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bxs_imgrollview, this, true);
		init();
	}

	public ImgRollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.bxs_imgrollview, this, true);
		init();
	}

	private void init() {
		indicators = new ArrayList<View>();
		// Dot spacing and size from ScreenUtil.getPixel with 1 and 5.
		padding = ScreenUtil.getPixel(getContext(), 1);
		wh = ScreenUtil.getPixel(getContext(),5);
		initViews();
		initData();
	}
	
	private void initViews(){
		mIndicatorView = (LinearLayout) findViewById(R.id.contanierIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// This single list is shared with every adapter the view creates; updateData refills it in
		// place.
		mData = new ArrayList<String>();

		// 加载广告条
		mAdapter = new ImgRollAdapter(this, getContext(), mData);
		// The first adapter has no data, so no pages or dots exist until updateData.
		mViewPager.setAdapter(mAdapter);
		// 滑动监听
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// The dots list must hold an entry for both preIndex and the new position, which
				// initIndicators guarantees by building one dot per data item.
				indicators.get(preIndex).setBackgroundResource(unSelectRes);
				preIndex = currentIndex;
				indicators.get(currentIndex).setBackgroundResource(selectRes);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.i("onPageScrolled", "-" + position + "-" + positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.i("onPageScrollStateChanged", "-" + state);
			}
		});
	}

	private void initIndicators() {
		// Clears the old dots so the new row has exactly one dot per image.
		mIndicatorView.removeAllViews();
		indicators.clear();
		for (int i = 0; i < mData.size(); i++) {
			View v = createIndicator();
			indicators.add(v);
			mIndicatorView.addView(v);
			v.setBackgroundResource(unSelectRes);
		}
		if (indicators.size() > 0) {
			// currentIndex has just been reset to 0 by updateData, so the first dot is
			// highlighted.
			indicators.get(currentIndex).setBackgroundResource(selectRes);
		}
	}
	/**
	 * 修改正在被选中的图标
	 */
	public void setSelectRes(int selectRes) {
		// Affects only dots styled afterwards; existing dots keep their drawable until the next
		// page change or updateData.
		this.selectRes = selectRes;
	}
	/**
	 * 修改未被选中的图标
	 */
	public void setUnSelectRes(int unSelectRes) {
		this.unSelectRes = unSelectRes;
	}
	/**
	 * 开启轮播功能；默认开启
	 */
	public void setAutoRoll(boolean flag) {
		isAutoRoll = flag;
		// Clears any pending roll message first; with flag false the chain simply stops.
		mHandler.removeMessages(0);
		if (flag) {
			setRollAnim();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-attaching resumes the roll chain if auto-roll is still enabled.
		setAutoRoll(isAutoRoll);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the pending roll so the handler no longer moves the pager while the view is
		// detached.
		mHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	private View createIndicator() {
		TextView tv = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
		lp.leftMargin = padding;
		lp.rightMargin = padding;
		tv.setLayoutParams(lp);
		return tv;
	}

	private void initData() {
		// Starts a chain from the constructor; onAttachedToWindow later clears it and posts a
		// fresh one.
		currentIndex = 0;
		setRollAnim();
	}

	/**
	 * 开始自动轮播
	 */
	private void setRollAnim() {
		// init starts the first chain and setAutoRoll removes the earlier one first, so there is
		// one roll chain per view.
		mHandler.sendEmptyMessageDelayed(0, ROLL_DELAY);
	}

	/**
	 * @param scaleType  自定义图片的ScaleType属性
	 */
	public void updateData(List<String> data, ImageView.ScaleType scaleType) {
		// 数据重置
		currentIndex = 0;
		// Reset together with currentIndex so onPageSelected never touches a dot index from the
		// old list.
		preIndex = 0;
		// 清除所有旧数据，更新新数据
		mData.clear();
		// The new paths are copied into the shared list that the new adapter is about to read.
		mData.addAll(data);
		// 初始化广告条对应的，滚动图片控件适配器
		mAdapter = new ImgRollAdapter(this, getContext(),mData, scaleType);
		mViewPager.setAdapter(mAdapter);
		// Built after the adapter so there is one dot per page, with the first one selected.
		initIndicators();
	}

	public void updateData(List<String> data) {
		// Uses CENTER_CROP, the adapter's default.
		updateData(data, ImageView.ScaleType.CENTER_CROP);
	}

	public void setOnItemClickLisener(OnItemClickLisener lisener) {
		// The adapter reads this listener on each click, so it may be set before or after
		// updateData.
		mListener = lisener;
	}
	
	/**
	 * 说明（每个图片的点击监听接口）
	 */
	public static interface OnItemClickLisener {
		/**
		 * Receives the index of the clicked image within the data list.
		 */
		public void onItemClick(int position);
	}

	public OnItemClickLisener getOnItemClickLisener() {
		return mListener;
	}
}
