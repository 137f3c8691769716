/*
 * Supplies the rows of a message list from a list of MyMessageBean. getView reuses row views
 * through a ViewHolder kept in the tag, sets the seller name and message text, and loads the
 * seller logo through the shared ImageLoader with rounded display options built once in the
 * constructor.
 */
package com.ellaza.xyj.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.MyMessageBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 消息管理适配器
 */
public class MyMessageAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyMessageBean> mData;
	private DisplayImageOptions options;
	public MyMessageAdapter(Context context,List<MyMessageBean> data) {
		super();
		this.mContext=context;
		this.mData=data;
		// Built once for all rows: the default head icon covers loading, an empty URL and failure,
		// and bitmaps are scaled exactly, kept in RGB_565, cached in memory and on disk, and drawn
		// with a corner radius of 200.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_head_icon)
				.showImageOnLoading(R.drawable.default_head_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).showImageOnFail(R.drawable.default_head_icon)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200))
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
		// The row id is the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflates a row only when no view can be recycled, and keeps the looked-up children in
		// the tag so later binds skip findViewById.
		if(convertView == null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_my_message_item, null);
			vh=new ViewHolder();
			vh.sellerNameTxt=(TextView)convertView.findViewById(R.id.TextView_item_sellerName);
			vh.conTxt=(TextView)convertView.findViewById(R.id.TextView_item_con);
			vh.timeTxt=(TextView)convertView.findViewById(R.id.TextView_item_time);
			vh.logo=(ImageView)convertView.findViewById(R.id.ImageView_item_logo);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		MyMessageBean d=mData.get(position);
		vh.sellerNameTxt.setText(d.getSellerName());
		vh.conTxt.setText(d.getMessageCon());
		vh.timeTxt.setText("6小时");
		// The logo is requested again on every bind, so a recycled row first shows the loading
		// icon and then this item's logo instead of the previous one.
		ImageLoader.getInstance().displayImage(d.getLogoUrl(), vh.logo, options);
		return convertView;
	}
	
	class ViewHolder{
		TextView sellerNameTxt,conTxt,timeTxt;
		ImageView logo;
	}

}
