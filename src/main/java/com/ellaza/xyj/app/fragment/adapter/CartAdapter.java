/*
 * Backs a list of cart entries grouped by seller. Each row shows the seller's name and logo above
 * a container that is rebuilt with one inflated sub-view per product on every bind. Taps on the
 * row, its delete button, and each product's add, minus, delete and body are passed to one
 * OnCartListener. That listener is set through setOnCartListener, and taps before it is set are
 * ignored. The adapter never changes quantities or the list itself: the listener's owner must
 * change mData and call notifyDataSetChanged so the rows are rebuilt.
 */
package com.ellaza.xyj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.CartItemBean;
import com.ellaza.xyj.app.bean.CartItemBean.CartProductBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CartAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's own list, stored without copying. getCount and getView read it live, so edits
	 * to it show only after notifyDataSetChanged.
	 */
	private List<CartItemBean> mData;
	/**
	 * Null until setOnCartListener is called. Every click handler checks it, so taps before then
	 * do nothing.
	 */
	private OnCartListener mListener;
	private DisplayImageOptions headOptions;
	private DisplayImageOptions options;

	public CartAdapter(Context context, List<CartItemBean> data) {
		this.mContext = context;
		this.mData = data;

		// Options for seller logos: the head_icon drawable shows while loading, for an empty URI
		// and on failure. RGB_565 uses 2 bytes per pixel. Results are cached in memory and on
		// disk, and the 300 ms fade runs only for images fetched from the network.
		headOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_icon).showImageOnLoading(R.drawable.head_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.head_icon).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();

		// Same settings as headOptions, but for product images, with MyApp.imageLoadingRes as the
		// placeholder.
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
		// The id is just the position, so it does not follow an item when the list is reordered or
		// shrinks.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflating with a null parent means layout_ attributes on the item's root element are
			// not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cart_item, null);
			vh = new ViewHolder();
			vh.sellerNameTxt = (TextView) convertView.findViewById(R.id.TextView_item_sellerName);
			vh.headIcon = (RoundedImageView) convertView.findViewById(R.id.ImageView_item_headIcon);
			vh.delBtn = convertView.findViewById(R.id.Btn_item_del);
			vh.prosContanier = (LinearLayout) convertView.findViewById(R.id.Contanier_item_products);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Final so the click listeners below capture this position's seller. Listeners are set
		// again on every bind, so a recycled row never reports the seller it showed before.
		final CartItemBean seller = mData.get(position);
		vh.sellerNameTxt.setText(seller.getSellerName());
		ImageLoader.getInstance().displayImage(seller.getLogoUrl(), vh.headIcon, headOptions);

		// Product sub-views are not recycled: they are all removed and inflated again each time,
		// so a seller with 5 products costs 5 inflations per bind.
		vh.prosContanier.removeAllViews();
		// getItemsPro must return a non-null list; an empty one leaves the product container
		// empty.
		for (CartProductBean product : seller.getItemsPro()) {
			vh.prosContanier.addView(createProductItem(seller, product));
		}

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSellerClick(seller);
				}
			}
		});
		vh.delBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemDel(seller);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView sellerNameTxt;
		RoundedImageView headIcon;
		View delBtn;
		LinearLayout prosContanier;
	}

	/**
	 * Builds one product sub-view and captures both the seller and the product, so callbacks can
	 * tell which seller's entry changed.
	 */
	private View createProductItem(final CartItemBean seller,final CartProductBean product) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_cart_product_item, null);

		ImageView img = (ImageView) v.findViewById(R.id.ImageView_item_img);
		TextView titleTxt = (TextView) v.findViewById(R.id.TextView_item_title);
		TextView countryTxt = (TextView) v.findViewById(R.id.TextView_item_country);
		TextView priceTxt = (TextView) v.findViewById(R.id.TextView_item_price);
		TextView numberTxt = (TextView) v.findViewById(R.id.TextView_item_number);
		TextView numTxt = (TextView) v.findViewById(R.id.TextView_item_num);

		View minusBtn = v.findViewById(R.id.ImageView_item_minus);
		View addBtn = v.findViewById(R.id.ImageView_item_add);
		View closeBtn = v.findViewById(R.id.Btn_item_del);

		// set data
		LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) img.getLayoutParams();
		// Makes the image square, one fifth of the screen width; for example, 1080 px gives 216 x
		// 216. The cast needs the image's parent in view_cart_product_item to be a LinearLayout.
		imgLp.height = imgLp.width = ScreenUtil.getScreenWidth(mContext) / 5;
		img.setLayoutParams(imgLp);

		titleTxt.setText(product.getTitle());
		countryTxt.setText("国籍：" + product.getNationality());
		priceTxt.setText("￥" + product.getPresPrice());
		numberTxt.setText("件数：" + product.getNumber());
		// The same count appears twice: with a label in numberTxt, and as a bare number between
		// the minus and add buttons.
		numTxt.setText(String.valueOf(product.getNumber()));

		ImageLoader.getInstance().displayImage(product.getImgUrl(), img, options);

		// set listener
		addBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onAdd(seller,product);
				}
			}
		});
		minusBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onMinus(seller,product);
				}
			}
		});
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onProItemDel(seller,product);
				}
			}
		});
		// A tap on the product body reports only the product, not its seller.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onProductItemClick(product);
				}
			}
		});
		return v;
	}

	/**
	 * Callbacks for cart actions: onItemDel targets a whole seller entry, while onProItemDel
	 * targets one product inside it.
	 */
	public interface OnCartListener {
		void onAdd(CartItemBean seller,CartProductBean product);

		void onMinus(CartItemBean item,CartProductBean product);

		void onSellerClick(CartItemBean item);

		void onItemDel(CartItemBean item);

		void onProItemDel(CartItemBean seller,CartProductBean product);

		void onProductItemClick(CartProductBean item);
	}

	public void setOnCartListener(OnCartListener listener) {
		this.mListener = listener;
	}

}
