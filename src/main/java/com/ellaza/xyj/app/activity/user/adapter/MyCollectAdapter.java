/*
 * Supplies the rows of a favourites list from a list of MyCollectBean. Each row shows the seller,
 * price and title, plus a one-row grid of the product's images sized to the screen width. Row
 * buttons, grid taps and taps on the whole row are passed to a single OnCollectListener set by the
 * host. Every listener checks for null, so taps do nothing until setOnCollectListener is called.
 */
package com.ellaza.xyj.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.adapter.ImageAdapter;
import com.ellaza.xyj.app.bean.ImageBean;
import com.ellaza.xyj.app.bean.MyCollectBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏适配器
 */
public class MyCollectAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyCollectBean> mData;
	/**
	 * One listener receives every row's events; it stays null until setOnCollectListener is
	 * called.
	 */
	private OnCollectListener mListener;
	private DisplayImageOptions options;
	public MyCollectAdapter(Context context,List<MyCollectBean> data) {
		super();
		this.mContext=context;
		this.mData=data;
		// Logos are drawn with a corner radius of 200, and the default head icon is shown while
		// loading, for an empty URL and on failure.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_my_collect_item, null);
			vh=new ViewHolder();
			vh.sellerNameTxt=(TextView)convertView.findViewById(R.id.TextView_item_sellerName);
			vh.priceTxt=(TextView)convertView.findViewById(R.id.TextView_item_price);
			vh.discountTxt=(TextView)convertView.findViewById(R.id.TextView_item_discount);
			vh.titleTxt=(TextView)convertView.findViewById(R.id.TextView_item_title);
			vh.gridView=(GridView)convertView.findViewById(R.id.GridView_item_product);
			vh.headIcon=(ImageView)convertView.findViewById(R.id.ImageView_item_headIcon);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		// final so the click listeners created below capture this row's bean rather than the one a
		// recycled view showed before.
		final MyCollectBean d=mData.get(position);
		vh.sellerNameTxt.setText(d.getSellerName());
		vh.priceTxt.setText(d.getPresPrice());
		vh.discountTxt.setText("仅剩5件");
		vh.titleTxt.setText(d.getTitle());
		// Collects the large image URL of each product image, in bean order; the grid and the
		// showImgs callback both use this list.
		final List<String> data=new ArrayList<String>();
		for(ImageBean i : d.getImages()){
			data.add(i.getImgBigUrl());
		}
		// A new ImageAdapter is built on every bind, so a recycled grid never shows the previous
		// item's images.
		ImageAdapter adapter=new ImageAdapter(mContext, data);
		vh.gridView.setAdapter(adapter);
		// Each image cell is a third of the screen width less 48 units of padding. If the screen
		// is 1080 px and getPixel returns 144 for 48, then wh is 312. With getPixel giving 36 for
		// 12 and two images, the grid width is 2*312 + 1*36 = 660.
		int wh = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 48))/3;
		ViewGroup.LayoutParams params = vh.gridView.getLayoutParams();
		params.width=data.size() * wh + (data.size()-1)*ScreenUtil.getPixel(mContext, 12);
		vh.gridView.setLayoutParams(params);
		// One column per image keeps all images on a single row, matching the width computed
		// above.
		vh.gridView.setNumColumns(data.size());
		ImageLoader.getInstance().displayImage(d.getLogoUrl(), vh.headIcon, options);
		// The position given to showImgs is the tapped image's index in data, not the row's
		// position.
		vh.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mListener != null){
					mListener.showImgs(data, position);
				}
			}
		});
		
		
		// Button listeners are reattached on every bind so that each click reports the bean
		// currently shown in this view.
		convertView.findViewById(R.id.Btn_item_seller).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onSellerClick(d);
				}
			}
		});
		
		convertView.findViewById(R.id.Btn_item_collect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onCollect(d);
				}
			}
		});
		
		convertView.findViewById(R.id.Btn_item_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onMessage(d);
				}
			}
		});
		
		convertView.findViewById(R.id.Btn_item_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onShare(d);
				}
			}
		});
		
		convertView.findViewById(R.id.Btn_item_addCart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.addCart(d);
				}
			}
		});
		
		// A tap on the row outside the buttons and grid opens the product through onProductClick.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onProductClick(d);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Replaces any earlier listener; passing null turns off all row callbacks.
	 */
	public void setOnCollectListener(OnCollectListener listener){
		this.mListener=listener;
	}
	
	/**
	 * 点击事件接口
	 */
	public interface OnCollectListener{
      void addCart(MyCollectBean b);//加入购物车
      void onSellerClick(MyCollectBean b);//进入商家首页
      void onCollect(MyCollectBean b);//收藏
      void onMessage(MyCollectBean b);//发消息
      void onShare(MyCollectBean b);//分享
      void onProductClick(MyCollectBean b);//进入产品详情页面
      void showImgs(List<String> datas,int position);//查看大图
	}
	
	class ViewHolder{
		TextView sellerNameTxt,priceTxt,discountTxt,titleTxt;
		GridView gridView;
		ImageView headIcon;
	}
}
