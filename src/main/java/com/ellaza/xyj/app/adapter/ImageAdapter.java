/*
 * Shows a list of image URI strings as square thumbnails with rounded corners. Each cell is a
 * RoundedImageView built in code rather than inflated from a layout. Universal Image Loader shows
 * the same placeholder while loading, for an empty URI and on failure.
 */
package com.ellaza.xyj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.MyApp;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mData;
	private DisplayImageOptions options;

	public ImageAdapter(Context context, List<String> data) {
		mContext = context;
		mData = data;

		// Caches in memory and on disk. The 300 ms fade-in runs only for images loaded from the
		// network.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(MyApp.imageLoadingRes)
				.showImageOnLoading(MyApp.imageLoadingRes)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(MyApp.imageLoadingRes)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			RoundedImageView img = new RoundedImageView(mContext);
			int padding = ScreenUtil.getPixel(mContext, 48);
			// The width left after padding is split into three equal sides; for example, 1080 px
			// width and 144 px padding give (1080 - 144) / 3 = 312 px.
			int wh = (ScreenUtil.getScreenWidth(mContext) - padding) / 3;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
			img.setLayoutParams(lp);
			int corner = ScreenUtil.getPixel(mContext, 5);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setCornerRadius(corner);
			img.setBorderColor(Color.WHITE);
			// Makes the rounding and border also apply to the view's background, not only to the
			// image.
			img.mutateBackground(true);
			convertView = img;
		}
		// This adapter only ever creates the RoundedImageView above, so the cast holds for any
		// view it returned.
		ImageView img = (ImageView) convertView;
		ImageLoader.getInstance().displayImage(mData.get(position), img,
				options);
		return convertView;
	}

	class ViewHolder {
		TextView priceTxt;
	}

}
