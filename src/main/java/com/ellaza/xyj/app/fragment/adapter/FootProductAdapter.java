/*
 * Shows product cells for a grid, each with a square image, a title and a price. Cell and image
 * sizes are worked out once in the constructor from the screen width. They are applied only when a
 * cell is first inflated, so recycled cells keep them, and every bind only refreshes the image,
 * title and price.
 */
package com.ellaza.xyj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.FootProductBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class FootProductAdapter extends BaseAdapter {

	private List<FootProductBean> mData;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Cell width in pixels, worked out once; it is not recomputed later even if the screen width
	 * changes.
	 */
	private int wh;
	/**
	 * Side length of the square product image, 20 units (via ScreenUtil.getPixel) narrower than
	 * the cell.
	 */
	private int imgWh;

	public FootProductAdapter(Context context, List<FootProductBean> data) {
		this.mData = data;
		this.mContext = context;

		// Half of what is left after taking 26 units off the screen width. If getPixel returns 78
		// for 26 and 60 for 20 on a 1080 px screen, wh = (1080 - 78) / 2 = 501 and imgWh = 501 -
		// 60 = 441.
		wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 26)) / 2;
		imgWh = wh - ScreenUtil.getPixel(mContext, 20);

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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_foot_product_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			
			// AbsListView.LayoutParams because the parent is a list-type view. The width is fixed
			// at wh and the height wraps, so the image and text decide each cell's height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(wh, AbsListView.LayoutParams.WRAP_CONTENT));
			// This cast needs the image's parent in view_foot_product_item to be a LinearLayout.
			LinearLayout.LayoutParams iLp = (LinearLayout.LayoutParams) vh.img.getLayoutParams();
			iLp.height = iLp.width = imgWh;
			vh.img.setLayoutParams(iLp);
			
			vh.priceTxt = (TextView) convertView.findViewById(R.id.TextView_item_price);
			
			
			
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Data binding runs for new and recycled cells alike, overwriting whatever the cell showed
		// before.
		FootProductBean d = mData.get(position);
		
		ImageLoader.getInstance().displayImage(d.getImgUrl(), vh.img, options);
		vh.titleTxt.setText(d.getTitle());
		// The price is shown with a yuan sign in front of the value exactly as getPresPrice
		// returns it.
		vh.priceTxt.setText("￥" + d.getPresPrice());
		return convertView;
	}
	
	class ViewHolder {
		ImageView img;
		TextView titleTxt;
		TextView priceTxt;
	}
}
