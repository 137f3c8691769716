/*
 * Lists the user's orders, one recycled row per MyOrderBean from the list given to the
 * constructor. getView keeps a ViewHolder as each row's tag and fills in the seller, the time, and
 * a status label and colour. It then rebuilds the row's product lines through createDetailItems
 * and decides from the order state which of three buttons show and what they read. Taps on the row
 * go to the listener as onItemClick. Taps on the first two buttons go as onStateClick with the
 * state, the button number (1 or 2) and the position, and taps on the third go as onChat. The list
 * is held by reference and read on every pass, so it must not be null, and changes to it appear
 * after notifyDataSetChanged.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.MyOrderBean;
import com.ellaza.xyj.app.constants.AppConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter {

	/**
	 * Holds the row's child views, looked up once when the row is inflated and then carried as its
	 * tag.
	 */
	class ViewHolder {
		TextView sellerNameTxt;
		TextView titleTxt;
		TextView priceTxt;
		TextView numTxt;
		TextView refundNumTxt;
		TextView totalPriceTxt;
		ImageView img;
		TextView timeTxt;
		TextView stateTxt;
		TextView state1Btn;
		TextView state2Btn;
		TextView state3Btn;
		RelativeLayout containerBtn;
		LinearLayout containerDetail;
		View contanierState;
	}

	private Context mContext;
	private OnOrderItemClickListener mListener;
	/**
	 * Kept as the caller's own list. getCount and getView read it live on every pass.
	 */
	private List<MyOrderBean> mData;
	/**
	 * Built once per adapter and reused for every thumbnail in every row.
	 */
	private DisplayImageOptions options;

	public OrderItemAdapter(Context c, List<MyOrderBean> ob) {
		mContext = c;
		mData = ob;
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
		// Counts the list live, so items added by the caller show once notifyDataSetChanged is
		// called.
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

		ViewHolder vh;
		// Only a new row is inflated and searched. A recycled row takes its holder from the tag,
		// so every field below must be rebound on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_my_order_item, null);
			vh = new ViewHolder();
			vh.sellerNameTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_sellerName);
			vh.timeTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_time);
			vh.stateTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_state);
			vh.state1Btn = (TextView) convertView
					.findViewById(R.id.Btn_item_state1);
			vh.state2Btn = (TextView) convertView
					.findViewById(R.id.Btn_item_state2);
			vh.state3Btn = (TextView) convertView
					.findViewById(R.id.Btn_item_state3);
			vh.refundNumTxt = (TextView) convertView
					.findViewById(R.id.Nav_Refund_Quantity);
			vh.containerBtn = (RelativeLayout) convertView
					.findViewById(R.id.Btn_container);
			vh.containerDetail = (LinearLayout) convertView
					.findViewById(R.id.Container_details);
			vh.contanierState = convertView.findViewById(R.id.Contanier_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final MyOrderBean d = mData.get(position);
		// Listeners are set again on every bind, so each one captures this row's bean and position
		// rather than those from the row's earlier use.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(d);
				}
			}
		});
		// 绑定数据
		vh.sellerNameTxt.setText(d.getSellerName());
		vh.timeTxt.setText(d.getOrderTime());
		// States arrive as strings and are parsed at each check, and a non-numeric value throws
		// NumberFormatException. State 7 is labelled from refund status 0 to 3 instead of from
		// ORDER_STATE.
		if (Integer.parseInt(d.getOrderSta()) == 7) {
			if(Integer.parseInt(d.getRefundSta())==0){
				vh.stateTxt.setText("退款申请中");
			}else if(Integer.parseInt(d.getRefundSta())==1){
				vh.stateTxt.setText("申请已通过");
			}else if(Integer.parseInt(d.getRefundSta())==2){
				vh.stateTxt.setText("申请未通过");
			}else if(Integer.parseInt(d.getRefundSta())==3){
				vh.stateTxt.setText("退款审核中");	
			}
		} else {
			// Other states index ORDER_STATE 1-based, so state 2 reads ORDER_STATE[1].
			vh.stateTxt.setText(AppConfig.ORDER_STATE[Integer
					.parseInt(d.getOrderSta()) - 1]);
		}
		// The colour follows the order state for every state, including 7, with the same 1-based
		// index: state 4 reads ORDER_COLOR[3].
		vh.stateTxt.setTextColor(Color
				.parseColor(AppConfig.ORDER_COLOR[Integer.parseInt(d
						.getOrderSta()) - 1]));
		// 添加商品
		if (d != null) {
			// Product lines are rebuilt on every bind because the container may still hold a
			// recycled row's lines.
			createDetailItems(d, vh.containerDetail);
		}
		// 设置按钮状态
		// Every visibility and text is reset first because rows are recycled; each branch below
		// then only hides or relabels what differs.
		vh.state1Btn.setVisibility(View.VISIBLE);
		vh.state2Btn.setVisibility(View.VISIBLE);
		vh.state3Btn.setVisibility(View.VISIBLE);
		vh.containerBtn.setVisibility(View.VISIBLE);
		vh.state3Btn.setText("联系卖家");
		vh.state2Btn.setBackgroundResource(R.drawable.user_btn_line);
		vh.state2Btn.setTextColor(Color.parseColor("#333333"));
		vh.refundNumTxt.setVisibility(View.GONE);
		vh.contanierState.setVisibility(View.VISIBLE);
		// State 1 shows all three buttons. The second gets the filled background and the red text,
		// while the third keeps the text set in the reset above.
		if (Integer.parseInt(d.getOrderSta()) == 1) {
			vh.state1Btn.setText("取消订单");
			vh.state2Btn.setText("付款");
			vh.state2Btn.setBackgroundResource(R.drawable.commen_button_bg);
			vh.state2Btn.setTextColor(Color.parseColor("#ea2d31"));
		} else if (Integer.parseInt(d.getOrderSta()) == 2) {
			vh.state1Btn.setVisibility(View.GONE);
			vh.state2Btn.setVisibility(View.GONE);
			vh.containerBtn.setVisibility(View.GONE);
		} else if (Integer.parseInt(d.getOrderSta()) == 3) {
			vh.state1Btn.setVisibility(View.GONE);
			vh.state2Btn.setVisibility(View.GONE);
			vh.containerBtn.setVisibility(View.GONE);
		} else if (Integer.parseInt(d.getOrderSta()) == 4) {
			// State 4: the second button's text depends on whether a refund status is present. The
			// badge shows only for a positive count, so a count of 2 shows 2, while a count of 0
			// leaves it GONE from the reset.
			vh.state1Btn.setText("确认收货");
			if(TextUtil.isEmpty(d.getRefundSta())){
				vh.state2Btn.setText("申请退款");
			}else{
				vh.state2Btn.setText("退款记录");
				if(d.getRefundCount()>0){
					vh.refundNumTxt.setText(String.valueOf(d.getRefundCount()));
					vh.refundNumTxt.setVisibility(View.VISIBLE);
				}
			}
		} else if (Integer.parseInt(d.getOrderSta()) == 5) {
			// State 5: only a commSta equal to "0" takes the first text, and null or any other
			// value takes the second.
			if("0".equals(d.getCommSta())){
				vh.state1Btn.setText("评价");
			}else{
				vh.state1Btn.setText("已评价");
			}
			vh.state2Btn.setVisibility(View.GONE);
			vh.containerBtn.setVisibility(View.GONE);
		} else if (Integer.parseInt(d.getOrderSta()) == 7) {
			vh.state2Btn.setText("退款记录");
			if(d.getRefundCount()>0){
				vh.refundNumTxt.setText(String.valueOf(d.getRefundCount()));
				vh.refundNumTxt.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE, unlike the GONE left in state 4, keeps the badge's space in the
				// layout when there are no refunds.
				vh.refundNumTxt.setVisibility(View.INVISIBLE);
			}
			vh.state1Btn.setVisibility(View.GONE);
			vh.state3Btn.setVisibility(View.GONE);
		} else {
			vh.state1Btn.setVisibility(View.GONE);
			vh.state2Btn.setVisibility(View.GONE);
			vh.containerBtn.setVisibility(View.GONE);
			vh.contanierState.setVisibility(View.GONE);
		}
		vh.state2Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// which is 2 for this button and 1 for the first. The state is parsed again at
					// tap time from the bean captured at bind time.
					mListener.onStateClick(Integer.parseInt(d.getOrderSta()),
							2, position);
				}
			}
		});
		vh.state1Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onStateClick(Integer.parseInt(d.getOrderSta()),
							1, position);
				}
			}
		});
		vh.state3Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The third button passes only the chat id, whatever the order state.
					mListener.onChat(d.getChatID());
				}
			}
		});
		return convertView;
	}

	/**
	 * One listener is held, and with null every tap goes unhandled.
	 */
	public void setOnOrderItemClickListener(OnOrderItemClickListener l) {
		mListener = l;
	}

	public interface OnOrderItemClickListener {
		void onItemClick(MyOrderBean data);

		void onStateClick(int orderSta, int which, int pos);

		void onChat(String chatId);
	}
	private void createDetailItems(MyOrderBean d, LinearLayout v) {
		// Clearing first removes lines left from the row's earlier bind. An empty item list then
		// leaves the container empty.
		v.removeAllViews();
		List<MyOrderBean.OrderItemInfo> items = d.getItems();
		int len = 0;
		for (MyOrderBean.OrderItemInfo info : items) {
			View item = LayoutInflater.from(mContext).inflate(
					R.layout.view_order_details, null);
			TextView titleTxt = (TextView) item
					.findViewById(R.id.TextView_item_title);
			titleTxt.setText(info.getTitle());
			TextView priceTxt = (TextView) item
					.findViewById(R.id.TextView_item_price);
			priceTxt.setText("￥" + info.getPresPrice());
			TextView numTxt = (TextView) item
					.findViewById(R.id.TextView_item_num);
			// Quantity is set without any prefix, unlike the ￥ on the price and the payable total.
			numTxt.setText(info.getProNumber());
			TextView totalPriceTxt = (TextView) item
					.findViewById(R.id.TextView_item_totalPrice);
			totalPriceTxt.setText("￥" + info.getPayable());

			RoundedImageView img = (RoundedImageView) item
					.findViewById(R.id.ImageView_item_img);
			// Square thumbnail of a fifth of the screen width, so a 720 px screen gives 144×144.
			// The cast needs the image's parent to be a LinearLayout.
			int wh = ScreenUtil.getScreenWidth(mContext) / 5;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img
					.getLayoutParams();
			lp.height = wh;
			lp.width = wh;
			img.setLayoutParams(lp);
			ImageLoader.getInstance().displayImage(info.getImgUrl(), img,
					options);
			v.addView(item);
			// A separator follows every line but the last, so 4 items give 3 separators.
			if (++len < items.size()) {
				v.addView(createLineView());
			}
		}
	}
	/**
	 * The same 1 px full-width separator as in the detail view, in a slightly different grey.
	 */
	private View createLineView() {
		View v = new View(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#d5d5d5"));
		return v;
	}

}
