/*
 * Supplies the rows of a list of followed sellers from a list of FocusSellerBean. getView reuses
 * row views through a ViewHolder kept in the view's tag and fills each row's texts from its bean.
 * It loads the seller logo and an ad image through the shared ImageLoader, using one set of
 * display options built in the constructor.
 */
package com.ellaza.xyj.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.FocusSellerBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 我的商家列表
 */
public class FocusSellerAdapter extends BaseAdapter {
	private Context mContext;
	private List<FocusSellerBean> mData;
	private DisplayImageOptions options;
	public FocusSellerAdapter(Context context,List<FocusSellerBean> data) {
		super();
		this.mContext = context;
		this.mData = data;
		// Built once and shared by both images in every row: the default head icon stands in while
		// loading, for an empty URL and on failure, and decoded bitmaps are scaled exactly, kept
		// in RGB_565, cached in memory and on disk, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_head_icon)
		.showImageOnLoading(R.drawable.default_head_icon)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true).showImageOnFail(R.drawable.default_head_icon)
		.cacheOnDisk(true)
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
		// The row id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		// A new row is inflated only when there is no view to recycle; its child views are looked
		// up once and kept in the tag for later binds.
		if(convertView == null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_focus_seller_item,null);
			vh=new ViewHolder();
			vh.sellerTxt=(TextView)convertView.findViewById(R.id.seller_focus_name);
			vh.statusTxt=(TextView)convertView.findViewById(R.id.live_status);
			vh.brandTxt=(TextView)convertView.findViewById(R.id.TextView_item_production);
			vh.dtTxt=(TextView)convertView.findViewById(R.id.TextView_item_dt);
			vh.diviView=(LinearLayout)convertView.findViewById(R.id.divi_view);
			vh.subDisTxt=(TextView)convertView.findViewById(R.id.seller_subDis);
			vh.nationImg=(ImageView)convertView.findViewById(R.id.ImageView_item_img);
			vh.logoImg=(RoundedImageView)convertView.findViewById(R.id.ImageView_item_headIcon);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		// 最后一项不显示分割线（复用的视图也要重新设置）
		if(mData.size() > 0 && position == mData.size()-1){
			vh.diviView.setVisibility(View.GONE);
		}else{
			vh.diviView.setVisibility(View.VISIBLE);
		}
		FocusSellerBean fsb=mData.get(position);
		// For a null entry the row is not rebound, so a recycled view keeps the texts and images
		// of the item it showed before.
		if(fsb != null){
			vh.sellerTxt.setText(fsb.getSellerName());
			vh.brandTxt.setText(fsb.getSellerBrand());
			vh.dtTxt.setText(fsb.getLiveTime());
			// Combines three counts into one line; with sales 12, lives 3 and fans 40 it reads
			// "总销量：12  直播数：3  粉丝：40".
			vh.subDisTxt.setText("总销量："+fsb.getSaleNum()+"  直播数："+fsb.getLiveNum()
					+"  粉丝："+fsb.getFansNum());
			ImageLoader.getInstance().displayImage(fsb.getLogoUrl(), vh.logoImg, options);
			ImageLoader.getInstance().displayImage(fsb.getImgAdUrl(), vh.nationImg, options);
		}
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout diviView;
		RoundedImageView logoImg;
		ImageView nationImg;
		TextView sellerTxt,statusTxt,brandTxt,dtTxt,subDisTxt,paiseNumTxt,collectNumTxt,liveNumTxt;
	}
}
