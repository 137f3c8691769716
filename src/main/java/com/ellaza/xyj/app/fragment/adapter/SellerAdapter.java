/*
 * Binds a list of SellerBean entries to seller rows in a list view. Each row shows the seller's
 * name, brand, live title, nationality, fan count, time, address, country flag and logo, plus a
 * nested grid of the seller's products fed by SellerProductAdapter. Row views are recycled through
 * a ViewHolder stored as the view's tag, so findViewById runs only when a row is first inflated.
 * Row taps, the share button and the focus button are passed to an optional OnSellerListener
 * registered with setOnSellerListener. The TimeRun and calTime pair writes a countdown of hours,
 * minutes and seconds into a TextView once per second through a Handler.
 */
package com.ellaza.xyj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.SellerBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SellerAdapter extends BaseAdapter {
	private Context mContext;
	private List<SellerBean> mData;
	private OnSellerListener mListener;
	/**
	 * Shared by the flag and logo loads: the default head icon shows while loading, for an empty
	 * URI and on failure, and bitmaps are cached in memory and on disk.
	 */
	private DisplayImageOptions headOptions;

	public SellerAdapter(Context mContext, List<SellerBean> mData) {

		this.mContext = mContext;
		this.mData = mData;
		// 客户端头像
		headOptions = new DisplayImageOptions.Builder()
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.default_head_icon)
				// 设置图片下载期间显示的图片
				.showImageOnLoading(R.drawable.default_head_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.default_head_icon)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();// 构建完成

	}

	@Override
	public int getCount() {

		// Reads the list handed to the constructor directly, so the row count follows that list.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and every
		// child lookup is cached in a ViewHolder; otherwise the holder kept as the tag is reused.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_seller_item, null);
			holder = new ViewHolder();
			holder.sellerNameTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_sellerName);
			holder.sellerBrandTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_sellerBrand);
			holder.liveTitleTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_liveTitle);
			holder.timeTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_time);
			holder.addressTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_address);
			holder.headIcon = (RoundedImageView) convertView
					.findViewById(R.id.ImageView_item_headIcon);
			holder.gridView = (GridView) convertView
					.findViewById(R.id.GridView_spotProduct);
			holder.nationTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_nation);
			holder.favTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_num);
			holder.nationImg = (ImageView) convertView
					.findViewById(R.id.ImageView_item_country);
			holder.focusBtn = (ImageView) convertView
					.findViewById(R.id.btn_focus);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		final SellerBean seller = mData.get(position);
		holder.sellerNameTxt.setText(seller.getSellerName());
		holder.sellerBrandTxt.setText(seller.getSellerBrand());
		holder.liveTitleTxt.setText(seller.getLiveTitle());
		holder.nationTxt.setText(seller.getNationality());
		holder.favTxt.setText(seller.getFansNum());
		holder.timeTxt.setText(seller.getKeepTime());
		holder.addressTxt.setText(seller.getSellerAddr());
		// The flag uses the head-icon options, so a missing or failed flag shows the default head
		// icon.
		ImageLoader.getInstance().displayImage(seller.getNationaFlag(),
				holder.nationImg, headOptions);
		// Only the exact string "1" marks the seller as followed; any other value, including null,
		// shows the normal icon.
		if ("1".equals(seller.getAttenSta())) {
			holder.focusBtn
					.setBackgroundResource(R.drawable.icon_focus_select);
		} else {
			holder.focusBtn
					.setBackgroundResource(R.drawable.icon_focus_normal);
		}
		// A fresh product adapter is built on every bind, since a recycled row may now show a
		// different seller's items.
		SellerProductAdapter pAdapter = new SellerProductAdapter(mContext,
				seller.getItems());
		holder.gridView.setAdapter(pAdapter);
		// The grid is made non-clickable and disabled so that it serves only as a display inside
		// the row.
		holder.gridView.setClickable(false);
		holder.gridView.setEnabled(false);
		// Listeners are reattached on every bind so they capture this call's position and seller
		// rather than those of the item the recycled view showed before. mListener is read at
		// click time, so a listener registered later still receives events.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onItemClick(position, seller);
				}
			}
		});
		// The share button is looked up on each bind instead of being held in the ViewHolder.
		convertView.findViewById(R.id.Btn_item_share).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != mListener) {
							mListener.onShare(seller);
						}
					}
				});
		holder.focusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onFocus(seller);
				}
			}
		});
		ImageLoader.getInstance().displayImage(seller.getLogoUrl(),
				holder.headIcon, headOptions);
		return convertView;
	}

	class ViewHolder {
		TextView sellerNameTxt, sellerBrandTxt, liveTitleTxt, nationTxt,
				favTxt, timeTxt, addressTxt;
		RoundedImageView headIcon;
		GridView gridView;
		ImageView nationImg, focusBtn;
	}

	public void setOnSellerListener(OnSellerListener listener) {
		mListener = listener;
	}

	public interface OnSellerListener {
		void onShare(SellerBean seller);

		void onItemClick(int index, SellerBean seller);

		void onFocus(SellerBean seller);
	}

	/**
	 * Ticks a countdown. Each run moves the start time forward by one more second through index,
	 * which starts at 0, and reposts itself to the handler after 1000 ms until calTime reports
	 * that no time is left.
	 */
	private class TimeRun implements Runnable {
		private Handler mHandler;
		private TextView timeTxt;
		private long st, et;
		private int index;

		public TimeRun(Handler hand, long st, long et, TextView tv) {
			this.mHandler = hand;
			this.st = st;
			this.et = et;
			this.timeTxt = tv;
		}

		@Override
		public void run() {

			boolean flag = calTime(st + (index * 1000), et, this.timeTxt);
			index++;
			if (flag) {
				mHandler.postDelayed(this, 1000);
			}
		}

	}

	/**
	 * Writes the time remaining from st to et, in milliseconds, as hours, minutes and seconds, and
	 * returns whether any time remains. For example, st = 0 and et = 3,725,000 give H = 1, M =
	 * (3,725,000 − 3,600,000) / 60,000 = 2 and S = (125,000 − 120,000) / 1000 = 5, so the text
	 * reads 剩余1小时2分钟5秒钟. A gap of zero or less prints the fixed zero text and returns false, which
	 * stops TimeRun.
	 */
	private boolean calTime(long st, long et, TextView tv) {
		long times = et - st;
		if (times <= 0) {
			tv.setText("剩余00小时00分钟00秒");
			return false;
		} else {
			// Each unit is truncated by the int cast, and each smaller unit works on what is left
			// after the larger ones are subtracted, so hours are not capped at 24.
			int H = (int) ((times / 1000d) / 60d / 60d);
			int M = (int) ((times - 3600 * 1000d * H) / 1000d / 60d);

			int S = (int) ((times - 3600 * 1000d * H - 60 * 1000d * M) / 1000d);

			tv.setText("剩余" + H + "小时" + M + "分钟" + S + "秒钟");

			return true;
		}
	}
}
