/*
 * Shows liked products in cells half the screen width wide. The constructor works out the cell
 * width and a square image size from the screen width once. getView inflates a row or reuses a
 * recycled one, sizes it only when it is first inflated, then fills the title, prices, origin and
 * discount from the bean at that position. Images load asynchronously through the shared
 * ImageLoader with one options object built here: a placeholder shows while loading, for empty
 * URLs and on failure, and images are cached in memory and on disk.
 */
package com.ellaza.xyj.app.activity.seller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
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
import com.ellaza.xyj.app.bean.LikeProductBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class LikeProductAdapter extends BaseAdapter {
	private List<LikeProductBean> mData;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Cell width: half of what is left of the screen width after subtracting
	 * ScreenUtil.getPixel(24).
	 */
	private int wh;
	/**
	 * Side length of the square product image: the cell width minus ScreenUtil.getPixel(20).
	 */
	private int imgWh;

	public LikeProductAdapter(Context context, List<LikeProductBean> data) {
		this.mData = data;
		this.mContext = context;
		int screenWidth = ScreenUtil.getScreenWidth(mContext);
		int padding = ScreenUtil.getPixel(mContext, 24);
		// Example: a screen width of 1080 and a padding of 72 give wh = (1080 - 72) / 2 = 504;
		// integer division drops an odd remainder.
		wh = (screenWidth - padding) / 2;
		int imgPadding = ScreenUtil.getPixel(mContext, 20);
		// With an imgPadding of 60 this gives imgWh = 504 - 60 = 444, which is used for both the
		// image width and height.
		imgWh = wh - imgPadding;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(MyApp.imageLoadingRes)
				.showImageOnLoading(MyApp.imageLoadingRes)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(MyApp.imageLoadingRes).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int i) {
		return mData.get(i);
	}

	public long getItemId(int i) {
		// The position doubles as the id, so an item's id changes whenever mData is reordered.
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh = null;
		// Sizing happens only on inflation; recycled views keep the params set here, and each
		// view's tag carries its ViewHolder.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.view_like_product_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) view.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) view
					.findViewById(R.id.TextView_item_title);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh,
					AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			// This cast requires the image's parent in view_like_product_item to be a
			// LinearLayout; otherwise it throws ClassCastException.
			LinearLayout.LayoutParams iLp = (LinearLayout.LayoutParams) vh.img
					.getLayoutParams();
			iLp.width = imgWh;
			iLp.height = imgWh;
			vh.img.setLayoutParams(iLp);
			vh.priceTxt = (TextView) view
					.findViewById(R.id.TextView_item_price);
			vh.oldPriceTxt = (TextView) view
					.findViewById(R.id.TextView_item_oldPrice);
			vh.addressTxt = (TextView) view
					.findViewById(R.id.TextView_item_address);
			vh.discountTxt = (TextView) view
					.findViewById(R.id.TextView_item_discount);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		LikeProductBean d = mData.get(i);
		// This runs on every bind, so a recycled ImageView is pointed at the new URL and does not
		// keep the old image.
		ImageLoader.getInstance().displayImage(d.getLikeImgUrl(), vh.img,
				options);
		vh.titleTxt.setText(d.getLikeTitle());
		vh.priceTxt.setText("￥" + d.getLikePresPrice());
		String oldPrice = "￥" + d.getLikeOrigPrice();
		// The strikethrough covers the whole string, currency sign included; for example, "￥99" is
		// struck from index 0 to 3.
		SpannableString sp = new SpannableString(oldPrice);
		StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
		sp.setSpan(strikethroughSpan, 0, oldPrice.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		vh.oldPriceTxt.setText(sp);
		vh.addressTxt.setText(d.getLikeNationality());
		vh.discountTxt.setText(d.getLikeDiscount());
		return view;
	}

	/**
	 * Holds the six child views found at inflation so that rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		ImageView img;
		TextView titleTxt;
		TextView priceTxt;
		TextView oldPriceTxt;
		TextView addressTxt;
		TextView discountTxt;
	}
}
