/*
 * Shows one order, identified by KEY_ORDER_ID, in an XListView filled by OrderDetailAdapter.
 * initDatas triggers the first fetch, and pull-to-refresh repeats it, while load-more stays
 * disabled. The response's data.obj is parsed with Gson into an OrderDetailBean and handed to the
 * adapter. The adapter's callbacks open product or seller pages.
 */
package com.ellaza.xyj.app.activity.user;

import android.content.Intent;
import android.os.Bundle;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.user.adapter.OrderDetailAdapter;
import com.ellaza.xyj.app.bean.OrderDetailBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心-我的订单-订单详情
 * @ClassNmae：com.ellaza.xyj.app.activity.user.OrderDetailActivity
 */
public class OrderDetailActivity extends BaseActivity {

	public static final String KEY_ORDER_ID = "KEY_ORDER_ID";
	private XListView xlistview;
	private OrderDetailAdapter mAdapter;
	private OrderDetailBean mData;
	private int state; 							// 0 : onFisrt , 1 : onRefresh , 2 : onLoadMore
	/**
	 * Stays 0 when the intent carries no KEY_ORDER_ID, and that 0 is then sent as the order id.
	 */
	private int orderId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		
		NavView navView = (NavView) findViewById(R.id.Nav);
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
		orderId = getIntent().getIntExtra(KEY_ORDER_ID, 0);
		state = AppConfig.ON_FIRST_REFRESH;
		xlistview.fisrtRefresh();
		loadDatas();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullRefreshEnable(true);
		// The detail is a single object, so there are no further pages and onLoadMore is left
		// empty.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				loadDatas();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		
		mAdapter = new OrderDetailAdapter(mContext);
		mAdapter.setOnOrderDetailListener(new OrderDetailAdapter.OnOrderDetailListener() {
			
			// 跳转至 商品详情页
			@Override
			public void onSellerProInfo(int proId) {
				Intent intent = AppIntent.getProductDetailActivity(mContext);
				// The id is sent as a string extra under KEY_ID, the same form the seller branch
				// below uses.
				intent.putExtra("KEY_ID", String.valueOf(proId));
				startActivity(intent);
				
			}
			
			// 跳转至 店铺主页
			@Override
			public void onSellerInfo(int sellerId) {
				Intent intent =  AppIntent.getSellerDetailActivity(mContext);
				intent.putExtra("KEY_ID", String.valueOf(sellerId));
				startActivity(intent);
			}
		});
		xlistview.setAdapter(mAdapter);
	}

	private void loadDatas() {
		NetUtil.getInstance(mContext).loadOrderDetail(String.valueOf(orderId), new DefaultAsyncCallback(mContext){

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					// Any other code leaves the adapter's current data unchanged and shows nothing
					// to the user.
					if(code==AppCode.CODE_SUCCESS){
						JSONObject data = json.getJSONObject("data");
						String obj = data.getString("obj");
						Type beanType = new TypeToken<OrderDetailBean>() {}.getType();
						OrderDetailBean temp = new Gson().fromJson(obj, beanType);
						mAdapter.updateData(temp);
					}
				} catch (JSONException e) {
					//do nothing ...
				}finally{
					// Stops the refresh indicator whether the data was applied, the code was not a
					// success or the JSON could not be parsed.
					onComplete(xlistview,state);
				}
				
			}
		});
	}
	
}
