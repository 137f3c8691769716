/*
 * Shows the logged-in user's cart grouped by seller, with a total, and turns adapter callbacks
 * into cart requests. Each change shows the loading dialog and uses changeCallback, which reloads
 * on a success code and toasts the server message either way. loadData then rebuilds mData, and
 * showTotal recomputes the total and redraws the list. Without MyApp.uid the list is emptied
 * instead of loaded, and the buttons lead to login.
 */
package com.ellaza.xyj.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.fragment.BaseFragment;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.CartItemBean;
import com.ellaza.xyj.app.bean.CartItemBean.CartProductBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.fragment.adapter.CartAdapter;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车：按商家分组的商品、合计与结算
 */
public class CartFragment extends BaseFragment implements CartAdapter.OnCartListener, View.OnClickListener {

	private CartAdapter mAdapter;
	/**
	 * Shared with CartAdapter; it is cleared and refilled in place, so the adapter keeps the same
	 * list instance.
	 */
	private List<CartItemBean> mData;
	private TextView totalTxt;
	private LoadingDialog mLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cart, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 隐藏时不加载，显示时（含登录返回）刷新
		if (!isHidden())
			initDatas();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible without a login, the login screen opens and initDatas
		// still runs, which empties the list and zeroes the total.
		if (!hidden) {
			if (MyApp.uid == null)
				startActivity(AppIntent.getLoginActivity(mContext));
			initDatas();
		}
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		totalTxt = (TextView) findViewById(R.id.TextView_total);
		ListView listview = (ListView) findViewById(R.id.listview);
		mData = new ArrayList<CartItemBean>();
		mAdapter = new CartAdapter(mContext, mData);
		mAdapter.setOnCartListener(this);
		listview.setAdapter(mAdapter);
		findViewById(R.id.Btn_settle).setOnClickListener(this);
		findViewById(R.id.Btn_clear).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		if (MyApp.uid == null) {
			mData.clear();
			// showTotal also notifies the adapter, so the emptied list redraws.
			showTotal();
		} else {
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons require a login; once logged in, any click other than settle is treated as
		// clear.
		if (MyApp.uid == null) {
			startActivity(AppIntent.getLoginActivity(mContext));
		} else if (v.getId() == R.id.Btn_settle) {
			startActivity(AppIntent.getOrderActivity(mContext));
		} else {
			mLoadingDialog.show();
			NetUtil.getInstance(mContext).delAllPro(changeCallback());
		}
	}

	private void loadData() {
		NetUtil.getInstance(mContext).loadShopTrolleyList(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = json.getJSONObject("data");
						// The list is cleared only after a success code, so a failed response
						// leaves the previous cart on screen; a reply without "items" yields an
						// empty cart.
						mData.clear();
						if (data.has("items")) {
							Type typeOfT = new TypeToken<List<CartItemBean>>(){}.getType();
							List<CartItemBean> temp = new Gson().fromJson(data.getString("items"), typeOfT);
							mData.addAll(temp);
						}
						showTotal();
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	/** 合计 = 单价 x 件数 */
	private void showTotal() {
		float total = 0;
		for (CartItemBean seller : mData) {
			for (CartProductBean p : seller.getItemsPro()) {
				// Each price goes through TextUtil.toFloat with 0 as the fallback. For example,
				// items at "12.50" x2 and "3" x1 add up to 28.0.
				total += TextUtil.toFloat(p.getPresPrice(), 0) * p.getNumber();
			}
		}
		// Two decimals are always shown, so 28.0 displays as 28.00 after the label.
		totalTxt.setText(String.format("合计：￥%.2f", total));
		mAdapter.notifyDataSetChanged();
	}

	/** 购物车改动后刷新列表并提示服务器消息 */
	private DefaultAsyncCallback changeCallback() {
		return new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS)
						loadData();
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}
			}
		};
	}

	@Override
	public void onAdd(CartItemBean seller, CartProductBean product) {
		mLoadingDialog.show();
		// Adding needs both the seller id and the product id; the removal calls below each send a
		// single id.
		NetUtil.getInstance(mContext).addShopTrolley(seller.getSellerId(), product.getProductId(), changeCallback());
	}

	@Override
	public void onMinus(CartItemBean item, CartProductBean product) {
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).delPro(product.getProductId(), changeCallback());
	}

	@Override
	public void onSellerClick(CartItemBean item) {
		Intent intent = AppIntent.getSellerDetailActivity(mContext);
		// Both detail screens receive their id under the same "KEY_ID" extra.
		intent.putExtra("KEY_ID", item.getSellerId());
		startActivity(intent);
	}

	@Override
	public void onItemDel(CartItemBean item) {
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).delsellerPro(item.getSellerId(), changeCallback());
	}

	@Override
	public void onProItemDel(CartItemBean seller, CartProductBean product) {
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).proItemDel(product.getProductId(), changeCallback());
	}

	@Override
	public void onProductItemClick(CartProductBean item) {
		Intent intent = AppIntent.getProductDetailActivity(mContext);
		intent.putExtra("KEY_ID", item.getProductId());
		startActivity(intent);
	}
}
