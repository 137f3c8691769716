/*
 * Shows products in a ViewPager whose RollAdapter builds one page per entry of mData, with a row
 * of dot views laid over the bottom as the indicator. updateData replaces mData, rebuilds every
 * page and every dot, and jumps to page 0. onPageSelected recolours the dots to match the current
 * page. While the view is attached, mRoll advances the pager every ROLL_DELAY milliseconds,
 * wrapping from the last page to the first.
 */
package com.ellaza.xyj.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.bean.ProductBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页必买商品的自动翻页控件：每页一张商品图，下方为标题和价格，底部圆点为指示器
 */
public class MustBuyRollView extends FrameLayout {

	/** 翻页延时（毫秒） */
	private static final long ROLL_DELAY = 5 * 1000;
	/**
	 * The view's own copy of the products; the adapter reads it directly, and it changes only in
	 * updateData, which then calls notifyDataSetChanged.
	 */
	private List<ProductBean> mData = new ArrayList<ProductBean>();
	private ViewPager mViewPager;
	private LinearLayout mIndicator;
	private OnItemClickLisener mListener;
	private DisplayImageOptions options;
	/**
	 * Created without a looper argument, so it runs mRoll on the looper of the thread that built
	 * the view.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRoll = new Runnable() {
		@Override
		public void run() {
			// With 3 items, page 2 moves to (2+1)%3 = 0. With 0 or 1 item nothing moves, but the
			// runnable still re-posts itself, so the timer keeps ticking.
			if (mData.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mData.size(), true);
			}
			mHandler.postDelayed(this, ROLL_DELAY);
		}
	};

	public MustBuyRollView(Context context) {
		this(context, null);
	}

	public MustBuyRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(MyApp.imageLoadingRes)
				.showImageOnLoading(MyApp.imageLoadingRes).showImageOnFail(MyApp.imageLoadingRes)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
		mViewPager = new ViewPager(context);
		mViewPager.setAdapter(new RollAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}
		});
		// The pager is added before the indicator, so the dots draw on top of the pages.
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = ScreenUtil.getPixel(context, 4);
		addView(mIndicator, lp);
	}

	/**
	 * 更新商品；与当前数据相同时不重置
	 */
	public void updateData(List<ProductBean> data) {
		// List.equals compares element by element using ProductBean.equals, so an equal list keeps
		// the current page and dots.
		if (mData.equals(data)) {
			return;
		}
		mData.clear();
		mData.addAll(data);
		// Because getItemPosition returns POSITION_NONE, this destroys and recreates every page
		// rather than keeping old ones.
		mViewPager.getAdapter().notifyDataSetChanged();
		mViewPager.setCurrentItem(0, false);
		mIndicator.removeAllViews();
		// wh is both the width and the height of a dot, with a margin of wh/2 on each side, so
		// neighbouring dots sit one wh apart.
		int wh = ScreenUtil.getPixel(getContext(), 6);
		for (int i = 0; i < mData.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			lp.leftMargin = lp.rightMargin = wh / 2;
			mIndicator.addView(dot, lp);
		}
		// Dots are created without a background, so this call is what first makes them visible.
		selectIndicator(0);
	}

	private void selectIndicator(int position) {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			// A position with no matching dot leaves all dots grey.
			d.setColor(i == position ? Color.parseColor("#EB1B3B") : Color.parseColor("#CCCCCC"));
			mIndicator.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a re-attach from scheduling a second chain of mRoll.
		mHandler.removeCallbacks(mRoll);
		mHandler.postDelayed(mRoll, ROLL_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting chain, so no page turns happen while the view is detached.
		mHandler.removeCallbacks(mRoll);
		super.onDetachedFromWindow();
	}

	public void setOnItemClickLisener(OnItemClickLisener lisener) {
		mListener = lisener;
	}

	/**
	 * 商品的点击监听，position为updateData所给列表中的位置
	 */
	public static interface OnItemClickLisener {
		public void onItemClick(int position);
	}

	private class RollAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ProductBean p = mData.get(position);
			FrameLayout page = new FrameLayout(getContext());
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			TextView tv = new TextView(getContext());
			tv.setText(p.getTitle() + "  ￥" + p.getPresPrice());
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(Color.parseColor("#80000000"));
			tv.setSingleLine(true);
			int pad = ScreenUtil.getPixel(getContext(), 6);
			// The bottom padding is three times the others, leaving room below the text where the
			// indicator dots overlay the page.
			tv.setPadding(pad, pad, pad, pad * 3);
			page.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// position is captured per page and mListener is read at click time, so a
						// listener set later still gets the clicks.
						mListener.onItemClick(position);
					}
				}
			});
			container.addView(page);
			// Loading starts after the page is attached. The options show MyApp.imageLoadingRes
			// while loading, on failure and for an empty url.
			ImageLoader.getInstance().displayImage(p.getImgUrl(), iv, options);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
