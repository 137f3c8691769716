/*
 * Shows a whole product detail page as the single row of a list. updateData copies the product,
 * its images, its message thread and the related products into lists the adapter owns, then asks
 * for a redraw. getView builds a fresh layout on each call and fills it: an image carousel, a
 * title with badges, prices, the messages with their replies, a seller section and a grid of
 * related products. Taps are passed to an optional OnProductDetailListener, and with none set they
 * do nothing. mProductData is refilled in place, so LikeProductAdapter keeps the same list object
 * it was given in the constructor.
 */
package com.ellaza.xyj.app.activity.seller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.commonlibs.widget.imgrollview.ImgRollView;
import com.ellaza.commonlibs.widget.noscrollgridview.NoScrollGridView;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.ImageBean;
import com.ellaza.xyj.app.bean.LikeProductBean;
import com.ellaza.xyj.app.bean.MessageBean;
import com.ellaza.xyj.app.bean.ProductDetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends BaseAdapter 
{
	
	private Context mContext;
	private List<ImageBean> mImgData;
	/**
	 * Image URLs, rebuilt from mImgData on each getView. The same instance goes to the listener on
	 * an image tap, so the listener sees it cleared and refilled by the next getView.
	 */
	private List<String> mImgs;
	/**
	 * Null until the first updateData, so most uses in getView and the click handlers check it
	 * first.
	 */
	private ProductDetailBean mData;
	private List<LikeProductBean> mProductData;
	private List<MessageBean> mMessageData;
	private LikeProductAdapter mLikeProductAdapter;
	private OnProductDetailListener mListener;
	/**
	 * Only used inside getView, and replaced each time badges are drawn.
	 */
	private SpannableStringBuilder builder;
	/**
	 * Round-cornered avatar options (radius 200), used for both the seller logo and the message
	 * avatars.
	 */
	private DisplayImageOptions headOptions;
	private DisplayImageOptions countryOptions;
	public ProductDetailAdapter(Context context)
	{
		mContext = context;
		mImgData = new ArrayList<ImageBean>();
		mImgs = new ArrayList<String>();
		mProductData = new ArrayList<LikeProductBean>();
		mMessageData = new ArrayList<MessageBean>();
		// Built on mProductData, the list that updateData refills, so the grid and the
		// related-product click handler index the same list.
		mLikeProductAdapter = new LikeProductAdapter(mContext, mProductData);
		headOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_head_icon)
		.showImageOnLoading(R.drawable.default_head_icon)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.default_head_icon)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(200))
		.build();
		
		countryOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(MyApp.imageLoadingRes)
		.showImageOnLoading(MyApp.imageLoadingRes)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(MyApp.imageLoadingRes)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
		
	}
	
	/**
	 * Clears and refills each list in turn. If a later argument is null, addAll throws after the
	 * earlier lists were already replaced; for example a null msgList leaves new images and old
	 * messages.
	 */
	public void updateData(ProductDetailBean detail,List<ImageBean> result,List<MessageBean> msgList,List<LikeProductBean> plist)
	{
		mImgData.clear();
		mImgData.addAll(result);
		mData = detail;
		mProductData.clear();
		mProductData.addAll(plist);
		mMessageData.clear();
		mMessageData.addAll(msgList);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The whole page is one row, so getItem returns mData for any position.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mData;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Inflates a new view on every call and ignores convertView. The message container
		// therefore always starts empty, and the loop below never adds duplicate rows.
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_product_detail, null);
		
		ImgRollView imgRollView = (ImgRollView) v.findViewById(R.id.ImageRollView);
		// The carousel takes half the screen height at full width.
		int h = ScreenUtil.getScreenHeight(mContext) / 2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
		imgRollView.setLayoutParams(lp);
		imgRollView.setOnItemClickLisener(new ImgRollView.OnItemClickLisener()
		{

			@Override
			public void onItemClick(int position) {
				if(mListener != null)
				{
					mListener.onImageItemListener(position, mImgs);
				}
			}
		});
		imgRollView.setSelectRes(R.drawable.roll_red_select_icon);
		imgRollView.setUnSelectRes(R.drawable.roll_red_unselect_icon);
		imgRollView.setAutoRoll(false);
		
		// Keeps the order of mImgData, so the position given by the carousel tap indexes this
		// list.
		mImgs.clear();
		for(ImageBean d:mImgData)
		{
			mImgs.add(d.getImgAhUrl());
		}
		imgRollView.updateData(mImgs, ImageView.ScaleType.CENTER_CROP);
		TextView titleTxt = (TextView) v.findViewById(R.id.TextView_item_title);
		TextView contentTxt = (TextView) v.findViewById(R.id.TextView_item_content);
		TextView priceTxt = (TextView) v.findViewById(R.id.TextView_item_price);
		TextView oriPriceTxt = (TextView) v.findViewById(R.id.TextView_item_oriprice);
		TextView transTxt = (TextView) v.findViewById(R.id.trans_text);
		TextView addrTxt = (TextView) v.findViewById(R.id.TextView_item_addr);
		//stateTxt
		TextView stateTxt = (TextView) v.findViewById(R.id.TextView_item_state);
		if(mData != null)
		{
			// Builds the badge text from the two flags. With both set to "1", endStr is "包邮 包税 ",
			// fship is 0 and ftax is 3. Each span covers only the two characters of its badge,
			// [0,2) and [3,5), not the trailing space.
			String endStr = ""; 
			Boolean freeship=false;
			Boolean freetax=false;
			if("1".equals(mData.getFreeShipping())){
				endStr+="包邮 ";
				freeship=true;
			}
			if("1".equals(mData.getFreeTax())){
				endStr+="包税 ";
				freetax=true;
			}
			// Gets two full-width spaces per shown badge and is placed before the title text. With
			// no badges it stays empty, and stateTxt keeps its text from the layout.
			String kong="";
			
			if(freeship||freetax){
					builder = new SpannableStringBuilder(endStr);
					
					int fship = endStr.indexOf("包邮 ");
					int ftax = endStr.indexOf("包税 ");
				
					if (fship>-1){
						kong+="　　";
						BackgroundColorSpan redBack = new BackgroundColorSpan(Color.RED);  
						ForegroundColorSpan whiteFore = new ForegroundColorSpan(Color.WHITE);  
						// The free-shipping span uses EXCLUSIVE_INCLUSIVE, while the tax spans use
						// EXCLUSIVE_EXCLUSIVE. Neither matters unless text is later inserted at a
						// span edge.
						builder.setSpan(redBack, fship, fship+2, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);  
						builder.setSpan(whiteFore, fship, fship+2, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);  
						AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);  
						builder.setSpan(span, fship, fship+2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);  
					}
					if(ftax>-1){
						kong+="　　";
						BackgroundColorSpan redBack = new BackgroundColorSpan(Color.RED);  
						ForegroundColorSpan whiteFore = new ForegroundColorSpan(Color.WHITE);  
						builder.setSpan(redBack, ftax, ftax+2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);  
						builder.setSpan(whiteFore, ftax, ftax+2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);  
						AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);  
						builder.setSpan(span, ftax, ftax+2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);  
					}
					
					stateTxt.setText(builder);  
			}
			
			titleTxt.setText(kong+mData.getTitle());
			contentTxt.setText(mData.getContent());
			priceTxt.setText(mData.getPresPrice());
			// When shipping is free, the freight line is blanked and hidden. Otherwise it shows,
			// for example, "运费:￥10" for a freight of 10.
			transTxt.setText("1".equals(mData.getFreeShipping())?"":"运费:￥"+mData.getFreight());
			transTxt.setVisibility("1".equals(mData.getFreeShipping())?View.GONE:View.VISIBLE);
			addrTxt.setText(mData.getNationality());
			// The original price is struck through along its whole length, currency sign included,
			// for example "￥199".
			String oriPrice = "￥"+mData.getOrigPrice();
			SpannableString sp = new SpannableString(oriPrice);
			sp.setSpan(new StrikethroughSpan(), 0, oriPrice.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			oriPriceTxt.setText(sp);
		}
		
		
		//TextView_item_totalMessage
		TextView msgCountTxt = (TextView) v.findViewById(R.id.TextView_item_totalMessage);
		LinearLayout messageContanier = (LinearLayout) v.findViewById(R.id.Contanier_message);
		// Each message is preceded by a divider and followed by all of its replies, if it has any.
		// A null or empty reply list adds nothing.
		for(MessageBean d:mMessageData)
		{
			messageContanier.addView(createLine());
			messageContanier.addView(createMessageItemView(d));
			List<MessageBean.MessFeedBackInfo> list =  d.getReplyItems();
			if(list != null && list.size() > 0)
			{
				for(MessageBean.MessFeedBackInfo b:list)
				{
					messageContanier.addView(createMessageFeedbackItemView(b));
				}
			}
		}
		// Counts top-level messages only; replies are not included.
		msgCountTxt.setText("询问("+mMessageData.size()+")");
		
		
		TextView sellerNameTxt = (TextView) v.findViewById(R.id.TextView_sellerName);
		TextView sellerBrandTxt = (TextView) v.findViewById(R.id.TextView_sellerBrand);
		ImageView headIcon = (ImageView) v.findViewById(R.id.ImageView_headIcon);
		ImageView countryImg = (ImageView) v.findViewById(R.id.ImageView_country);
		// Unlike the share, collect and message buttons, this only checks the listener, so
		// onSellerShow can receive a null mData.
		v.findViewById(R.id.Container_seller).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				if(mListener != null)
				{
					mListener.onSellerShow(mData);
				}
				
			}
		});
		
		NoScrollGridView mLikeProductGridView = (NoScrollGridView) v.findViewById(R.id.GridView_likeProduct);
		mLikeProductGridView.setAdapter(mLikeProductAdapter);
		mLikeProductGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mListener != null)
				{
					// The position indexes mProductData directly, which matches only while the
					// grid's adapter is backed by that same list.
					mListener.onProductItemClick(mProductData.get(position));
				}
			}
		});
		// Refreshes the grid after binding it to the newly inflated GridView.
		mLikeProductAdapter.notifyDataSetChanged();
		
		v.findViewById(R.id.Btn_item_share).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				if(mListener != null && mData != null)
				{
					mListener.onShare(mData);
				}
				
			}
			
		});
		
		ImageView collectImg = (ImageView) v.findViewById(R.id.Btn_item_collect);
		collectImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null && mData != null)
				{
					mListener.onCollect(mData);
				}
			}
		});
		
		v.findViewById(R.id.Btn_item_editMessage).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				if(mListener != null && mData != null)
				{
					mListener.onMessage(mData);
				}
				
			}
		});
		
		if(mData != null)
		{
			sellerNameTxt.setText(mData.getSellerName());
			sellerBrandTxt.setText(mData.getSellerBrand());
			ImageLoader.getInstance().displayImage(mData.getLogoUrl(), headIcon, headOptions);
			ImageLoader.getInstance().displayImage(mData.getFlagUrl(), countryImg, countryOptions);
			// A collect state of 1 shows collect_icon; any other value shows collect_item_icon.
			collectImg.setImageResource(mData.getCollectSta() == 1?R.drawable.collect_icon:R.drawable.collect_item_icon);
		}
		
		
		
		return v;
	}
	
	/**
	 * Makes a divider of height ScreenUtil.getPixel(1) in light gray, inset by getPixel(10) on
	 * both sides.
	 */
	private View createLine()
	{
		View v = new View(mContext);
		int h = ScreenUtil.getPixel(mContext, 1);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
		lp.leftMargin = lp.rightMargin = ScreenUtil.getPixel(mContext, 10);
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#E1E1E1"));
		return v;
	}
	
	/**
	 * Makes one message row: name, text, time and an avatar loaded with headOptions, with side
	 * margins of 12 units.
	 */
	private View createMessageItemView(MessageBean d)
	{
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_message_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(ScreenUtil.getPixel(mContext, 12), 0, ScreenUtil.getPixel(mContext, 12), ScreenUtil.getPixel(mContext, 1));
		v.setLayoutParams(lp);
		ImageView headIcon = (ImageView) v.findViewById(R.id.ImageView_item_headIcon);
		TextView nameTxt = (TextView) v.findViewById(R.id.TextView_item_name);
		TextView contentTxt = (TextView) v.findViewById(R.id.TextView_item_content);
		TextView timeTxt = (TextView) v.findViewById(R.id.TextView_item_time);
		nameTxt.setText(d.getName());
		contentTxt.setText(d.getMessContent());
		timeTxt.setText(d.getTime());
		ImageLoader.getInstance().displayImage(d.getImglogoUrl(), headIcon, headOptions);
		return v;
	}
	
	/**
	 * Makes one reply row, with no avatar and a left margin of 70 units against 12 for messages,
	 * so replies sit indented under their message.
	 */
	private View createMessageFeedbackItemView(MessageBean.MessFeedBackInfo d)
	{
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_message_feedback_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(ScreenUtil.getPixel(mContext, 70), 0, ScreenUtil.getPixel(mContext, 12), ScreenUtil.getPixel(mContext, 6));
		v.setLayoutParams(lp);
		TextView nameTxt = (TextView) v.findViewById(R.id.TextView_item_name);
		TextView contentTxt = (TextView) v.findViewById(R.id.TextView_item_content);
		TextView timeTxt = (TextView) v.findViewById(R.id.TextView_item_time);
		nameTxt.setText(d.getName());
		contentTxt.setText(d.getMessContent());
		timeTxt.setText(d.getTime());
		return v;
	}
	
	/**
	 * Can be left unset or set to null; every forwarding handler checks mListener before calling
	 * it.
	 */
	public void setOnProductDetailListener(OnProductDetailListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * Callbacks for the page's taps. Five of them carry the current product or a related product;
	 * onImageItemListener gets the tapped index together with the shared mImgs list.
	 */
	public static interface OnProductDetailListener
	{
		public void onProductItemClick(LikeProductBean d);
		public void onShare(ProductDetailBean d);
		public void onCollect(ProductDetailBean d);
		public void onMessage(ProductDetailBean d);
		public void onSellerShow(ProductDetailBean d);
		public void onImageItemListener(int position,List<String> list);
	}

}
