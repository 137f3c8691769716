/*
 * Shows a paged list of withdrawal records in an XListView, with pull-to-refresh and pull-up
 * loading. pgnm and state are shared between the listeners and the response callback. Refresh
 * paths reset to page 1, while load-more asks for pgnm+1 and advances pgnm only when that response
 * succeeds. Each response either replaces or extends mData, and load-more is enabled only while
 * fewer items than totalNum are loaded. updateMoneyData lets the host reload the list from page 1.
 */
package com.ellaza.xyj.app.fragment.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.fragment.BaseFragment;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.EmptyView;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.MyMoneyBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.fragment.adapter.MoneyListAdapter;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * title:我的钱包提现记录布局
 */
public class MoneyListFragment extends BaseFragment {

	private TextView nameTxt;
	private EmptyView emptyView;
	private XListView xlistview;
	private List<MyMoneyBean> mData;
	private MoneyListAdapter mAdapter;
	
	/**
	 * Last page loaded successfully; refresh paths reset it to 1.
	 */
	private int pgnm;//页码
	/**
	 * Holds AppConfig state constants; the callback uses it to decide between clearing the list
	 * and appending to it.
	 */
	private int state;//0 第一次加载/1 下拉刷新/2上拉加载更多
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_money_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		nameTxt.setText("欢迎您，"+MyApp.user.getNickname());	
		firstLoad();
	}

	/**
	 * Public entry point that reloads the list from page 1 and replaces its contents.
	 */
	public void updateMoneyData() {
		firstLoad();
	}
	
	/**
	 * 第一次加载/相当于手动下拉刷新
	 */
	private void firstLoad() {
		pgnm=1;
		state=AppConfig.ON_FIRST_REFRESH;
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	@Override
	protected void initViews() {
		emptyView=(EmptyView) findViewById(R.id.EmptyView);
		// The empty view stays hidden until the first response or failure decides whether the list
		// is empty.
		emptyView.troggle(false);
		
		nameTxt=(TextView)findViewById(R.id.TextView_name);
		
		xlistview=(XListView)findViewById(R.id.xlistview);
		mData=new ArrayList<MyMoneyBean>();
		mAdapter=new MoneyListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		// Load-more stays off until a response reports a totalNum above the number of loaded
		// items.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {//下拉刷新
				state=AppConfig.ON_REFRESH;
				pgnm=1;
				loadData(pgnm);
			}
			@Override
			public void onLoadMore() {//上拉加载更多
				state=AppConfig.ON_LOAD;
				// pgnm is not changed here, so a failed load-more leaves it as is and the next
				// attempt asks for the same page again.
				loadData(pgnm+1);
			}
		});
	}
	
	
	/**
	 * 获取提现记录列表数据
	 * @param pageNum  页码
	 */
	private void loadData(int pageNum){
		NetUtil.getInstance(mContext).loadCashList(pageNum,new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json=new JSONObject(s);
					if(json.getInt("code")==AppCode.CODE_SUCCESS){
						JSONObject jObj=json.getJSONObject("data");
						int totalNum=jObj.getInt("totalNum");
						String  items=jObj.getString("items");
						Type type= new TypeToken<List<MyMoneyBean>>() { }.getType();
						List<MyMoneyBean> tempList=new Gson().fromJson(items, type);
						
						// Example: with totalNum 25, page 1 returns 10 items, so 10 < 25 and
						// load-more turns on. Page 2 brings the total to 20, and page 3 adds 5 to
						// reach 25, which turns load-more off.
						if(state!=AppConfig.ON_LOAD){//首次加载或下拉刷新情况
							mData.clear();
						}else{//上拉加载更多情况
							pgnm=pgnm+1;
						}
						mData.addAll(tempList);
						mAdapter.notifyDataSetChanged();
						if(mData.size()<totalNum){//可以再次加载
							
							xlistview.setPullLoadEnable(true);
						}else{
							xlistview.setPullLoadEnable(false);
						}
						
					}else{
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// The finally block still runs after this return, so the list's refresh state
					// is ended and the empty view is updated even when parsing fails.
					return;
				}finally{
					onComplete(xlistview, state);
					emptyView.troggle(mData.isEmpty());
				}
			}
			
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only on the first refresh does this start hook pause for 1000 ms on the thread
				// that calls it.
				if(state==AppConfig.ON_FIRST_REFRESH){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFail(int code, String s) {
				// On failure, mData and pgnm are left unchanged; only the list's refresh state and
				// the empty view are updated.
				onComplete(xlistview, state);
				emptyView.troggle(mData.isEmpty());
			}
		});
	}
}
