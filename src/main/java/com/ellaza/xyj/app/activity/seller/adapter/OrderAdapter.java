/*
 * Builds an order list whose first row is the recipient address and whose other rows are one per
 * seller group from the cart. Each seller row lists its products with dividers, a summed total,
 * freight, tax and a message field. Position 0 maps to the AddressBean passed to
 * updateAddressData, and any position p ≥ 1 maps to mData[p - 1]. Text typed into a message field
 * is written back into its CartItemBeans by a TextWatcher, and the last touched message row gets
 * focus again when rows are rebuilt. Address taps and chat taps go to the OnOrderListener when one
 * is set.
 */
package com.ellaza.xyj.app.activity.seller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.AddressBean;
import com.ellaza.xyj.app.bean.CartItemBeans;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private List<CartItemBeans> mData;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Stays null until updateAddressData is called; until then the header row keeps the layout's
	 * own default text.
	 */
	private AddressBean mAddressData;
	private OnOrderListener mListener;
	private int idex = -1;// position whose message field was last touched

	public interface OnOrderListener {
		void onChat(String emchatId);

		void onAddressClick();
	}

	public OrderAdapter(Context context, List<CartItemBeans> data) {
		this.mContext = context;
		this.mData = data;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(MyApp.imageLoadingRes)
				.showImageOnLoading(MyApp.imageLoadingRes)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(MyApp.imageLoadingRes).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	public void updateAddressData(AddressBean d) {
		this.mAddressData = d;
		notifyDataSetChanged();
	}

	public int getCount() {
		// The extra row is the address header, so an empty cart still gives a count of 1.
		return mData.size() + 1;
	}

	public Object getItem(int position) {
		if (position == 0)
			return mAddressData;
		return mData.get(position - 1);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// Every call inflates a new row and never uses convertView, so each bind builds fresh
		// views and attaches fresh listeners.
		if (position == 0) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.view_order_rec_item, null);
			TextView nameTxt = (TextView) view
					.findViewById(R.id.TextView_item_name);
			TextView addressTxt = (TextView) view
					.findViewById(R.id.TextView_item_address);
			TextView phoneTxt = (TextView) view
					.findViewById(R.id.TextView_item_phone);
			if (mAddressData != null) {
				// An empty consignee or address leaves only the label, for example "地址：".
				nameTxt.setText("收件人："
						+ (TextUtil.isEmpty(mAddressData.getConsignee()) ? ""
								: mAddressData.getConsignee()));
				addressTxt.setText("地址："
						+ (TextUtil.isEmpty(mAddressData.getAddress()) ? ""
								: mAddressData.getAddress()));
				phoneTxt.setText(mAddressData.getTelephone());
			}
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mListener != null)
						mListener.onAddressClick();
				}
			});
		} else {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.view_order_item, null);
			TextView sellerNameTxt = (TextView) view
					.findViewById(R.id.TextView_item_sellerName);
			TextView totalPriceTxt = (TextView) view
					.findViewById(R.id.TextView_item_totalPrice);
			TextView freightTxt = (TextView) view
					.findViewById(R.id.TextView_item_freight);
			TextView taxTxt = (TextView) view
					.findViewById(R.id.TextView_item_taxs);
			LinearLayout prosContanier = (LinearLayout) view
					.findViewById(R.id.Contanier_item_products);
			ImageView chatBtn = (ImageView) view
					.findViewById(R.id.Btn_item_contact);
			final EditText messageEt = (EditText) view
					.findViewById(R.id.EditText_message);
			// Here position ≥ 1, so position 1 reads mData.get(0).
			final CartItemBeans d = mData.get(position - 1);
			// The watcher is attached before the setText below, so setText fires it and stores the
			// same text back into d; a null message displays as empty and is stored back as "".
			messageEt.addTextChangedListener(new EditChangedListener(d));
			messageEt.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Records the row when the finger lifts, and returns false so the EditText
					// still handles the touch itself (cursor, focus, keyboard).
					if (event.getAction() == MotionEvent.ACTION_UP)
						idex = position;
					return false;
				}
			});
			// Only the row recorded in idex asks for focus, so a rebuild keeps focus on the
			// message being edited rather than on whichever field takes it first.
			messageEt.clearFocus();
			if (idex != -1) {
				if (idex == position)
					messageEt.requestFocus();
			}
			sellerNameTxt.setText("卖家：" + d.getSellerName());
			messageEt.setText(d.getMessage());
			double totalPrice = 0;
			prosContanier.removeAllViews();
			// A divider follows every product, including the last one; each product's getTotalPro
			// string is parsed by TextUtil.toFloat, with 0 as the fallback argument, before it is
			// added.
			for (CartItemBeans.CartProductBeans cd : d.getItemsPro()) {
				View item = createProductItem(d, cd);
				prosContanier.addView(item);
				prosContanier.addView(createLine());
				totalPrice += TextUtil.toFloat(cd.getTotalPro(), 0);
			}
			// Example: product totals "12.5" and "3.456" sum to 15.956 and display as "￥15.96"; a
			// sum of 20 displays as "￥20" because "#.##" drops trailing zeros.
			totalPriceTxt.setText("￥" + new DecimalFormat("#.##").format(totalPrice));
			freightTxt.setText(d.getTotalFreight());
			taxTxt.setText(d.getTotalTax());
			chatBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (mListener != null) {
						// d is this row's final bean, so the chat button passes that seller
						// group's emchat id.
						mListener.onChat(d.getEmchatId());
					}
				}
			});
		}
		return view;
	}

	private View createLine() {
		View v = new View(mContext);
		int h = ScreenUtil.getPixel(mContext, 1);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, h);
		v.setLayoutParams(lp);
		// Thin divider as wide as its container; its height is whatever ScreenUtil.getPixel(1)
		// returns.
		v.setBackgroundColor(Color.parseColor("#E1E1E1"));
		return v;
	}

	private View createProductItem(CartItemBeans cd, CartItemBeans.CartProductBeans d) {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.view_order_product_item, null);
		ImageView img = (ImageView) v.findViewById(R.id.ImageView_item_img);
		TextView titleTxt = (TextView) v.findViewById(R.id.TextView_item_title);
		TextView countryTxt = (TextView) v
				.findViewById(R.id.TextView_item_country);
		TextView priceTxt = (TextView) v.findViewById(R.id.TextView_item_price);
		TextView numberTxt = (TextView) v
				.findViewById(R.id.TextView_item_number);
		LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) img
				.getLayoutParams();
		// Square image one fifth of the screen width; for example, 1080 / 5 = 216.
		imgLp.width = imgLp.height = ScreenUtil.getScreenWidth(mContext) / 5;
		img.setLayoutParams(imgLp);
		titleTxt.setText(d.getTitle());
		countryTxt.setText("国籍：" + d.getNationality());
		priceTxt.setText("￥" + d.getPresPrice());
		numberTxt.setText("x" + d.getNumber());
		ImageLoader.getInstance().displayImage(d.getImgUrl(), img, options);
		return v;
	}

	public void setOnOrderListener(OnOrderListener listener) {
		this.mListener = listener;
	}

	/**
	 * Keeps the user's edits in the bean, so when getView rebuilds the row,
	 * setText(d.getMessage()) restores what was typed.
	 */
	class EditChangedListener implements TextWatcher {
		private CartItemBeans mData;

		public EditChangedListener(CartItemBeans d) {
			this.mData = d;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void afterTextChanged(Editable s) {
			mData.setMessage(s.toString());
		}

	}
}
