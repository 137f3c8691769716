/*
 * Builds the search tab: a button that opens the search screen, and one XListView whose adapter
 * shows hot brands, product categories and a paged list of footprint products. firstLoad and
 * pull-to-refresh send three independent requests, and results may arrive in any order. Only the
 * footprint request tracks paging through pgnm and state and completes the list's loading state.
 * The categories are also kept in mCateData so they can be handed to the category screen. Page
 * views are reported to MobclickAgent between onResume and onPause.
 */
package com.ellaza.xyj.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.commonlibs.fragment.BaseFragment;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.FootProductBean;
import com.ellaza.xyj.app.bean.HotBrandBean;
import com.ellaza.xyj.app.bean.ProductCateBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.fragment.adapter.SearchAdapter;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment {
	private XListView xlistview;
	private SearchAdapter mAdapter;
	private List<FootProductBean> mData;
	private int pgnm, state;
	private List<ProductCateBean> mCateData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		// mCateData must exist before firstLoad, because the category callback clears and refills
		// it.
		mCateData = new ArrayList<ProductCateBean>();
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		xlistview.fisrtRefresh();
		// These requests do not wait on each other; each one updates its own part of mAdapter when
		// it returns.
		loadHotBrand();
		loadProductCate();
		loadData(pgnm);
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		mData = new ArrayList<FootProductBean>();
		mAdapter = new SearchAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh reloads brands and categories as well, while load-more below fetches
				// only the next footprint page.
				pgnm = 1;
				state = AppConfig.ON_REFRESH;
				loadHotBrand();
				loadProductCate();
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// pgnm advances only in onSuccess, so a failed load-more asks for the same page
				// again.
				loadData(pgnm + 1);
			}
		});
		mAdapter.setOnSearchListener(new SearchAdapter.OnSearchListener() {

			@Override
			public void onCateItemClick(ProductCateBean d) {
				Intent intent = AppIntent.getHotCateActivity(mContext);
				intent.putExtra("KEY_CATE_ID", d.getProdCateId());
				// mCateData is the ArrayList created in initDatas, which is what makes this
				// Serializable cast hold.
				intent.putExtra("KEY_CATS", (Serializable) mCateData);
				startActivity(intent);
			}

			@Override
			public void onBrandItemClick(HotBrandBean d) {
				
				Intent intent =  AppIntent.getSearchActivity(mContext);
				// A brand tap opens search with action 1 and the brand title; the plain search
				// button below sends no extras.
				intent.putExtra("KEY_ACTION", 1);
				intent.putExtra("KEY_CONTENT", d.getTitle());
				startActivity(intent);
			}

			@Override
			public void onProductItemClick(FootProductBean d) {
				Intent intent = AppIntent.getProductDetailActivity(mContext);
				intent.putExtra("KEY_ID", d.getProductId());
				startActivity(intent);
			}
		});

		findViewById(R.id.Btn_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = AppIntent.getSearchActivity(mContext);
						startActivity(intent);
					}
				});
	}

	private void loadProductCate() {
		NetUtil.getInstance(mContext).loadProdCateList(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);

						try {
							JSONObject json = new JSONObject(result);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String items = json.getJSONObject("data")
										.getString("items");
								Type typeOfT = new TypeToken<List<ProductCateBean>>() {
								}.getType();
								List<ProductCateBean> temp = new Gson()
										.fromJson(items, typeOfT);
								// The contents are replaced in place, so the list object given to
								// the adapter and to intents stays the same.
								mCateData.clear();
								mCateData.addAll(temp);
								// A failed request, a non-success code or bad JSON keeps the
								// previous categories. This loader never completes the list's
								// loading state.
								mAdapter.updateProductCate(mCateData);
							}
						} catch (JSONException e) {
						}

					}
				});
	}

	private void loadHotBrand() {
		NetUtil.getInstance(mContext).loadHotBrandList(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject json = new JSONObject(result);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String items = json.getJSONObject("data")
										.getString("items");
								Type typeOfT = new TypeToken<List<HotBrandBean>>() {
								}.getType();
								List<HotBrandBean> temp = new Gson().fromJson(
										items, typeOfT);
								// Brands go straight to the adapter and are not kept in the
								// fragment.
								mAdapter.updateHotBrand(temp);
							}
						} catch (JSONException e) {
						}

					}
				});
	}

	private void loadData(int page) {
		NetUtil.getInstance(mContext).loadFootPrintList(page,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject json = new JSONObject(result);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								JSONObject data = json.getJSONObject("data");
								int pagesize = data.getInt("pageSize");
								String items = data.getString("items");
								Type typeOfT = new TypeToken<List<FootProductBean>>() {
								}.getType();
								List<FootProductBean> temp = new Gson()
										.fromJson(items, typeOfT);
								if (state != AppConfig.ON_LOAD) {
									mData.clear();
								} else {
									pgnm += 1;
								}
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();

								// The page size decides whether load-more is on. With pageSize 20,
								// a 20-row page turns it on and a 7-row page turns it off. If
								// exactly 40 rows exist, page 3 comes back empty and switches it
								// off.
								if (temp.size() >= pagesize) {
									xlistview.setPullLoadEnable(true);
								} else {
									xlistview.setPullLoadEnable(false);
								}
							}
						} catch (JSONException e) {
						} finally {
							// Completion runs for success, error codes and JSON errors. A
							// non-success code shows no message here.
							onComplete(xlistview, state);
						}
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// As with the order list, only the first load pauses 1000 ms after the
						// start notification.
						if (state == AppConfig.ON_FIRST_REFRESH) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFail(int code, String message) {
						onComplete(xlistview, state);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name must be passed to onPageEnd in onPause so the visit is paired.
		MobclickAgent.onPageStart("SearchFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchFragment");
	}
}
