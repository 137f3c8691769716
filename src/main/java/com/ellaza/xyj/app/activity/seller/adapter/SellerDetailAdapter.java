/*
 * Backs one list with three kinds of rows: position 0 is a seller header, then one row per product
 * in mData, then one row per past-broadcast entry in oData. getView inflates a new view for every
 * non-header position, binds its fields, fills a nested grid with its own adapter, and routes each
 * tap to the listener set by setOnSellerDetailListener; taps do nothing while no listener is set.
 * The header view is inflated once and cached, and updateSellerData swaps its data and triggers a
 * redraw. getItem and getView map positions to list indices with the same offsets.
 */
package com.ellaza.xyj.app.activity.seller.adapter;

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
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.adapter.ImageAdapter;
import com.ellaza.xyj.app.bean.ImageBean;
import com.ellaza.xyj.app.bean.OldCastBean;
import com.ellaza.xyj.app.bean.SellerBean;
import com.ellaza.xyj.app.bean.SellerDetailBean;
import com.ellaza.xyj.app.fragment.adapter.SellerProductAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SellerDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<SellerDetailBean.SellerProductBean> mData;
	/**
	 * Past-broadcast entries, listed after all products.
	 */
	private List<OldCastBean> oData;
	/**
	 * Header view kept across getView calls so position 0 keeps rebinding the same view.
	 */
	private View sellerView;
	/**
	 * Stays null until updateSellerData is called, and the header is only bound when it is
	 * non-null.
	 */
	private SellerDetailBean mSellerData;
	
	private OnSellerDetailListener mListener;
    /**
     * Used for the seller logo, with default_head_icon shown while loading, for an empty URL or on
     * failure.
     */
    private DisplayImageOptions options;
    /**
     * Used for the image at getImgAdUrl, with MyApp.imageLoadingRes as the fallback in every case.
     */
    private DisplayImageOptions countryOptions;
	
	/**
	 * Both lists are kept by reference and must be non-null, because getCount and getView call
	 * size() on them.
	 */
	public SellerDetailAdapter(Context context,List<SellerDetailBean.SellerProductBean> data,List<OldCastBean> olist){
		this.mContext = context;
		this.mData = data;
		this.oData = olist;
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_head_icon)
		.showImageOnLoading(R.drawable.default_head_icon)
		.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true).showImageOnFail(R.drawable.default_head_icon)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
		
		countryOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(MyApp.imageLoadingRes)
		.showImageOnLoading(MyApp.imageLoadingRes)
		.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true).showImageOnFail(MyApp.imageLoadingRes)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
	}

	/**
	 * Replaces the header data and asks the list to redraw, so position 0 is rebound.
	 */
	public void updateSellerData(SellerDetailBean d){
		this.mSellerData = d;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Header plus both lists, e.g. 3 products and 2 past broadcasts give 6 rows.
		return mData.size() + 1 + oData.size();
	}

	@Override
	public Object getItem(int position) {
		// With 3 products, position 0 is the header, 1 to 3 map to mData 0 to 2, and 4 maps to
		// oData 0. When oData is empty, any position past the products gives null.
		return position == 0?mSellerData:position <= mData.size() ? mData.get(position - 1):oData.size()>0?oData.get(position - mData.size() - 1):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;	
		if(position != 0){
			// Product row: position p shows mData.get(p - 1).
			if(position <= mData.size()){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_seller_detail_product_item, null);
				holder.priceTxt = (TextView)convertView.findViewById(R.id.TextView_item_price);
				holder.discountTxt = (TextView)convertView.findViewById(R.id.TextView_item_discount);
				holder.titleTxt = (TextView)convertView.findViewById(R.id.TextView_item_title);
				holder.gridView = (GridView)convertView.findViewById(R.id.GridView_item_product);
				holder.collectImg = (ImageView)convertView.findViewById(R.id.ImageView_item_collect);
				holder.noreasonTxt = (TextView)convertView.findViewById(R.id.TextView_item_noreasondefund);
				holder.freeShipTxt = (TextView)convertView.findViewById(R.id.TextView_item_freeShip);
				holder.freeTaxTxt = (TextView)convertView.findViewById(R.id.TextView_item_freeTax);
				convertView.setTag(holder);
				
				final SellerDetailBean.SellerProductBean product = mData.get(position - 1);
				holder.priceTxt.setText(product.getPresPrice());
				// Shows the remaining stock, "only N left".
				holder.discountTxt.setText("仅剩"+product.getSurpNumber()+"件");
				// A return window of 0 days leaves the label blank; otherwise it reads "N days
				// no-reason return".
				holder.noreasonTxt.setText(product.getNoReasonDays()==0?"":product.getNoReasonDays()+"天无理由退货");
				holder.titleTxt.setText(product.getTitle());
				// The free-shipping and free-tax flags are strings, and only "1" sets the label
				// text. Otherwise the text stays as the freshly inflated layout has it.
				if("1".equals(product.getFreeShipping())){
					holder.freeShipTxt.setText(" 包邮 ");
				}
				if("1".equals(product.getFreeTax())){
					holder.freeTaxTxt.setText(" 包税 ");
				}
				// collectSta 1 picks collect_icon, and any other value picks collect_item_icon.
				holder.collectImg.setImageResource(product.getCollectSta()==1?R.drawable.collect_icon:R.drawable.collect_item_icon);
				// The click listener captures the full list of big-image URLs, so showImgs gets
				// every image plus the tapped index.
				final List<String> data = new ArrayList<String>();
				for(ImageBean img:product.getImages()){
					data.add(img.getImgBigUrl());
				}
				ImageAdapter adapter = new ImageAdapter(mContext, data);
				holder.gridView.setAdapter(adapter);
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(mListener != null){
							mListener.showImgs(data,position);
						}
					
					}
					
				});
				// Cell width is the screen width minus ScreenUtil.getPixel(mContext, 48), split
				// three ways. If the screen is 1080 and getPixel gives 144 for 48 and 36 for 12,
				// then wh is 312, and two images give 312*2 + 36 = 660.
				int wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 48))/3;
				ViewGroup.LayoutParams params = holder.gridView.getLayoutParams();
				params.width = wh*data.size() + ScreenUtil.getPixel(mContext, 12)*(data.size()-1);
				holder.gridView.setLayoutParams(params);
				// Column count equals the image count, so the images lay out as one row sized to
				// its content.
				holder.gridView.setNumColumns(data.size());
				
				// Each button handler passes this row's product to its listener method.
				convertView.findViewById(R.id.Btn_item_collect).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(mListener != null){
							mListener.onCollect(product);
						}
					
					}
					
				});
				convertView.findViewById(R.id.Btn_item_message).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(mListener != null){
							mListener.onMessage(product);
						}
					
					}
					
				});
				convertView.findViewById(R.id.Btn_item_share).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(mListener != null){
							mListener.onShare(product);
						}
					
					}
					
				});
				convertView.findViewById(R.id.Btn_item_addCart).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(mListener != null){
							mListener.addCart(product);
						}
					
					}
					
				});
				// A tap anywhere else on the row opens the product.
				convertView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(mListener != null){
							mListener.onProductClick(product);
						}
					}
					
				});
			}else{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_oldcast_item, null);
				// Only the first past-broadcast row, at mData.size()+1, keeps the group heading
				// and divider, so the section heading appears once.
				if(position != (mData.size()+1)){
					convertView.findViewById(R.id.oldcast_group).setVisibility(View.GONE);
					convertView.findViewById(R.id.oldcast_divider).setVisibility(View.GONE);
				}
				holder.tiTxt = (TextView)convertView.findViewById(R.id.oldcast_title);
				holder.brandTxt = (TextView)convertView.findViewById(R.id.oldcast_brand);
				holder.dtTxt = (TextView)convertView.findViewById(R.id.oldcast_time);
				holder.addrTxt = (TextView)convertView.findViewById(R.id.oldcast_addr);
				holder.noscrollGridView = (GridView)convertView.findViewById(R.id.GridView_old_item_product);
				convertView.setTag(holder);
				// Past-broadcast row: position p shows oData.get(p - mData.size() - 1).
				final OldCastBean oldCast = oData.get(position - mData.size() -1);
				holder.tiTxt.setText(oldCast.getLiveTitle());
				holder.brandTxt.setText(oldCast.getLiveBrand());
				holder.dtTxt.setText(oldCast.getLiveTime());
				holder.addrTxt.setText(oldCast.getLiveAddr());
				List<SellerBean.SellerProductBean> data = new ArrayList<SellerBean.SellerProductBean>();
				int count = 0;
				// This instance only serves to build the inner SellerProductBean objects.
				SellerBean sellerBean = new SellerBean();
				for(OldCastBean.ImageInfo img:oldCast.getImages()){
					SellerBean.SellerProductBean sellerProduct = sellerBean.new SellerProductBean();
					sellerProduct.setImgUrl(img.getBigImgUrl());
					sellerProduct.setPresPrice(img.getPrice());
					data.add(sellerProduct);
					// count is raised after each add and the loop stops once it passes 2, so at
					// most three images are copied.
					count ++;
					if(count > 2)
						break;
				}
				SellerProductAdapter adapter = new SellerProductAdapter(mContext, data);
				holder.noscrollGridView.setAdapter(adapter);
				// The grid is disabled so it takes no taps, and only Btn_oldcast reacts for this
				// row.
				holder.noscrollGridView.setClickable(false);
				holder.noscrollGridView.setEnabled(false);
				convertView.findViewById(R.id.Btn_oldcast).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(mListener != null){
							// Reports the seller ID of the entry, not its position.
							mListener.onOldCastClick(oldCast.getSellerID());
						}
					}
					
				});
			}
		}else{
			// Inflated on the first header request and reused afterwards.
			if(sellerView == null){
				sellerView = LayoutInflater.from(mContext).inflate(R.layout.view_seller_detail_item, null);
			}
			// Without seller data, the unbound header layout is returned as is.
			if(mSellerData != null){
				RoundedImageView headIcon = (RoundedImageView)sellerView.findViewById(R.id.ImageView_item_headIcon);
				TextView sellerNameTxt = (TextView)sellerView.findViewById(R.id.TextView_item_sellerName);
				TextView subDisTxt = (TextView)sellerView.findViewById(R.id.seller_subDis);
				TextView speedTxt = (TextView)sellerView.findViewById(R.id.Text_rate);
				TextView serviceTxt = (TextView)sellerView.findViewById(R.id.Text_service);
				TextView realTxt = (TextView) sellerView.findViewById(R.id.Text_real);
				ImageView countryImg = (ImageView)sellerView.findViewById(R.id.ImageView_item_country);
				
				ImageLoader.getInstance().displayImage(mSellerData.getImgAdUrl(), countryImg,countryOptions);
				ImageLoader.getInstance().displayImage(mSellerData.getLogoUrl(), headIcon, options);
				sellerNameTxt.setText(mSellerData.getSellerName());
				// Summary line of total sales, broadcast count and fans.
				subDisTxt.setText("总销量：" + mSellerData.getSaleNum() + "  直播数：" + mSellerData.getLiveNum() + "  粉丝：" + mSellerData.getFansNum());
				speedTxt.setText(mSellerData.getSpeedScore());
				serviceTxt.setText(mSellerData.getServiceScore());
				realTxt.setText(mSellerData.getDescribeScore());
				// attenSta 0 shows the normal focus icon, and any other value shows the selected
				// one.
				if(mSellerData.getAttenSta() == 0){
					((ImageView)sellerView.findViewById(R.id.Img_focus)).setImageResource(R.drawable.icon_focus_normal);
				}else{
					((ImageView)sellerView.findViewById(R.id.Img_focus)).setImageResource(R.drawable.icon_focus_select);
				}
				// The handler is reattached on every bind. onFocus passes no argument, so the host
				// has to know which seller is shown.
				sellerView.findViewById(R.id.Img_focus).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(mListener != null){
							mListener.onFocus();
						}
					}});
				}
			convertView = sellerView;
		}
		return convertView;
	}
	
	/**
	 * Passing null turns off every callback, since each handler checks for null first.
	 */
	public void setOnSellerDetailListener(OnSellerDetailListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Holds the views for both row kinds and is set as the row's tag. The first group serves
	 * product rows and the rest serve past-broadcast rows.
	 */
	class ViewHolder{
		TextView priceTxt;
		TextView discountTxt;
		TextView titleTxt;
		GridView gridView;
		ImageView collectImg;
		TextView noreasonTxt;
		TextView freeShipTxt;
		TextView freeTaxTxt;
		//往期直播用
		TextView tiTxt; // 标题
		TextView brandTxt;//品牌
		TextView dtTxt;//　时间
		TextView addrTxt; //地址
		GridView noscrollGridView; //防止点击
	}
	
	/**
	 * Callbacks for taps in the list; product callbacks receive the product of the tapped row.
	 */
	public interface OnSellerDetailListener{
		void onCollect(SellerDetailBean.SellerProductBean product);
		void onMessage(SellerDetailBean.SellerProductBean product);
		void addCart(SellerDetailBean.SellerProductBean product);
		void onShare(SellerDetailBean.SellerProductBean product);
		void onFocus();
		/**
		 * pos is the index of the tapped image within imgs.
		 */
		void showImgs(List<String> imgs,int pos);
		void onProductClick(SellerDetailBean.SellerProductBean product);
		void onOldCastClick(int id);
	}
	
}
