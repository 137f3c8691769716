/*
 * Shows a paged message list fetched through NetUtil in a pull-to-refresh XListView, and opens a
 * product detail page when a row is tapped. The state field records why a request was made (first
 * load, pull refresh or load more), and pgnm records the last page merged into mData. Both are set
 * before loadData and read again in its callback. A successful response either replaces or extends
 * mData, and then the list's load-more switch and the empty view are updated from the new
 * contents. onCreate must run initViews before initDatas, because the first load uses the list
 * view and adapter that initViews creates.
 */
package com.ellaza.xyj.app.activity.user;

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
import com.ellaza.xyj.app.activity.user.adapter.MyMessageAdapter;
import com.ellaza.xyj.app.bean.MyMessageBean;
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

/**
 * 用户中心-我的消息
 * @ClassNmae：com.ellaza.xyj.app.activity.user.MyMessageActivity
 */
public class MyMessageActivity extends BaseActivity {
	
	private XListView xlistview;
	private EmptyView emptyView;
	private int state; 							// 0 : onFisrt , 1 : onRefresh , 2 : onLoadMore
	/**
	 * pgnm only advances after a load-more succeeds, so a failed load-more asks for the same next
	 * page again.
	 */
	private int pgnm; 							// 默认为1
	private MyMessageAdapter mAdapter;
	private List<MyMessageBean> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		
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
		firstLoad();
	}
	
	/**
	 * Resets to page 1 and shows the list's first-refresh indicator before the request is sent.
	 */
	private void firstLoad() {
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	@Override
	protected void initViews() {
		emptyView = (EmptyView) findViewById(R.id.EmptyView);
		// Hidden until a response or a failure shows whether mData is empty.
		emptyView.troggle(false);
		
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more starts disabled and is only turned on once a response reports more items than
		// are held.
		xlistview.setPullLoadEnable(false);
		
		mData = new ArrayList<MyMessageBean>();
		// The adapter shares the mData list, so changes to mData appear after
		// notifyDataSetChanged.
		mAdapter = new MyMessageAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				pgnm = 1;
				state = AppConfig.ON_REFRESH;
				loadData(pgnm);
			}
			
			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// Requests the page after pgnm without changing pgnm; onSuccess increments it only
				// when this load succeeds.
				loadData(pgnm+1);
			}
		});

		// item点击跳转至商品详情页面
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paret, View view, int pos, long id) {
				// The row id, not pos, is the index into mData; a negative id is skipped so no
				// lookup is made for it.
				int which = (int) id;
				if(which>=0) {
					Intent intent = AppIntent.getProductDetailActivity(mContext);
					intent.putExtra("KEY_ID", mData.get(which).getProductId());
					startActivity(intent);
				}
			}
		});
		
	}

	private void loadData(int page) {
		NetUtil.getInstance(mContext).loadMessageList(page, new DefaultAsyncCallback(mContext) {

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load pauses for one second here; refresh and load-more go
				// straight on.
				if(state==AppConfig.ON_FIRST_REFRESH){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					if(code==AppCode.CODE_SUCCESS){
						JSONObject data = json.getJSONObject("data");
						int totalNum = data.getInt("totalNum");//数据总量
						String items = data.getString("items");
						Type listType = new TypeToken<List<MyMessageBean>>() {}.getType();
						List<MyMessageBean> temp = new Gson().fromJson(items, listType);
						
						// First load and refresh replace the list; a load-more appends and records
						// that page pgnm+1 was merged.
						if (state != AppConfig.ON_LOAD) {
							mData.clear();
						}else{
							pgnm++;
						}
							
						mData.addAll(temp);//追加数据
						mAdapter.notifyDataSetChanged();//数据源变化，及时通知适配器更新列表
						
						// Example: totalNum 25 with 20 items held keeps load-more on; once a later
						// page brings the count to 25 it is turned off.
						if(mData.size()<totalNum)
							xlistview.setPullLoadEnable(true);//数据没有到低时，LoadMore可用 
						else
							xlistview.setPullLoadEnable(false);//数据到底时，LoadMore不可用
					}else{
						String msg = json.getString("msg");
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					//do nothing... 
				}finally{
					// Runs on success, on a non-success code and on unparsable JSON, so the
					// refresh or load indicator is stopped and the empty view matches mData.
					onComplete(xlistview,state);
					emptyView.troggle(mData.isEmpty());
				}
			}
			
			@Override
			public void onFail(int statusCode,String err) {
				// A failed request leaves mData as it was and only ends the indicator and updates
				// the empty view.
				onComplete(xlistview,state);
				emptyView.troggle(mData.isEmpty());
			}
		});
	}
}
