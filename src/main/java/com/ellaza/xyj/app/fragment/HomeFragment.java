/*
 * Builds the home screen: one pull-to-refresh list whose adapter gets four separately loaded
 * sections (carousel ads, must-buy products, one spot seller and a paged list of liked products).
 * firstLoad and the list's refresh callback both reset the page to 1 and send all four requests.
 * Load-more fetches only the next page of liked products. The fields pgnm and state are shared
 * between the list listeners and the asynchronous callbacks: state is set before a request and
 * read when its reply arrives, to decide whether to replace or append rows and whether to advance
 * pgnm. Adapter taps open detail or web screens, and the chat button opens the chat list, or login
 * when MyApp.uid is null.
 */
package com.ellaza.xyj.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.fragment.BaseFragment;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.bean.AdBean;
import com.ellaza.xyj.app.bean.ProductBean;
import com.ellaza.xyj.app.bean.SpotSellerBean;
import com.ellaza.xyj.app.chat.activity.ChatListActivity;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.fragment.adapter.HomeAdapter;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
	
	private XListView xlistview;
	private HomeAdapter mAdapter;
	/**
	 * The same list instance is handed to HomeAdapter in initViews, so loadLikeProduct clears and
	 * appends to it in place and then notifies the adapter instead of replacing it.
	 */
	private List<ProductBean> mLikeData;
	/**
	 * Replaced as a whole by each successful carousel reply.
	 */
	private List<AdBean> mFocusAdData;
	
	/**
	 * Assigned in initNav, so refreshChatNum must not be called before onActivityCreated has run.
	 */
	private TextView chatNumTxt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews has to run before initDatas, because firstLoad uses xlistview and mAdapter,
		// which initViews creates.
		initNav();
		initViews();
		initDatas();
	}
	
	private void initNav(){
		chatNumTxt = (TextView) getView().findViewById(R.id.Nav_Chat_Quantity_home);
		getView().findViewById(R.id.Nav_chat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
					return;
				}
				Intent intent = new Intent(mContext, ChatListActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void initDatas() {
		firstLoad();
	}
	
	@Override
	protected void initViews() {
		xlistview = (XListView) getView().findViewById(R.id.xlistview);
		// Load-more stays off until a liked-products reply returns a full page.
		xlistview.setPullLoadEnable(false);
		mLikeData = new ArrayList<ProductBean>();
		mAdapter = new HomeAdapter(getActivity(), mLikeData);
		xlistview.setAdapter(mAdapter);
		
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts paging at page 1 and reloads every section, not only the
				// liked list.
				pgnm = 1;
				state = AppConfig.ON_REFRESH;
				loadFocusAd();
				loadMustBuyProduct();
				loadSpotProduct();
				loadLikeProduct(pgnm);
			}
			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// pgnm is not changed here; loadLikeProduct raises it only after a successful
				// reply, so a failed page is asked for again with the same number.
				loadLikeProduct(pgnm + 1);
			}
		});
		
		mAdapter.setOnHomeListener(new HomeAdapter.OnHomeListener() {
			@Override
			public void onProductItemClick(ProductBean product) {
				Intent intent = AppIntent.getProductDetailActivity(mContext);
				intent.putExtra("KEY_ID", product.getProductId());
				startActivity(intent);
			}
			
			@Override
			public void onMustBuy(ProductBean product) {
				Intent intent = AppIntent.getProductDetailActivity(mContext);
				intent.putExtra("KEY_ID", product.getProductId());
				startActivity(intent);
			}
			
			@Override
			public void onFocusAd(AdBean ad) {
				// Link type 1 opens a product by the ad's product id, and 2 opens the in-app web
				// page with the ad's URL; any other value ignores the tap.
				if(ad.getLinkType() == 1) {
					Intent intent = AppIntent.getProductDetailActivity(mContext);
					intent.putExtra("KEY_ID", ad.getProductId());
					startActivity(intent);
				} else if(ad.getLinkType() == 2) {
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", ad.getLinkUrl());
					startActivity(intent);
				}
			}

			@Override
			public void onToSpot() {
				// The tab switch only happens when the host is MainActivity; otherwise the tap
				// does nothing.
				if(getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).changeFragment(1);
				}
			}

			@Override
			public void onSpotSellerClick(SpotSellerBean seller) {
				Intent intent = AppIntent.getSellerDetailActivity(mContext);
				intent.putExtra("KEY_ID", seller.getSellerId());
				startActivity(intent);
			}

			@Override
			public void onSpotSellerItemClick(SpotSellerBean.SpotSellerProductBean sellerProduct) {
				Intent intent = AppIntent.getProductDetailActivity(mContext);
				intent.putExtra("KEY_ID", sellerProduct.getProductId());
				startActivity(intent);
			}
		});
	}

	private int pgnm; //页面号
	private int state; //状态: 0 首次加载, 1 刷新, 2 加载更多
	private void firstLoad(){
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		xlistview.fisrtRefresh();
		loadFocusAd();
		loadMustBuyProduct();
		loadSpotProduct();
		loadLikeProduct(pgnm);
	}
	
	/**轮播图*/
	private void loadFocusAd(){
		NetUtil netUtil = NetUtil.getInstance(mContext);
		netUtil.loadCaroList(new DefaultAsyncCallback(getActivity()) {
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);
				Log.v("MJSON", body);
				doFocusAdRes(body);
			}
		});
	}
	/**
	 * Expects a reply with code and data, where data holds usersw and items. A missing key throws,
	 * the exception is only printed, and the carousel keeps its previous ads.
	 */
	private void doFocusAdRes(String body){
		try {
			JSONObject jo = new JSONObject(body);
			if(jo.getInt("code") == AppCode.CODE_SUCCESS) {
				JSONObject data = new JSONObject(jo.getString("data"));
				String isShowThirdLogin = data.getString("usersw");
				// An empty usersw leaves the global AppConfig.SHOW_THIRD_LOGIN at its previous
				// value.
				if(!TextUtil.isEmpty(isShowThirdLogin)) {
					AppConfig.SHOW_THIRD_LOGIN = isShowThirdLogin;
				}
				String items = data.getString("items");
				Type type = new TypeToken<List<AdBean>>(){}.getType();
				mFocusAdData = new Gson().fromJson(items, type);
				mAdapter.updateFocusAds(mFocusAdData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**必买*/
	private void loadMustBuyProduct(){
		NetUtil netUtil = NetUtil.getInstance(mContext);
		netUtil.loadPurcList(new DefaultAsyncCallback(getActivity()) {
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);
				try {
					JSONObject jo = new JSONObject(body);
					if(jo.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = new JSONObject(jo.getString("data"));
						String items = data.getString("items");
						Type type = new TypeToken<List<ProductBean>>(){}.getType();
						List<ProductBean> temp = new Gson().fromJson(items, type);
						// A reply whose code is not success is dropped without any message.
						mAdapter.updateMustBuy(temp);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void loadSpotProduct(){
		NetUtil netUtil = NetUtil.getInstance(mContext);
		netUtil.loadSceneProductList(new DefaultAsyncCallback(getActivity()) {
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);
				try {
					JSONObject jo = new JSONObject(body);
					if(jo.getInt("code") == AppCode.CODE_SUCCESS) {
						// Here data is an object whose obj field is turned into a single
						// SpotSellerBean, not a list.
						String data = jo.getJSONObject("data").getString("obj");
						SpotSellerBean temp = new Gson().fromJson(data, SpotSellerBean.class);
						mAdapter.updateSpotSeller(temp);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**LIKE产品*/
	private void loadLikeProduct(int pageNum){
		NetUtil netUtil = NetUtil.getInstance(mContext);
		netUtil.loadLikeProdList(pageNum, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);
				try {
					JSONObject jo = new JSONObject(body);
					if(jo.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = new JSONObject(jo.getString("data"));
						int pagesize = data.getInt("pageSize");
						String items = data.getString("items");
						Type type = new TypeToken<List<ProductBean>>(){}.getType();
						List<ProductBean> temp = new Gson().fromJson(items, type);
						
						// Example: after a refresh (state ON_REFRESH) the rows are cleared and
						// replaced by page 1; during load-more with pgnm 3, the page-4 rows are
						// appended and pgnm becomes 4.
						if(state != AppConfig.ON_LOAD) {
							mLikeData.clear();
						} else {
							pgnm++;
						}
						mLikeData.addAll(temp);
						mAdapter.notifyDataSetChanged();
						// Full-page check: with pageSize 10, a reply of 10 items enables load-more
						// and 7 disables it. An exactly full last page leaves it on until a later,
						// shorter reply.
						if(temp.size() >= pagesize) {
							xlistview.setPullLoadEnable(true);
						} else {
							xlistview.setPullLoadEnable(false);
						}
					} else {
						Toast.makeText(getActivity(), jo.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					
				} finally {
					// Runs in finally, so onComplete is reached even on a non-success code or a
					// parse error; onFail covers network failure.
					onComplete(xlistview, state);
				}
			}
			
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only on the first load, the start hook waits 1000 ms after super.
				if(state == AppConfig.ON_FIRST_REFRESH) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFail(int statusCode, String content) {
				onComplete(xlistview, state);
			}
		});
	}
	
	public void refreshChatNum(int num) {
		// Zero or negative counts hide the badge with INVISIBLE, which keeps its space in the
		// layout.
		if(num > 0) {
			chatNumTxt.setText(String.valueOf(num));
			chatNumTxt.setVisibility(View.VISIBLE);
		} else {
			chatNumTxt.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page time covers only the span while
		// the fragment is resumed.
		MobclickAgent.onPageStart("HomeFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment");
	}
	
}
