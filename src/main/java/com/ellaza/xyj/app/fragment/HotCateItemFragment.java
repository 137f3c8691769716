/*
 * Shows the products of one hot category, named by the KEY_CATE_ID argument, in a paged
 * pull-to-refresh list whose adapter also gets that category's sub-categories. initViews creates
 * the list and adapter, then initDatas reads the category id and runs firstLoad, which requests
 * the sub-categories and page 1 of products. As in the home screen, state is set before each
 * product request and read on the reply to choose between replacing and appending, and pgnm
 * advances only after a load-more succeeds. The empty view is updated after every product reply or
 * failure.
 */
package com.ellaza.xyj.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.commonlibs.fragment.BaseFragment;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.EmptyView;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.HotCateBean;
import com.ellaza.xyj.app.bean.ProductBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.fragment.adapter.HotCateDetailAdapter;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotCateItemFragment extends BaseFragment {
	
	/**
	 * Callers put the category id in the fragment's arguments under this key.
	 */
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	
	private EmptyView emptyView;
	private XListView xlistview;
	private HotCateDetailAdapter mAdapter;
	private List<ProductBean> mData;
	private String prodCateId; //产品类别标示
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hot_cate_item, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}
	
	@Override
	protected void initDatas() {
		// Throws NullPointerException if the fragment has no arguments bundle. A missing key
		// leaves prodCateId null, and it is passed as is to both requests.
		prodCateId = getArguments().getString(KEY_CATE_ID);
		firstLoad();
	}
	
	private int pgnm;
	private int state; //0 首次加载, 1 刷新, 2 加载更多
	private void firstLoad(){
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		xlistview.fisrtRefresh();
		loadHotCate();
		loadData(pgnm);
	}
	
	@Override
	protected void initViews() {
		emptyView = (EmptyView) findViewById(R.id.EmptyView);
		// Hidden until the first product reply decides whether the list is empty.
		emptyView.troggle(false);
		xlistview = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<ProductBean>();
		mAdapter = new HotCateDetailAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				loadHotCate();
				loadData(pgnm);
			}
			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// pgnm is raised only in loadData's success path, so a failed page is retried with
				// the same number.
				loadData(pgnm + 1);
			}
		});
		
		mAdapter.setOnHotCateDetailListener(new HotCateDetailAdapter.OnHotCateDetailListener() {
			@Override
			public void onProductItemClick(ProductBean product) {
				Intent intent = AppIntent.getProductDetailActivity(mContext);
				intent.putExtra("KEY_ID", product.getProductId());
				startActivity(intent);
			}

			@Override
			public void onCateItemClick(HotCateBean cate) {
				Intent intent = AppIntent.getHotProductListActivity(mContext);
				intent.putExtra("KEY_TITLE", cate.getTitle());
				intent.putExtra("KEY_CATE_ID", cate.getHotCateId());
				startActivity(intent);
			}
		});
	}

	private void loadHotCate(){
		NetUtil netUtil = NetUtil.getInstance(mContext);
		netUtil.loadHotCateList(prodCateId, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);
				try {
					JSONObject jo = new JSONObject(body);
					// A non-success code or a parse error is ignored, and the adapter keeps its
					// previous sub-categories.
					if(jo.getInt("code") == AppCode.CODE_SUCCESS) {
						String items = jo.getJSONObject("data").getString("items");
						Type type = new TypeToken<List<HotCateBean>>(){}.getType();
						List<HotCateBean> temp = new Gson().fromJson(items, type);
						mAdapter.updateHotCate(temp);
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	
	/**热销分类下产品列表*/
	private void loadData(int pageNum) {
		NetUtil netUtil = NetUtil.getInstance(mContext);
		netUtil.loadProdHotCateList(pageNum, prodCateId, null, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);
				try {
					JSONObject jo = new JSONObject(body);
					if(jo.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = jo.getJSONObject("data");
						int totalNum = data.getInt("totalNum");
						String items = data.getString("items");
						Type type = new TypeToken<List<ProductBean>>(){}.getType();
						List<ProductBean> temp = new Gson().fromJson(items, type);
						
						if(state != AppConfig.ON_LOAD) {
							mData.clear();
						} else {
							pgnm++;
						}
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
						// Paging goes by the server total rather than page size. Example: with
						// totalNum 25 and pages of 10, load-more stays on at 10 and 20 rows and
						// turns off at 25.
						if(mData.size() < totalNum) {
							xlistview.setPullLoadEnable(true);
						} else {
							xlistview.setPullLoadEnable(false);
						}
					} else {
						Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					
				} finally {
					// Runs in finally, so the list is completed and the empty view updated even
					// when the reply fails to parse.
					onComplete(xlistview, state);
					emptyView.troggle(mData.isEmpty());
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
				// On failure the existing rows stay, and the empty view appears only if nothing
				// has been loaded yet.
				onComplete(xlistview, state);
				emptyView.troggle(mData.isEmpty());
			}
		});
	}
}
