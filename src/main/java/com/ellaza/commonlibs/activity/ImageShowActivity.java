/*
 * Shows a swipeable gallery of images whose path list and starting position arrive as intent
 * extras under KEY_IMGS and KEY_INDEX. onCreate inflates the layout, then initViews builds the
 * ViewPager with ImageShowPagerAdapter and prepares the indicator container, and initDatas creates
 * one indicator dot per image. The page-change listener and initIndicators share currentIndex and
 * the indicators list, so the highlighted dot follows the visible page.
 */
package com.ellaza.commonlibs.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.R;
import com.ellaza.commonlibs.adapter.ImageShowPagerAdapter;
import com.ellaza.commonlibs.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageShowActivity extends BaseActivity {
	
	public final static String KEY_INDEX = "KEY_INDEX";
	public final static String KEY_IMGS = "KEY_IMGS";
	
	private LinearLayout mIndicatorView;
	
	private List<String> mData;
	private ImageShowPagerAdapter mAdapter;
	
	private int currentIndex;
	private int preIndex;
	private List<View> indicators;
	private int padding;
	private int wh;
	/**
	 * The setters below only change these fields, so a new resource shows only on dots whose
	 * background is set after the call.
	 */
	private int selectRes = R.drawable.img_select_icon, unSelectRes = R.drawable.img_unselect_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bxs_activity_img_show);
		
		// initViews must run first: initDatas uses the indicators list and mIndicatorView that it
		// creates.
		initViews();
		initDatas();
	}
	
	
	@Override
	@SuppressWarnings("unchecked")
	protected void initViews() {
		// 获取图片的路径
		this.mData = (List<String>)getIntent().getSerializableExtra(KEY_IMGS);
		int index = getIntent().getIntExtra(KEY_INDEX, 0);
		
		// Values 1 and 8 go through ScreenUtil.getPixel and become each dot's side margin and its
		// square width and height.
		padding = ScreenUtil.getPixel(mContext, 1);
		wh = ScreenUtil.getPixel(mContext, 8);
		
		mAdapter = new ImageShowPagerAdapter(this, this.mData);
		
		final ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(mAdapter);
		vp.setCurrentItem(index);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Swiping from page 2 to page 3 gives dot 2 unSelectRes and dot 3 selectRes.
				preIndex = currentIndex;
				
				indicators.get(preIndex).setBackgroundResource(unSelectRes);
				
				currentIndex = position;
				indicators.get(currentIndex).setBackgroundResource(selectRes);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				Log.i("onPageScrolled", "-"+position+"-"+positionOffset);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
				Log.i("onPageScrollStateChanged", "-"+state);
			}
		});
		
		
		this.indicators = new ArrayList<View>();
		this.mIndicatorView = (LinearLayout) findViewById(R.id.contanierIndicator);
		
	}

	private void initIndicators() {
		this.mIndicatorView.removeAllViews();
		this.indicators.clear();
		for(int i = 0; i < mData.size(); i++) {
			View v = createIndicator();
			indicators.add(v);
			mIndicatorView.addView(v);
			
			v.setBackgroundResource(unSelectRes);
		}
		
		// Skips highlighting when the image list is empty, since get on an empty list would throw.
		if( indicators.size() > 0)
			indicators.get(currentIndex).setBackgroundResource(selectRes);
	}
	
	/**
	 * 设置选中未选中时选中及未选中图片， 默认图片为img_select_icon， img_unselect_icon
	 * <p>Description: 
	 * @param selectRes
	 */
	public void setSelectRes(int selectRes) {
		this.selectRes = selectRes;
	}
	
	/**
	 * 设置选中未选中时选中及未选中图片， 默认图片为img_select_icon， img_unselect_icon
	 * <p>Description: 
	 * @param unSelectRes
	 */
	public void setUnSelectRes(int unSelectRes) {
		this.unSelectRes = unSelectRes;
	}
	
	/**
	 * Dots are empty TextViews, so their look comes only from the background resource set later.
	 */
	private View createIndicator() {
		TextView tv = new TextView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
		lp.leftMargin = padding;
		lp.rightMargin = padding;
		
		tv.setLayoutParams(lp);
		return tv;
	}

	@Override
	protected void initDatas() {
		// Reads the same extra the pager started on, so the first highlighted dot matches the
		// shown page.
		this.currentIndex = getIntent().getIntExtra(KEY_INDEX, 0);
		initIndicators();
	}

}
