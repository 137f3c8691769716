/*
 * Shows one category of the user's orders in a paged pull-to-refresh list, fetched from
 * NetUtil.loadOrdList with the order type read from the fragment arguments. The fields pgnm and
 * state are shared between the list listener and the network callback. state records which kind of
 * request is pending, so onSuccess knows whether to replace or append. pgnm moves forward only
 * after a load-more succeeds. Row buttons open other screens with request code 0, and a result
 * carrying isUpdate restarts loading from page 1.
 */
package com.ellaza.xyj.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.commonlibs.fragment.BaseFragment;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.EmptyView;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.user.MyOrderActivity;
import com.ellaza.xyj.app.activity.user.adapter.OrderItemAdapter;
import com.ellaza.xyj.app.bean.MyOrderBean;
import com.ellaza.xyj.app.bean.OrderBean;
import com.ellaza.xyj.app.chat.activity.ChatActivity;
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

public class OrderItemFragment extends BaseFragment {
	public static final String KEY_ORDER_TYPE = "KEY_ORDER_TYPE";

	private XListView xlistview;
	private OrderItemAdapter mAdapter;
	private List<MyOrderBean> mData;
	private EmptyView emptyView;
	private int pgnm, state, orderType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_item, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must exist before initDatas, because firstLoad drives xlistview directly.
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		// Arguments must be set on this fragment; a missing key reads as 0.
		orderType = getArguments().getInt(KEY_ORDER_TYPE);
		firstLoad();
	}

	/**
	 * Resets paging and marks the pending request as the first load, so the next success replaces
	 * the list instead of appending.
	 */
	private void firstLoad() {
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	/**
	 * Lets the host reload this tab: it rereads the order type and starts again from page 1.
	 */
	public void updateCurrentData() {
		initDatas();
	}

	@Override
	protected void initViews() {
		emptyView = (EmptyView) findViewById(R.id.EmptyView);
		// The empty view stays hidden until the first response or failure decides whether rows
		// exist.
		emptyView.troggle(false);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// loadData only clears and refills this same list object and then notifies mAdapter, so
		// rows and pos indexes stay in step with the adapter.
		mData = new ArrayList<MyOrderBean>();
		mAdapter = new OrderItemAdapter(mContext, mData);
		mAdapter.setOnOrderItemClickListener(new OrderItemAdapter.OnOrderItemClickListener() {

			@Override
			public void onChat(String chatTo) {
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("userId", chatTo);
				startActivity(intent);
			}

			@Override
			public void onStateClick(int orderSta, int which, int pos) {
				// pos indexes mData directly, so it must come from the adapter's current rows.
				MyOrderBean d = mData.get(pos);

				// which selects the button on the row (1 or 2); orderSta is the order state, and
				// state and button pairs not handled here do nothing.
				if (which == 1) {
					if (orderSta == 1) {// 待付款
						Intent intent = AppIntent
								.getRefunReasonActivity(mContext);
						// The order id goes out as a String here, while onItemClick passes the raw
						// getOrderId value.
						intent.putExtra("KEY_ORDER_ID",
								String.valueOf(d.getOrderId()));
						// Request code 0 is the one onActivityResult checks before reloading.
						startActivityForResult(intent, 0);
					} else if (orderSta == 4) {// 待收货
						Intent intent = AppIntent.getConfirmActivity(mContext);
						intent.putExtra("KEY_ORDER_ID",
								String.valueOf(d.getOrderId()));
						startActivityForResult(intent, 0);
					} else if (orderSta == 5) {// 交易成功

						// Only commSta "0" opens the appraise screen; any other value makes this
						// button do nothing.
						if ("0".equals(d.getCommSta())) {
							Intent intent = AppIntent
									.getAppraiseActivity(mContext);
							intent.putExtra("KEY_ORDER_ID",
									String.valueOf(d.getOrderId()));
							startActivityForResult(intent, 0);
						}
					}
				} else if (which == 2) {
					if (orderSta == 1) {
						// Builds a payment payload from the row. It is started without a result,
						// so returning from payment does not reload the list.
						OrderBean od = new OrderBean();
						od.setOrderId(String.valueOf(d.getOrderId()));
						od.setTotal(String.valueOf(d.getPayMoney()));
						od.setOrderNumber(String.valueOf(d.getNumber()));
						Intent intent = AppIntent
								.getSubmitOrderActivity(mContext);
						intent.putExtra("KEY_DATA", od);
						startActivity(intent);
					} else if (orderSta == 7) {
						Intent intent = AppIntent
								.getRefundRecordActivity(mContext);
						intent.putExtra("KEY_ORDER_ID",
								String.valueOf(d.getOrderId()));
						startActivityForResult(intent, 0);
					} else if (orderSta == 4) {
						// An empty refundSta opens the refund request screen; any existing refund
						// state shows the refund record instead.
						if (TextUtil.isEmpty(d.getRefundSta())) {
							Intent intent = AppIntent
									.getRefundActivity(mContext);
							intent.putExtra("KEY_ORDER_ID",
									String.valueOf(d.getOrderId()));
							startActivityForResult(intent, 0);
						} else {
							Intent intent = AppIntent
									.getRefundRecordActivity(mContext);
							intent.putExtra("KEY_ORDER_ID",
									String.valueOf(d.getOrderId()));
							startActivityForResult(intent, 0);
						}
					}
				}
			}

			@Override
			public void onItemClick(MyOrderBean d) {
				Intent intent = AppIntent.getOrderDetailActivity(mContext);
				intent.putExtra("KEY_ORDER_ID", d.getOrderId());
				startActivity(intent);
			}
		});

		xlistview.setAdapter(mAdapter);
		// Load-more stays off until a response shows that rows remain beyond those loaded.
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
				// pgnm is not changed here; onSuccess adds one only when the page arrives, so a
				// failed load-more retries the same page.
				loadData(pgnm + 1);
			}
		});
	}

	private void loadData(int page) {
		NetUtil.getInstance(mContext).loadOrdList(orderType, page,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject json = new JSONObject(result);
							// A non-success code shows the server's msg and leaves the list as it
							// was.
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								JSONObject data = json.getJSONObject("data");
								int totalNum = data.getInt("totalNum");

								// The refund count is passed to the host, which must be a
								// MyOrderActivity for the cast to hold.
								String refundNum = data
										.getString("refundNum");

								// the screen may have been left while the list loaded
								if (getActivity() != null) {
									((MyOrderActivity) getActivity())
											.updateRefundNum(refundNum);
								}

								// A response without sellerItems counts as an empty page: a
								// refresh clears the list, and a load-more still advances pgnm.
								if (data.has("sellerItems")) {
									String items = data.getString("sellerItems");
									Type typeOfT = new TypeToken<List<MyOrderBean>>() {
									}.getType();
									List<MyOrderBean> temp = new Gson()
											.fromJson(items, typeOfT);
									if (state != AppConfig.ON_LOAD) {
										mData.clear();
									} else {
										pgnm += 1;
									}
									mData.addAll(temp);
									mAdapter.notifyDataSetChanged();
									// For example, with totalNum 25 and 10 rows a page, 10 or 20
									// loaded keeps load-more on, and 25 turns it off.
									if (mData.size() < totalNum) {
										xlistview.setPullLoadEnable(true);
									} else {
										xlistview.setPullLoadEnable(false);
									}
								} else {
									if (state != AppConfig.ON_LOAD) {
										mData.clear();
									} else {
										pgnm += 1;
									}
									mAdapter.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(mContext,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						} finally {
							// The finally block runs after success, error codes and swallowed JSON
							// errors alike, so the list always ends its loading state and the
							// empty view matches mData.
							onComplete(xlistview, state);
							emptyView.troggle(mData.isEmpty());
						}
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only the first load waits 1000 ms after the start notification; refresh
						// and load-more go straight on.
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
						// On failure the data is untouched, but the list is completed and the
						// empty view is updated as on success.
						onComplete(xlistview, state);
						emptyView.troggle(mData.isEmpty());
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// Only a true isUpdate extra reloads; an absent extra reads as false.
			Boolean isRefresh = data.getBooleanExtra("isUpdate", false);
			if (isRefresh) {
				firstLoad();
			}
		}
	}
}
