/*
 * Supplies product cells like SellerProductAdapter, but for SpotSellerBean products, adding a
 * title and a second image view, transImg. transImg is sized as a strip as wide as the product
 * image and a fifth as tall. The same screen-width sizing gives three cells per row, and images
 * use the same loading placeholder and caching. Cell views are recycled through a ViewHolder kept
 * as the view's tag.
 */
package com.ellaza.xyj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.SpotSellerBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SpotSellerProductAdapter extends BaseAdapter {

	private Context mContext;
	private List<SpotSellerBean.SpotSellerProductBean> mData;
	private DisplayImageOptions options;
	/**
	 * Same sizing as the seller grid: w is a third of the screen width less a 16 margin via
	 * ScreenUtil.getPixel, h adds 20 for the text below, and imgWh is w less 15.
	 */
	private int h, w, imgWh;

	public SpotSellerProductAdapter(Context mContext,
			List<SpotSellerBean.SpotSellerProductBean> mData) {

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
					R.layout.view_spot_seller_product_item, null);
			holder = new ViewHolder();
			holder.transImg = (RoundedImageView) convertView
					.findViewById(R.id.ImageView_transparent_img);
			holder.img = (RoundedImageView) convertView
					.findViewById(R.id.ImageView_item_img);
			holder.titleTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_title);
			holder.priceTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_price);
			android.widget.AbsListView.LayoutParams l = new android.widget.AbsListView.LayoutParams(
					w, h);
			convertView.setLayoutParams(l);
			// Both casts require the two images to sit in a RelativeLayout in
			// view_spot_seller_product_item; any other parent type would throw ClassCastException.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.img
					.getLayoutParams();
			lp.width = imgWh;
			lp.height = imgWh;
			holder.img.setLayoutParams(lp);
			
			// transImg gets the image's width and a fifth of its height by integer division; an
			// imgWh of 299 makes it 299 by 59.
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.transImg
					.getLayoutParams();
			lp2.width = imgWh;
			lp2.height =  imgWh/5;
			holder.transImg.setLayoutParams(lp2);
			// Sizing runs only on inflation, so recycled cells reuse it and only the data below is
			// rebound.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpotSellerBean.SpotSellerProductBean ssb = mData.get(position);
		ImageLoader.getInstance()
				.displayImage(ssb.getImgUrl(), holder.img, options);
		// Title and price are set on every bind, so a recycled cell never keeps a previous
		// product's text.
		holder.titleTxt.setText(ssb.getTitle());
		holder.priceTxt.setText("￥" + ssb.getPresPrice());
		return convertView;
	}

	class ViewHolder {
		RoundedImageView img,transImg;
		TextView titleTxt, priceTxt;
	}

}
