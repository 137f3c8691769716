/*
 * Pages through live sellers into a pull-to-refresh list and handles the follow, share and open
 * actions from each row. The list listener and the response handler share pgnm and state. A first
 * load or refresh requests page 1 and replaces mData; load-more requests pgnm + 1 and appends, and
 * pgnm advances only when that page arrives. Load-more stays enabled only while fewer sellers are
 * held than the server's total.
 */
package com.ellaza.xyj.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.fragment.BaseFragment;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.SellerBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.fragment.adapter.SellerAdapter;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现场：直播中的商家列表
 */
public class SpotFragment extends BaseFragment {

	private XListView xlistview;
	private SellerAdapter mAdapter;
	private List<SellerBean> mData;
	private LoadingDialog mLoadingDialog;

	/**
	 * Last page loaded successfully, starting at 1.
	 */
	private int pgnm;
	/**
	 * The response handler reads this field, so a reply is handled under whichever state was set
	 * most recently, not the state at request time.
	 */
	private int state; //0 首次加载, 1 刷新, 2 加载更多

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_spot, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more starts disabled; it is turned on only after a response shows that more sellers
		// remain.
		xlistview.setPullLoadEnable(false);
		mData = new ArrayList<SellerBean>();
		mAdapter = new SellerAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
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
				// Requests the next page without bumping pgnm yet, so after a failed request the
				// same page is requested again.
				loadData(pgnm + 1);
			}
		});
		mAdapter.setOnSellerListener(new SellerAdapter.OnSellerListener() {
			@Override
			public void onShare(SellerBean seller) {
				showShare(seller);
			}

			@Override
			public void onItemClick(int index, SellerBean seller) {
				Intent intent = AppIntent.getSellerDetailActivity(mContext);
				intent.putExtra("KEY_ID", seller.getSellerId());
				intent.putExtra("KEY_LIVE_ID", seller.getLiveId());
				startActivity(intent);
			}

			@Override
			public void onFocus(SellerBean seller) {
				// Following needs a login; without MyApp.uid the login screen opens instead.
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					focus(seller);
				}
			}
		});
	}

	private void loadData(int pageNum) {
		// 国家类型 0 为全部
		NetUtil.getInstance(mContext).loadSellerList(0, pageNum, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);
				try {
					JSONObject jo = new JSONObject(body);
					if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = jo.getJSONObject("data");
						int totalNum = data.getInt("totalNum");
						Type type = new TypeToken<List<SellerBean>>(){}.getType();
						List<SellerBean> temp = new Gson().fromJson(data.getString("items"), type);
						// Replies other than load-more replace the list. A load-more reply
						// increments pgnm, e.g. from 2 to 3 once page 3 arrives.
						if (state != AppConfig.ON_LOAD) {
							mData.clear();
						} else {
							pgnm++;
						}
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
						// With totalNum 25, holding 20 sellers keeps load-more on, and holding 25
						// turns it off.
						xlistview.setPullLoadEnable(mData.size() < totalNum);
					} else {
						Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				} finally {
					// onComplete gets the current state after a success, an error code or a parse
					// failure alike; onFail calls it too, so every request ends with it.
					onComplete(xlistview, state);
				}
			}

			@Override
			public void onFail(int statusCode, String content) {
				onComplete(xlistview, state);
			}
		});
	}

	/** 关注或取消关注 */
	private void focus(final SellerBean seller) {
		// "1" means currently followed; any other value, including null, counts as not followed
		// and leads to a follow request.
		final boolean followed = "1".equals(seller.getAttenSta());
		DefaultAsyncCallback callback = new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						seller.setAttenSta(followed ? "0" : "1");
						// On success the flag flips and the fan count moves by one, e.g. a
						// followed seller with "10" fans becomes "0" and "9". A non-numeric count
						// starts from 0.
						int fans = TextUtil.toInt(seller.getFansNum(), 0) + (followed ? -1 : 1);
						seller.setFansNum(String.valueOf(fans));
						mAdapter.notifyDataSetChanged();
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}
			}
		};
		mLoadingDialog.show();
		if (followed)
			NetUtil.getInstance(mContext).delAtten(seller.getSellerId(), callback);
		else
			NetUtil.getInstance(mContext).addAtten(seller.getSellerId(), callback);
	}

	private void showShare(SellerBean seller) {
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.addHiddenPlatform(QQ.NAME);
		String url = seller.getLnkSellerUrl();
		// Without a seller link, a fixed site address is used for both the title link and the
		// content link.
		if (TextUtil.isEmpty(url)) url = "http://shop.example";
		oks.setTitle(seller.getSellerName());
		oks.setTitleUrl(url);
		oks.setText(seller.getSellerName());
		oks.setUrl(url);
		// An image is attached only when the seller has a logo address.
		if (!TextUtil.isEmpty(seller.getLogoUrl()))
			oks.setImageUrl(seller.getLogoUrl());
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://shop.example");
		oks.show(mContext);
	}
}
