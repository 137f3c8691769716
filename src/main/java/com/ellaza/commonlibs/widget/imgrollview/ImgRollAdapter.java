/*
 * Pager adapter for ImgRollView that creates one full-size ImageView per image path when it is
 * built. Each time a page is instantiated, it loads that path with Universal Image Loader. Views
 * are never removed from the pager, so each is added once and reused. getItemPosition makes every
 * data-set change rebuild all pages. A click on a page asks the parent view for its current item
 * listener and passes the page index.
 */
package com.ellaza.commonlibs.widget.imgrollview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ellaza.commonlibs.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Describle：图片自动滚动控件适配器
 */
public class ImgRollAdapter extends PagerAdapter {
	/**
	 * ImgRollAdapter中的ImageView的ScaleType属性.
	 */
	private ScaleType scaleType = ScaleType.CENTER_CROP;

	/** 容器，用于缓存图片控件 */
	private List<ImageView> mViews;
	/** 数据源 */
	private List<String> mData;
	/** 上下文引用 */
	private Context mContext;
	/** 父控件 */
	private ImgRollView mView;
	/**图像加载选项*/
	private DisplayImageOptions options;

	/**
	 * The data size is fixed at this point: mViews has one entry per path, so the list must not
	 * grow later without building a new adapter, or instantiateItem would read past mViews.
	 */
	public ImgRollAdapter(ImgRollView view, Context context, List<String> data, ScaleType scaleType) {
		this.mView = view;
		this.mContext = context;
		this.mData = data;
		// Must be set before the loop, because getImgView reads scaleType for each view it
		// creates.
		this.scaleType = scaleType;
		mViews = new ArrayList<ImageView>();
		for (int i = 0; i < mData.size(); i++) {
			ImageView iv = getImgView(i);
			mViews.add(iv);
		}
		// Uses App.imageLoadingRes while loading and for empty or failed paths, RGB_565 bitmaps,
		// memory and disk caching, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(App.imageLoadingRes)
		.showImageOnLoading(App.imageLoadingRes)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(App.imageLoadingRes)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
	}

	public ImgRollAdapter(ImgRollView view, Context context, List<String> data) {
		this(view, context, data, ScaleType.CENTER_CROP);
	}

	/**
	 * 获得数据源长度
	 */
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity is enough.
		return view == object;
	}

	/**
	 * 初始化指定位置上的item.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// destroyItem leaves views in the container, so a view coming back is already a child;
		// adding it again would throw because it already has a parent.
		if (container.indexOfChild(view) == -1) {
			container.addView(view);
		}
		final String path = mData.get(position);
		// Called again each time the page is instantiated; the memory and disk caches set in
		// options back these repeat loads.
		ImageLoader.getInstance().displayImage(path, (ImageView)view, options);
		Log.e("imageRollAdapter", "--" + position);
		return view;
	}

	/**
	 * 刷新所有view
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager treat every page as removed on notifyDataSetChanged and
		// instantiate them all again.
		return POSITION_NONE;
	}

	/**
	 * Only views created afterwards would use it, and getImgView runs only in the constructor, so
	 * existing pages keep their scale type.
	 */
	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	/**
	 * 不移除item，图片控件保留在容器中复用.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	/**
	 * Captures the index for the click callback; the listener is looked up on mView at click time,
	 * so it can be set after the adapter is built.
	 */
	private ImageView getImgView(final int i) {
		ImageView iv = new ImageView(mContext);
		ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		iv.setLayoutParams(lp);
		iv.setScaleType(scaleType);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImgRollView.OnItemClickLisener mListener = mView.getOnItemClickLisener();
				if (mListener != null) {
					mListener.onItemClick(i);
				}
			}
		});
		return iv;
	}
}
