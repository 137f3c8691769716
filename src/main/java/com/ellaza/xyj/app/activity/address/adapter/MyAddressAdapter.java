/*
 * Binds a list of AddressBean entries to rows showing consignee, address and phone, with a
 * location icon shown for any status other than 0. Row views are reused through a ViewHolder kept
 * in the view's tag. Taps on the edit icon and on the row go to an optional OnAddressListener. The
 * row tap also passes the entry whose status is 1, found by scanning the whole list when the tap
 * happens.
 */
package com.ellaza.xyj.app.activity.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.AddressBean;

import java.util.List;

/**
 * 收货地址列表
 */
public class MyAddressAdapter extends BaseAdapter {
	private Context mContext;
	private List<AddressBean> mData;
	private OnAddressListener mListener;
	/**
	 * Holds the last bound entry with status 1. After a row tap it holds the last entry in the
	 * list with status 1, or null when none has it.
	 */
	private AddressBean preAddressBean;

	public MyAddressAdapter(Context context, List<AddressBean> data) {
		this.mContext = context;
		this.mData = data;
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_address_list_item, null);
			holder = new ViewHolder();
			holder.locationImg = (ImageView) convertView.findViewById(R.id.ImageView_item_location);
			holder.editBtn = (ImageView) convertView.findViewById(R.id.Btn_item_edit);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			holder.addressTxt = (TextView) convertView.findViewById(R.id.TextView_item_address);
			holder.phoneTxt = (TextView) convertView.findViewById(R.id.TextView_item_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listeners below capture this row's entry. Both listeners are replaced
		// on every bind, so a recycled view reports the entry it currently shows.
		final AddressBean bean = mData.get(position);
		holder.nameTxt.setText(bean.getConsignee());
		holder.addressTxt.setText("地址：" + bean.getAddress());
		holder.phoneTxt.setText("电话：" + bean.getTelephone());
		if (bean.getStatus() == 1) {//记忆默认地址
			this.preAddressBean = bean;
		}

		// 非默认地址隐藏定位图标
		holder.locationImg.setVisibility(bean.getStatus() == 0 ? View.INVISIBLE : View.VISIBLE);
		holder.editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onEdit(bean);
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// Passes the current default address (null when there is none) alongside the
					// tapped one, so the listener can switch the default.
					preAddressBean = null;
					// Rescans here rather than trusting the field set while binding, because only
					// rows on screen get bound. With two entries of status 1, the later one wins.
					for (AddressBean a : mData) if (a.getStatus() == 1) preAddressBean = a;
					mListener.onItemClick(preAddressBean, bean);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		View locationImg;
		View editBtn;
		TextView nameTxt;
		TextView addressTxt;
		TextView phoneTxt;
	}

	public void setOnAddressListener(OnAddressListener listener) {
		this.mListener = listener;
	}

	public interface OnAddressListener {
		void onEdit(AddressBean address);

		void onItemClick(final AddressBean preAddress, final AddressBean address);
	}
}
