/*
 * Lists the sellers the user follows in a pull-to-refresh list, and tapping an entry opens that
 * seller's detail screen. initViews creates the list, the adapter and the backing list, and
 * initDatas then clears them and triggers the first load, so that order matters. Each reply either
 * replaces or appends to mData depending on state, and totalNum decides whether pull-to-load is
 * enabled.
 */
package com.ellaza.xyj.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.user.adapter.FocusSellerAdapter;
import com.ellaza.xyj.app.bean.FocusSellerBean;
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

public class FocusSellerActivity extends BaseActivity {

	private XListView xlistview;

	private List<FocusSellerBean> mData;

	private FocusSellerAdapter mAdapter;

	/**
	 * state records which list action started the current request and is read when its reply
	 * arrives. pgnm is the page counter: it is reset to 1 on refresh and raised by one for each
	 * appended page.
	 */
	private int state;
	private int pgnm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus_seller);
		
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
		// Starts from page 1 with an empty list, and fisrtRefresh is called on the list before the
		// request goes out.
		state = AppConfig.ON_FIRST_REFRESH;
		pgnm = 1;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadFocus();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Pull-to-load stays off until a reply shows more sellers exist than are listed.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				loadFocus();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as an index into mData, so it must equal the seller's
				// position there. Negative ids are ignored.
				int which = (int) id;
				if (which >= 0) {
					FocusSellerActivity.this.onItemClick(mData.get(which));
				}
			}
		});

		mData = new ArrayList<FocusSellerBean>();
		mAdapter = new FocusSellerAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
	}
	
	private void onItemClick(FocusSellerBean fsb) {
		Intent data = AppIntent.getSellerDetailActivity(mContext);
		// The seller ID goes under the literal key KEY_ID, which the detail screen must read.
		data.putExtra("KEY_ID", fsb.getSellerId());
		startActivity(data);
	}
	
	private void loadFocus() {
		NetUtil.getInstance(mContext).focusSeller(new DefaultAsyncCallback(mContext) {

				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					try {
						JSONObject json = new JSONObject(s);
						if(json.getInt("code") == AppCode.CODE_SUCCESS){
							JSONObject data=json.getJSONObject("data");
							int NumTotal = data.getInt("totalNum");
							String items = data.getString("items");
							//列表
						    Type typeOfT = new TypeToken<List<FocusSellerBean>>() {}.getType();
			                List<FocusSellerBean> temp = new Gson().fromJson(items, typeOfT);

			                // A first load or a refresh replaces the list. Only ON_LOAD appends
			                // and advances pgnm.
			                if (state != AppConfig.ON_LOAD) {
			                    mData.clear();
			                }
			                else {
			                    pgnm++;
			                }
			                mData.addAll(temp);
			                mAdapter.notifyDataSetChanged();

			                // For example, totalNum 25 with 10 loaded enables pull-to-load, while
			                // 25 of 25 disables it.
			                if(NumTotal > mData.size()){
			                    xlistview.setPullLoadEnable(true);
			                }
			                else {
			                    xlistview.setPullLoadEnable(false);
			                }
						}
					} 
					catch (JSONException e) {
					}
					finally {
						// Runs for every reply that reaches onSuccess, even one with a failure
						// code or bad JSON, so the list's refresh or load state is handed to
						// onComplete whatever the reply held.
						onComplete(xlistview, state);
					}
				}
			}
		);
	}
}
