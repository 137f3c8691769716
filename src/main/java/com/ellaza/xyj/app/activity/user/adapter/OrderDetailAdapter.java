/*
 * Shows one order's full detail as a single list row, built from the bean passed to updateData.
 * getView inflates a fresh detail layout on each call, fills the header and totals, and calls
 * addOrderItems to append one product row per item with grey separators between them. Product
 * images load through the shared options built in the constructor. Taps on the seller block and on
 * product rows go to the listener from setOnOrderDetailListener as a seller id or a product id.
 * Until updateData supplies a non-null bean, the row shows the empty layout.
 */
package com.ellaza.xyj.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.OrderDetailBean;
import com.ellaza.xyj.app.constants.AppConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;

public class OrderDetailAdapter extends BaseAdapter {

	private Context mContext;
	private OrderDetailBean mData;
	private OnOrderDetailListener mListener;
	/**
	 * Shared by every product image: a placeholder shows while loading, for an empty URL and on
	 * failure. Images are scaled exactly, decoded as RGB_565, cached in memory and on disk, and
	 * faded in over 300 ms.
	 */
	private DisplayImageOptions options;

	public OrderDetailAdapter(Context c) {
		mContext = c;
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
		// The whole order is a single row, so the list shows one (empty) row even before data
		// arrives.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the same bean for any position, or null before updateData.
		return mData;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call starts from an empty product container and
		// addOrderItems can append without clearing it first.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_order_detail, null);
		TextView stateTxt = (TextView) view.findViewById(R.id.order_state);
		TextView codenumTxt = (TextView) view
				.findViewById(R.id.order_codenum);
		TextView dtTxt = (TextView) view.findViewById(R.id.order_dt);
		TextView buyerTxt = (TextView) view.findViewById(R.id.order_buyer);
		TextView telTxt = (TextView) view
				.findViewById(R.id.order_contactphone);
		TextView adrTxt = (TextView) view.findViewById(R.id.order_address);
		View sellerCon = view.findViewById(R.id.seller_details);
		TextView sellerTxt = (TextView) view
				.findViewById(R.id.TextView_item_sellerName);
		LinearLayout container = (LinearLayout) view
				.findViewById(R.id.Container_details);
		TextView profeeTxt = (TextView) view
				.findViewById(R.id.TextView_item_totalpro);
		TextView transTxt = (TextView) view
				.findViewById(R.id.TextView_item_trans);
		TextView totalTxt = (TextView) view
				.findViewById(R.id.TextView_item_totalfee);
		TextView messageTxt = (TextView) view
				.findViewById(R.id.order_message);
		TextView taxTxt = (TextView) view.findViewById(R.id.TextView_item_taxs);
		// Without data every field keeps its layout default and no click listener is attached.
		if (mData != null) {	
			addOrderItems(container,mData);
			// Order states are 1-based: state 1 reads ORDER_STATE[0] and state 3 reads
			// ORDER_STATE[2]. A state of 0 or one past the array length throws
			// ArrayIndexOutOfBoundsException.
			stateTxt.setText(AppConfig.ORDER_STATE[mData.getOrderSta() - 1]);
			codenumTxt.setText(mData.getOrderNum());
			dtTxt.setText(mData.getOrderTime());
			buyerTxt.setText(mData.getConsignee());
			telTxt.setText(mData.getTelephone());
			adrTxt.setText(mData.getAddress());
			messageTxt.setText(mData.getRemark());
			// The listener reads the mData field when tapped, so after a later updateData it
			// reports the seller of the newest bean.
			sellerCon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mListener!=null){
						mListener.onSellerInfo(mData.getSellerId());
					}
				}
			});
			sellerTxt.setText(mData.getSellerName());
			// Product total, freight, tax and grand total are set exactly as the bean returns
			// them, with no prefix or number formatting here.
			profeeTxt.setText(mData.getTotalPro());
			transTxt.setText(mData.getTotalFreight());
			taxTxt.setText(mData.getTotalTax());
			totalTxt.setText(mData.getTotal());
		}

		return view;
	}

	/**
	 * Appends one row per item to con in list order. An empty item list adds nothing.
	 */
	private void addOrderItems(LinearLayout con, OrderDetailBean ob) {
		int len = 0;
		for (OrderDetailBean.OrderSellerProductBean info : ob.getItems()) {
			// Copied to a final local so each row's listener reports its own product id.
			final int proId = info.getProductId();
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.view_order_pro_item_details, null);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onSellerProInfo(proId);
					}
				}
			});
			TextView tiTxt = (TextView) v
					.findViewById(R.id.TextView_item_title);
			TextView priceTxt = (TextView) v
					.findViewById(R.id.TextView_item_price);
			TextView numTxt = (TextView) v.findViewById(R.id.TextView_item_num);
			RoundedImageView img = (RoundedImageView) v
					.findViewById(R.id.ImageView_item_img);
			// Thumbnails are square at a fifth of the screen width, so a 1080 px screen gives
			// 216×216. The cast needs the image's parent to be a LinearLayout.
			int wh = ScreenUtil.getScreenWidth(mContext) / 5;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img
					.getLayoutParams();
			lp.height = wh;
			lp.width = wh;
			img.setLayoutParams(lp);
			ImageLoader.getInstance().displayImage(info.getImgUrl(), img,
					options);
			tiTxt.setText(info.getTitle());
			// Price gets a ￥ prefix and quantity an X prefix, so price 12.5 and number 2 show as
			// ￥12.5 and X2.
			priceTxt.setText("￥" + info.getPresPrice());
			numTxt.setText("X" + info.getProNumber());
			con.addView(v);
			// len counts rows added so far, and a separator follows every row but the last: 3
			// items give 2 separators, and 1 item gives none.
			if (++len < ob.getItems().size()) {
				con.addView(createLineView());
			}
		}
	}

	/**
	 * Builds a full-width, 1 px high grey line that goes between product rows.
	 */
	private View createLineView() {
		View v = new View(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#D0D0D0"));
		return v;
	}
	
	/**
	 * Replaces the bean and asks the list to call getView again, which rebuilds the whole layout.
	 */
	public void updateData(OrderDetailBean data){
		mData=data;
		notifyDataSetChanged();
	}

	/**
	 * Only one listener is held. A later call replaces it, and null stops the forwarding of taps.
	 */
	public void setOnOrderDetailListener(OnOrderDetailListener l) {
		mListener = l;
	}

	public interface OnOrderDetailListener {
		void onSellerInfo(int sellerId);
		void onSellerProInfo(int proId);
	}
	/**
	 * Formats with at most two decimals and no trailing zeros, so 3.456 gives 3.46 and 2.0 gives
	 * 2. DecimalFormat.format throws IllegalArgumentException when obj is not a Number.
	 */
	private String BigFormatJud(Object obj){
		DecimalFormat df=new DecimalFormat("#.##");
		return df.format(obj);
		
	}
}
