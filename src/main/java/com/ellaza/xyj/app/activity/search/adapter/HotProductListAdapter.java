/*
 * Shows each ProductBean as a row with a square image, title, price and nationality. It reads the
 * same list object the caller passes in, so SearchActivity's changes to mData appear after it
 * calls notifyDataSetChanged. Images load through the shared ImageLoader using one set of display
 * options built in the constructor.
 */
package com.ellaza.xyj.app.activity.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.ProductBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HotProductListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProductBean> mData;
	private DisplayImageOptions options;

	public HotProductListAdapter(Context mContext, List<ProductBean> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;

		// One placeholder image covers loading, an empty URL and failure. Images are cached in
		// memory and on disk, decoded as RGB_565 at two bytes per pixel, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(MyApp.imageLoadingRes)
				.showImageOnLoading(MyApp.imageLoadingRes)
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
	public Object getItem(int index) {
		return mData.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The id is the position itself, and SearchActivity's item click uses it as an index into
		// the same list.
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {

		ViewHolder vh;
		// A row is inflated only when no recycled view is offered, and its child views are kept in
		// a ViewHolder stored as the view's tag, so recycled rows skip findViewById.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.view_hot_product_item, null);

			vh = new ViewHolder();
			vh.img = (ImageView) view.findViewById(R.id.ImageView_item_img);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.img
					.getLayoutParams();
			// The image is set to a square a quarter of the screen width, for example 270 by 270
			// pixels on a screen 1080 pixels wide. The cast requires the image's parent to be a
			// LinearLayout.
			lp.width = lp.height = ScreenUtil.getScreenWidth(mContext) / 4;
			vh.img.setLayoutParams(lp);
			
			vh.titleTxt = (TextView) view.findViewById(R.id.TextView_item_title);
			vh.priceTxt = (TextView) view.findViewById(R.id.TextView_item_price);
			vh.contryTxt = (TextView) view.findViewById(R.id.TextView_item_country);
			view.setTag(vh);

		} else {
			vh = (ViewHolder) view.getTag();
		}

		ProductBean data = mData.get(index);

		vh.titleTxt.setText(data.getTitle());
		// The price text is the yuan sign followed by getPresPrice's value.
		vh.priceTxt.setText("￥" + data.getPresPrice());
		vh.contryTxt.setText(data.getNationality());

		ImageLoader.getInstance().displayImage(data.getImgUrl(), vh.img,
				options);

		return view;
	}

	class ViewHolder {
		ImageView img;
		TextView titleTxt;
		TextView priceTxt;
		TextView contryTxt;
	}

}
