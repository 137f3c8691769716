/*
 * Shows each hot brand as a single image cell in a grid: no layout is inflated, and the ImageView
 * itself is the cell. Every cell has the same fixed size, one fifth of the screen width with a
 * 240:150 width-to-height ratio, worked out once in the constructor. Binding only loads the
 * brand's image URL into the cell's image.
 */
package com.ellaza.xyj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.HotBrandBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HotBrandAdapter extends BaseAdapter {

	private List<HotBrandBean> mData;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Cell width and height in pixels, shared by every cell.
	 */
	private int w,h;

	public HotBrandAdapter(Context context, List<HotBrandBean> data) {
		this.mData = data;
		this.mContext = context;
		w = ScreenUtil.getScreenWidth(mContext) / 5;
		// For example, a 1080 px screen gives w = 216 and h = 216 * 150 / 240 = 135.
		h = w * 150/ 240;

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(MyApp.imageLoadingRes).showImageOnLoading(MyApp.imageLoadingRes)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(MyApp.imageLoadingRes).cacheOnDisk(true)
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// The background drawable stays behind the loaded image; because the image is the
			// whole cell, the grid has nothing else to set up.
			vh.img = new ImageView(mContext);
			vh.img.setBackgroundResource(R.drawable.common_press_bg);
			// AbsListView.LayoutParams because the image is placed straight into the grid with no
			// wrapper layout.
			vh.img.setLayoutParams(new AbsListView.LayoutParams(w, h));
			convertView = vh.img;
			// The holder is stored on the view itself so a recycled cell can be matched back to
			// its image without findViewById.
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		HotBrandBean d = mData.get(position);
		// Every bind reloads the image for this position, replacing whatever a recycled cell
		// showed before.
		ImageLoader.getInstance().displayImage(d.getImgUrl(), vh.img, options);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		
	}
}
