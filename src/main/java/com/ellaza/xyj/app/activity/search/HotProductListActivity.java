/*
 * Lists the products of one hot category in an XListView, paged from the server through
 * NetUtil.loadProdHotCateList, with pull-to-refresh and load-more once more pages exist. state
 * records whether a first load, refresh or load-more started a request, and pgnm records the last
 * page merged into mData. The shared callback reads both when the response arrives, to decide
 * whether to replace or append. Tapping a product opens the product detail screen with its id.
 */
package com.ellaza.xyj.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.EmptyView;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.search.adapter.HotProductListAdapter;
import com.ellaza.xyj.app.bean.ProductBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotProductListActivity extends BaseActivity {
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	public static final String KEY_TITLE = "KEY_TITLE";
	private EmptyView emptyView;
	private XListView xlistview;
	private String hotCateId;
	private List<ProductBean> mData;
	private HotProductListAdapter mAdapter;
	/**
	 * state holds the AppConfig constant of the request in flight. pgnm starts at 1 and only grows
	 * after a successful load-more.
	 */
	private int state,pgnm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_product_list);
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setNavTitle(getIntent().getStringExtra(KEY_TITLE));
		navView.showLeftBtn(true);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		hotCateId = getIntent().getStringExtra(KEY_CATE_ID);
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	@Override
	protected void initViews() {
		emptyView = (EmptyView) findViewById(R.id.EmptyView);
		emptyView.troggle(false);
		xlistview = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<ProductBean>();
		mAdapter = new HotProductListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		// Load-more stays off until a response shows that totalNum exceeds the rows held.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// Requests the next page without moving pgnm yet, so a failed load leaves the
				// counter on the last page received.
				loadData(pgnm+1);
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the row id from the adapter rather than the position, and skips rows whose
				// id is negative.
				int which = (int) id;
				if (which >= 0) {
					ProductBean d = mData.get(which);
					Intent intent = AppIntent.getProductDetailActivity(mContext);
					intent.putExtra("KEY_ID", d.getProductId());
					startActivity(intent);
				}
			}
		});
	}

	private void loadData(final int page) {
		NetUtil.getInstance(mContext).loadProdHotCateList(page, null, hotCateId,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								JSONObject data = json.getJSONObject("data");
								int totalNum = data.getInt("totalNum");
								String items = data.getString("items");
								Type listType = new TypeToken<List<ProductBean>>() {
									// 目标列表格式
								}.getType();

								List<ProductBean> temp = new Gson().fromJson(items, listType);
								// First load and pull refresh replace the list, and only a
								// load-more appends and advances pgnm. Example: page 1 gives 10 of
								// totalNum 25. A load-more of page 2 then makes 20 rows and sets
								// pgnm to 2, and load-more stays enabled until all 25 rows are
								// held.
								if(state !=AppConfig.ON_LOAD){
									mData.clear();
								}else{
									pgnm ++;
								}
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
								
								if(mData.size()<totalNum){
									xlistview.setPullLoadEnable(true);
								}else{
									xlistview.setPullLoadEnable(false);
								}
								
							} else {
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// ignore;
						} finally {
							// Runs on success, on a non-success code and after a JSONException.
							// The list's refresh state therefore ends and the empty view updates
							// in every one of these cases.
							onComplete(xlistview, state);
							emptyView.troggle(mData.isEmpty());
						}
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only the first load pauses 1000 ms after the parent call. Refresh and
						// load-more skip the pause.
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
						// Failure leaves mData and pgnm untouched, so the shown rows stay and a
						// later load-more asks for the same page again.
						onComplete(xlistview, state);
						emptyView.troggle(mData.isEmpty());
					}
				});
	}

}
