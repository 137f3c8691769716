/*
 * Shows the user's saved addresses in a pull-to-refresh list, lets one be marked as the default
 * and opens the add or edit screen. Every onResume runs a first-refresh load, so the list is
 * fetched again when the user returns from editing or adding. The state field records whether a
 * load is a first or a pull refresh and is handed to onComplete when that load ends, whether or
 * not it succeeds.
 */
package com.ellaza.xyj.app.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.address.adapter.MyAddressAdapter;
import com.ellaza.xyj.app.bean.AddressBean;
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

public class MyAddressActivity extends BaseActivity {

	private XListView				xListView;
	private MyAddressAdapter	mAdapter;
	/**
	 * Backing list held by the adapter; it is refilled in place rather than replaced, so the
	 * adapter keeps seeing the same object.
	 */
	private List<AddressBean>	mData;

	/**
	 * Kind of load in progress, one of the AppConfig refresh constants; it is set before loadData
	 * and read when the load finishes.
	 */
	private int						state;
	private LoadingDialog			mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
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
	protected void onResume() {
		super.onResume();
		// Loading here rather than in initDatas also covers the first display, since onResume
		// follows onCreate.
		firstLoad();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullRefreshEnable(true);
		// Only pull-to-refresh is enabled; the whole list arrives in one response, so onLoadMore
		// has nothing to do.
		xListView.setPullLoadEnable(false);
		mData = new ArrayList<AddressBean>();
		mAdapter = new MyAddressAdapter(this, mData);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				loadData();
			}

			@Override
			public void onLoadMore() {

			}
		});
		findViewById(R.id.Btn_addNew).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getAddAddressActivity(mContext));
			}
		});

		mAdapter.setOnAddressListener(new MyAddressAdapter.OnAddressListener() {
			@Override
			public void onItemClick(AddressBean preD, AddressBean d) {
				setDefAddress(preD, d);
			}

			@Override
			public void onEdit(AddressBean d) {
				Intent intent = AppIntent.getEditAddressActivity(mContext);
				// The edit screen loads the full record itself from this id.
				intent.putExtra(EditAddressActivity.KEY_ID, d.getAddressId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
	}

	private void firstLoad() {
		state = AppConfig.ON_FIRST_REFRESH;
		xListView.fisrtRefresh();
		loadData();
	}

	/**
	 * preD is the previous default and may be null. On a success code the two statuses are flipped
	 * locally to 0 and 1 and the list is redrawn, without reloading it.
	 */
	private void setDefAddress(final AddressBean preD, final AddressBean d) {
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).defaAddress(d.getAddressId(), new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject res = new JSONObject(s);
					if (res.getInt("code") == AppCode.CODE_SUCCESS) {
						if (preD != null) {
							preD.setStatus(0);
						}
						d.setStatus(1);
						mAdapter.notifyDataSetChanged();
					}
					Toast.makeText(mContext, res.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {

				}
			}
		});
	}

	private void loadData() {
		NetUtil.getInstance(mContext).getAddressList(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				onComplete(xListView, state);
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only a first refresh blocks the start hook's thread for one second; pull
				// refreshes start at once.
				if (state == AppConfig.ON_FIRST_REFRESH) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Parses data.items as a JSON array of AddressBean and replaces the list contents. The finally
	 * block ends the refresh indicator for this state even after an error code or a parse failure.
	 */
	private void doRes(String s) {
		try {
			JSONObject res = new JSONObject(s);
			if (res.getInt("code") == AppCode.CODE_SUCCESS) {
				JSONObject data = res.getJSONObject("data");
				String items = data.getString("items");
				Type type = new TypeToken<List<AddressBean>>() {
				}.getType();
				List<AddressBean> temp = new Gson().fromJson(items, type);
				mData.clear();
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(mContext, res.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			onComplete(xListView, state);
		}
	}
}
