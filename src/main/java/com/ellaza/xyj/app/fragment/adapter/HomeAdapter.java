/*
 * Presents the whole home page as a single list row (getCount always returns 1) built from
 * view_home: a focus-ad banner, a must-buy carousel, a spot-seller section and a grid of liked
 * products. Callers push data through updateFocusAds, updateMustBuy and updateSpotSeller, and each
 * one ends with notifyDataSetChanged so that getView runs again. getView then hands the current
 * data to the child views, which are looked up and set up only on the first bind and kept in
 * fields. Taps anywhere on the page are passed to OnHomeListener, and each is dropped while no
 * listener is set.
 */
package com.ellaza.xyj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.commonlibs.widget.imgrollview.ImgRollView;
import com.ellaza.commonlibs.widget.noscrollgridview.NoScrollGridView;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.AdBean;
import com.ellaza.xyj.app.bean.ProductBean;
import com.ellaza.xyj.app.bean.SpotSellerBean;
import com.ellaza.xyj.app.bean.SpotSellerBean.SpotSellerProductBean;
import com.ellaza.xyj.app.widget.MustBuyRollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {

	/**
	 * The adapter always reports exactly one row, which holds the whole page.
	 */
	private final int defCount = 1;
	private Context mContext;
	private List<ProductBean> mMustBuyData;
	/**
	 * The caller's list, shared with mLikeProductAdapter. The caller changes it in place, and the
	 * next outer bind refreshes the grid.
	 */
	private List<ProductBean> mLikeProductData;
	/**
	 * Kept parallel to mFocusAdImgUrls: banner index i maps to mFocusAdData index i when a tap is
	 * reported.
	 */
	private List<AdBean>mFocusAdData;
	private OnHomeListener mListener;
	private SpotSellerBean mSellerBean;
 	/**
 	 * Seller logo options, drawn with a rounded-corner radius of 200.
 	 */
 	private DisplayImageOptions headOptions;
	private DisplayImageOptions countryOptions;
	/**
	 * This and the next three child-view fields are filled on the first getView and reused on
	 * later binds instead of being looked up again.
	 */
	private ImgRollView mImgRollView;
	private MustBuyRollView mMustBuyRollView;
	private NoScrollGridView mLikeProductGridView;
	private LikeProductAdapter mLikeProductAdapter;
	private List<String> mFocusAdImgUrls;
	

	public HomeAdapter(Context context,List<ProductBean> data) {
		this.mContext = context;
		this.mMustBuyData = new ArrayList<ProductBean>();
		this.mLikeProductData = data;
		this.mFocusAdData = new ArrayList<AdBean>();
		this.mFocusAdImgUrls = new ArrayList<String>();
		mLikeProductAdapter = new LikeProductAdapter(mContext, mLikeProductData);
		
		 
		headOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(MyApp.imageLoadingRes).showImageOnLoading(MyApp.imageLoadingRes)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.showImageOnFail(MyApp.imageLoadingRes).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(200)).build();

		countryOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(MyApp.imageLoadingRes).showImageOnLoading(MyApp.imageLoadingRes)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(MyApp.imageLoadingRes).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		
	}

	@Override
	public int getCount() {
		return defCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself because the single row has no backing data item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The page layout is inflated only when the list has no view to reuse.
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home,null);
		}
		if(mImgRollView == null) {
			mImgRollView = createFocusAdView(convertView);
		}
		// The banner is fed the URL list held in mFocusAdImgUrls. A click position is then mapped
		// back to mFocusAdData, so the two lists must stay the same length and order.
		mImgRollView.updateData(mFocusAdImgUrls);
		
		if(mMustBuyRollView == null) {
			mMustBuyRollView = createMustBuyRollView(convertView);
		}
		mMustBuyRollView.updateData(mMustBuyData);
		
		// The spot-seller section is rebound on every call, because updateSpotSeller only swaps
		// mSellerBean and relies on this pass.
		createSpotSellerView(convertView);
		
		// The grid and its tap listener are set up once. The tap position indexes mLikeProductData
		// directly, which works because mLikeProductAdapter was built on that same list.
		if(mLikeProductGridView == null) {
			mLikeProductGridView = (NoScrollGridView) convertView.findViewById(R.id.GridView_likeProduct);
			mLikeProductGridView.setAdapter(mLikeProductAdapter);
			mLikeProductGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(mListener != null) {
						mListener.onProductItemClick(mLikeProductData.get(position));
					}
				}
			});
		}
		// The inner grid has its own adapter, so it is refreshed on each outer bind to show
		// changes made to the liked-product list.
		mLikeProductAdapter.notifyDataSetChanged();
		return convertView;
	}

	/**
	 * Copies into lists the adapter owns, so later changes to ads do not affect the banner. Both
	 * lists are rebuilt in the same order to keep banner indexes lined up.
	 */
	public void updateFocusAds(List<AdBean> ads) {
		this.mFocusAdData.clear();
		this.mFocusAdData.addAll(ads);
		
		this.mFocusAdImgUrls.clear();
		for (AdBean ad : ads) {
			mFocusAdImgUrls.add(ad.getImgUrl());
		}
		notifyDataSetChanged();
	}
	
	public void updateMustBuy(List<ProductBean> data) {
		this.mMustBuyData.clear();
		this.mMustBuyData.addAll(data);
		notifyDataSetChanged();
	}
	
	public void updateSpotSeller(SpotSellerBean data) {
		this.mSellerBean = data;
		notifyDataSetChanged();
	}
	
	private ImgRollView createFocusAdView(View v) {
		// The banner keeps a 640:305 ratio; on a 1080 px screen h = 1080 * 305 / 640 = 514.
		// Multiplying before dividing keeps integer precision.
		int h = ScreenUtil.getScreenWidth(mContext) * 305 / 640;
		ImgRollView view = (ImgRollView) v.findViewById(R.id.ImgRollView);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		view.setLayoutParams(lp);
		view.setSelectRes(R.drawable.roll_red_select_icon);
		view.setUnSelectRes(R.drawable.roll_red_unselect_icon);
		view.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
			@Override
			public void onItemClick(int position) {
				if(mListener != null) {
					mListener.onFocusAd(mFocusAdData.get(position));
				}
			}
		});
		return view;
	}
	
	private MustBuyRollView createMustBuyRollView(View v) {
		// The carousel keeps a 270:150 ratio; for example, 1080 * 150 / 270 = 600 px tall.
		int h = ScreenUtil.getScreenWidth(mContext) * 150 / 270;
		MustBuyRollView view = (MustBuyRollView) v.findViewById(R.id.MustBuyRollView);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		view.setLayoutParams(lp);
		view.setOnItemClickLisener(new MustBuyRollView.OnItemClickLisener() {
			@Override
			public void onItemClick(int position) {
				if(mListener != null) {
					mListener.onMustBuy(mMustBuyData.get(position));
				}
			}
		});
		return view;
	}
	
	private void createSpotSellerView(View v) {
		TextView sellerNameTxt = (TextView) v.findViewById(R.id.TextView_sellerName);
		TextView sellerBrandTxt = (TextView) v.findViewById(R.id.TextView_sellerBrand);
		ImageView headIcon = (ImageView) v.findViewById(R.id.ImageView_headIcon);
		ImageView countryImg = (ImageView) v.findViewById(R.id.ImageView_country);
		GridView gridView = (GridView) v.findViewById(R.id.GridView_spotProduct);
		
		// With no seller yet, the text, images and grid keep what they last showed or what the
		// layout set; the "to spot" button still works.
		if(mSellerBean != null) {
			sellerNameTxt.setText(mSellerBean.getSellerName());
			sellerBrandTxt.setText(mSellerBean.getSellerBrand());
			ImageLoader.getInstance().displayImage(mSellerBean.getLogoUrl(), headIcon, headOptions);
			ImageLoader.getInstance().displayImage(mSellerBean.getNationalUrl(), countryImg, countryOptions);
			// A new grid adapter is created on every bind while a seller is set.
			SpotSellerProductAdapter adapter = new SpotSellerProductAdapter(mContext, mSellerBean.getItems());
			gridView.setAdapter(adapter);
		}
		v.findViewById(R.id.Btn_item_spot).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onToSpot();
				}
			}
		});
		v.findViewById(R.id.Btn_item_seller).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null && mSellerBean != null) {
					mListener.onSpotSellerClick(mSellerBean);
				}
			}
		});
		// A tap on any spot product reports the whole seller; the tapped position is ignored.
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(mListener != null && mSellerBean != null) {
					mListener.onSpotSellerClick(mSellerBean);
				}
			}
		});
	}

	public interface OnHomeListener {
		void onFocusAd(AdBean bean);
		void onToSpot();
		void onSpotSellerClick(SpotSellerBean bean);
		void onSpotSellerItemClick(SpotSellerProductBean bean);
		void onMustBuy(ProductBean bean);
		void onProductItemClick(ProductBean bean);
	}

	public void setOnHomeListener(OnHomeListener listener) {
		this.mListener = listener;
	}

}
