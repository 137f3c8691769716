/*
 * Supplies the product cells of one seller's grid; each cell shows a product image loaded from its
 * URL and a price prefixed with the yuan sign. Cell and image sizes are computed once in the
 * constructor from the screen width so that three cells fit across. They are applied only when a
 * cell view is first inflated, and recycled cells keep them.
 */
package com.ellaza.xyj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.SellerBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SellerProductAdapter extends BaseAdapter {

	private Context mContext;
	private List<SellerBean.SellerProductBean> mData;
	private DisplayImageOptions options;
	/**
	 * w is a third of the screen width less a 16 margin passed to ScreenUtil.getPixel, h adds 20
	 * to w for the price line, and imgWh is the square image side, w less 15. With a 1080-pixel
	 * screen and getPixel(16) returning 48, w = 1032 / 3 = 344.
	 */
	private int h, w, imgWh;

	public SellerProductAdapter(Context mContext,
			List<SellerBean.SellerProductBean> mData) {

		this.mData = mData;
		this.mContext = mContext;
		// 商品图片宽度
		w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(
				mContext, 16)) / 3;
		h = w + (ScreenUtil.getPixel(mContext, 20));
		imgWh = w
				- ScreenUtil.getPixel(mContext, 15);
		// 服务器端商品图片
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(MyApp.imageLoadingRes)
				// 设置图片下载期间显示的图片
				.showImageOnLoading(MyApp.imageLoadingRes)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(MyApp.imageLoadingRes)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();// 构建完成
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

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_seller_product_item, null);
			holder = new ViewHolder();

			holder.img = (RoundedImageView) convertView
					.findViewById(R.id.ImageView_item_img);
			holder.priceTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_price);
			// Sizing the cell here makes three cells share the screen width;
			// AbsListView.LayoutParams is the params type a GridView child takes.
			android.widget.AbsListView.LayoutParams l = new android.widget.AbsListView.LayoutParams(
					w, h);
			convertView.setLayoutParams(l);
			// The cast holds only while the image's parent in view_seller_product_item is a
			// LinearLayout. Its params are edited in place so the image stays square at imgWh.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.img
					.getLayoutParams();
			lp.width = imgWh;
			lp.height = imgWh;
			holder.img.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Image and price are rebound on every call, including for recycled cells.
		SellerBean.SellerProductBean ssb = mData.get(position);
		ImageLoader.getInstance()
				.displayImage(ssb.getImgUrl(), holder.img, options);
		holder.priceTxt.setText("￥" + ssb.getPresPrice());
		return convertView;
	}

	class ViewHolder {
		RoundedImageView img;
		TextView priceTxt;
	}

}
