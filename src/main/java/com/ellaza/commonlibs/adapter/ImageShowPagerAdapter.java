/*
 * Shows a list of image URLs as ViewPager pages. Each page is a fresh full-size ImageView that the
 * image loader fills asynchronously, using one set of placeholder and caching options built per
 * adapter.
 */
package com.ellaza.commonlibs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellaza.commonlibs.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看大图，每张图片一页
 */
public class ImageShowPagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<String> mData;
	private DisplayImageOptions options;

	public ImageShowPagerAdapter(Context context, List<String> data) {
		this.mContext = context;
		this.mData = data;
		// App.imageLoadingRes is read once here, so the application must set it before the adapter
		// is built; later changes do not reach this instance.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(App.imageLoadingRes)
		.showImageOnLoading(App.imageLoadingRes)
		.showImageOnFail(App.imageLoadingRes)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(mContext);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoader.getInstance().displayImage(mData.get(position), iv, options);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view undoes the addView done in instantiateItem for this page.
		container.removeView((View) object);
	}
}
