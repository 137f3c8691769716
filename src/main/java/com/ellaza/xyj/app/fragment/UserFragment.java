/*
 * Shows the signed-in user's profile page and routes taps to account, order, wallet, message and
 * info screens. onActivityCreated calls initViews, which looks up and wires every view once.
 * initDatas then refreshes the login-dependent content on every resume and whenever the fragment
 * is shown again. With a uid it fires two asynchronous NetUtil requests whose callbacks write the
 * balance and the order-count badges into those same view fields; without one it resets to the
 * signed-out look. initViews must therefore run before initDatas or any callback touches a view.
 */
package com.ellaza.xyj.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.fragment.BaseFragment;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.AppUpdateUtil;
import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.KeyValueRow;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.MoneyBean;
import com.ellaza.xyj.app.bean.VersionBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: initViews registers this fragment as the listener on every row and
 * button, and onClick dispatches on the view id.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
	private ImageView headIcon;
	private TextView loginTxt;
	private TextView moneyTxt;
	private View logoutBtn;
	private View containerOrder;
	private KeyValueRow updateRow;

	/**
	 * Shared by the version check and logout flows; it is shown before each request and handed to
	 * that request's DefaultAsyncCallback.
	 */
	private LoadingDialog mLoadingDialog;
	/**
	 * Rebuilt on every initDatas call. It shows the default head icon for an empty URL, while
	 * loading and on failure, and rounds the avatar with radius 200.
	 */
	private DisplayImageOptions options;

	private TextView unpayTxt;
	private TextView unsendTxt;
	private TextView unrecTxt;
	private TextView unrefundTxt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout_ attributes from XML are not resolved
		// against container.
		View view = inflater.inflate(R.layout.fragment_user, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once here, before the first onResume, so every view field is set before initDatas
		// or a network callback uses it.
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume picks up login or logout changes made in other activities.
		initDatas();
		MobclickAgent.onPageStart("UserFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserFragment");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Tab switching via show/hide does not trigger onResume, so data is refreshed here only
		// when the fragment becomes visible.
		if (!hidden) {
			initDatas();
		}
	}

	@Override
	protected void initDatas() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_head_icon)
				.showImageOnLoading(R.drawable.default_head_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.default_head_icon)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200)).build();

		// A non-null uid is the only login test; MyApp.user is then dereferenced without a null
		// check.
		if (MyApp.uid != null) {
			// 登录之后
			moneyTxt.setText("￥0");
			getAccoBalan();
			// Only the counts in the response are used here; the order list itself is ignored,
			// which is why the first page is enough.
			loadOrderData(1);
			String name = MyApp.user.getNickname();
			if (name == null) {
				name = MyApp.user.getUn();
			}
			loginTxt.setText(name);
			ImageLoader.getInstance().displayImage(MyApp.user.getImgUrl(),
					headIcon, options);
			logoutBtn.setVisibility(View.VISIBLE);
		} else {
			// 未登录
			loginTxt.setText("登录/注册");
			moneyTxt.setText("￥0");
			headIcon.setImageResource(R.drawable.default_head_icon);
			logoutBtn.setVisibility(View.GONE);
		}
		// 版本
		String version = "1.0";
		try {
			version = MyApp.instance.getVersionCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateRow.setValue("当前版本 v" + version);
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		headIcon = (ImageView) findViewById(R.id.ImageView_headIcon);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headIcon.getLayoutParams();
		// Square avatar sized to a sixth of the screen width, e.g. 1080 px wide gives 180 × 180.
		lp.height = lp.width = ScreenUtil.getScreenWidth(mContext) / 6;
		headIcon.setLayoutParams(lp);
		loginTxt = (TextView) findViewById(R.id.TextView_login);
		findViewById(R.id.Btn_login).setOnClickListener(this);

		unpayTxt = (TextView) findViewById(R.id.Nav_unpay_Quantity);
		unsendTxt = (TextView) findViewById(R.id.Nav_unsend_Quantity);
		unrecTxt = (TextView) findViewById(R.id.Nav_unrec_Quantity);
		unrefundTxt = (TextView) findViewById(R.id.Nav_unback_Quantity);

		KeyValueRow orderRow = (KeyValueRow) findViewById(R.id.Row_myOrder);
		orderRow.setKey("我的订单");
		orderRow.setArrowRes(R.drawable.arrow_icon);
		orderRow.setOnClickListener(this);

		containerOrder = findViewById(R.id.Contanier_order);
		LinearLayout.LayoutParams lp_containerOrder = (LinearLayout.LayoutParams) containerOrder.getLayoutParams();
		lp_containerOrder.width = ScreenUtil.getScreenWidth(mContext);
		// Integer math: for a 1080 px screen, 1080/4 = 270, ×3 = 810, /4 = 202, so the order bar
		// is 202 px tall, three quarters of one quarter-width cell.
		lp_containerOrder.height = (lp_containerOrder.width / 4) * 3 / 4;
		containerOrder.setLayoutParams(lp_containerOrder);

		KeyValueRow commentRow = (KeyValueRow) findViewById(R.id.Row_comment);
		commentRow.setKey("我的询问");
		commentRow.setArrowRes(R.drawable.arrow_icon);
		commentRow.setOnClickListener(this);
		commentRow.setImg(R.drawable.user_icon_2);

		KeyValueRow favoriteRow = (KeyValueRow) findViewById(R.id.Row_favorite);
		favoriteRow.setKey("收藏的宝贝");
		favoriteRow.setArrowRes(R.drawable.arrow_icon);
		favoriteRow.setOnClickListener(this);
		favoriteRow.setImg(R.drawable.user_icon_3);

		KeyValueRow focusRow = (KeyValueRow) findViewById(R.id.Row_focus);
		focusRow.setKey("关注卖家");
		focusRow.setArrowRes(R.drawable.arrow_icon);
		focusRow.setOnClickListener(this);
		focusRow.setImg(R.drawable.user_icon_4);

		KeyValueRow questionRow = (KeyValueRow) findViewById(R.id.Row_question);
		questionRow.setKey("常见问题");
		questionRow.setArrowRes(R.drawable.arrow_icon);
		questionRow.setOnClickListener(this);
		questionRow.setImg(R.drawable.user_icon_5);

		KeyValueRow facebackRow = (KeyValueRow) findViewById(R.id.Row_feedback);
		facebackRow.setKey("意见反馈");
		facebackRow.setArrowRes(R.drawable.arrow_icon);
		facebackRow.setOnClickListener(this);
		facebackRow.setImg(R.drawable.user_icon_6);

		KeyValueRow aboutUsRow = (KeyValueRow) findViewById(R.id.Row_aboutUs);
		aboutUsRow.setKey("关于我们");
		aboutUsRow.setArrowRes(R.drawable.arrow_icon);
		aboutUsRow.setOnClickListener(this);
		aboutUsRow.setImg(R.drawable.user_icon_7);

		updateRow = (KeyValueRow) findViewById(R.id.Row_update);
		updateRow.setKey("版本更新");
		// No arrow on this row; its value slot holds the "当前版本 v…" text set in initDatas.
		updateRow.setArrow(false);
		updateRow.setOnClickListener(this);
		updateRow.setImg(R.drawable.user_icon_8);

		// These four status buttons all open the order screen, each with its own KEY_INDEX in
		// onClick.
		findViewById(R.id.Btn_waitPay).setOnClickListener(this);
		findViewById(R.id.Btn_waitRec).setOnClickListener(this);
		findViewById(R.id.Btn_waitSend).setOnClickListener(this);
		findViewById(R.id.Btn_waitBack).setOnClickListener(this);

		moneyTxt = (TextView) findViewById(R.id.TextView_money);
		findViewById(R.id.Row_money).setOnClickListener(this);

		logoutBtn = findViewById(R.id.Btn_logout);
		logoutBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Logs the same analytics event for every tap, before any branching.
		MobclickAgent.onEvent(mContext, "mytest");
		// The first four branches (update, logout, about us, questions) run without any login
		// check.
		if (v.getId() == R.id.Row_update) {
			// 检查版本
			mLoadingDialog.show();
			// Unlike the "1.0" display default, "0.0" is what gets sent to the server if the
			// version lookup throws.
			String version = "0.0";
			try {
				version = MyApp.instance.getVersionCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkVersion(version);
		} else if (v.getId() == R.id.Btn_logout) {
			// 注销登录
			logout();
		} else if (v.getId() == R.id.Row_aboutUs) {
			// 关于我们
			startActivity(AppIntent.getAboutUsActivity(mContext));
		} else if (v.getId() == R.id.Row_question) {
			startActivity(AppIntent.getQuestionsActivity(mContext));
		} else {
			// Every id not handled above requires login; when signed out any of them, including
			// the avatar button, opens the login screen.
			if (MyApp.uid == null) {
				// 未登录，点击也跳转到登录界面
				startActivity(AppIntent.getLoginActivity(mContext));
			} else {
				switch (v.getId()) {
				case R.id.Btn_login:
					// 账户
					startActivity(AppIntent.getAccountActivity(mContext));
					break;
				case R.id.Row_myOrder: {
					// 进入我的订单
					Intent intent = AppIntent.getMyOrderActivity(mContext);
					// KEY_INDEX values used here: all orders 0, wait-pay 1, wait-send 2,
					// wait-receive 3, returns 5.
					intent.putExtra("KEY_INDEX", 0);
					startActivity(intent);
				}
					break;
				case R.id.Btn_waitPay: {
					// 待付款
					Intent intent = AppIntent.getMyOrderActivity(mContext);
					intent.putExtra("KEY_INDEX", 1);
					startActivity(intent);
				}
					break;
				case R.id.Btn_waitSend: {
					// 待发货
					Intent intent = AppIntent.getMyOrderActivity(mContext);
					intent.putExtra("KEY_INDEX", 2);
					startActivity(intent);
				}
					break;
				case R.id.Btn_waitRec: {
					// 待收货
					Intent intent = AppIntent.getMyOrderActivity(mContext);
					intent.putExtra("KEY_INDEX", 3);
					startActivity(intent);
				}
					break;
				case R.id.Btn_waitBack: {
					// 退换货
					Intent intent = AppIntent.getMyOrderActivity(mContext);
					intent.putExtra("KEY_INDEX", 5);
					startActivity(intent);
				}
					break;
				case R.id.Row_money:
					// 我的钱包
					startActivity(AppIntent.getMyMoneyActivity(mContext));
					break;
				case R.id.Row_comment:
					// 我的询问
					startActivity(AppIntent.getMyMessageActivity(mContext));
					break;
				case R.id.Row_favorite:
					// 收藏的宝贝
					startActivity(AppIntent.getMyCollectActivity(mContext));
					break;
				case R.id.Row_focus:
					// 关注的卖家
					startActivity(AppIntent.getFocusSellerActivity(mContext));
					break;
				case R.id.Row_feedback:
					// 意见反馈
					startActivity(AppIntent.getFeedbackActivity(mContext));
					break;
				// Ids with no case, such as Row_update, which was already handled above, end up
				// here and do nothing.
				default:
					break;
				}

			}

		}
	}

	/**
	 * Builds its callback with getActivity() rather than mContext as the other requests do, and
	 * passes no loading dialog.
	 */
	private void getAccoBalan() {
		NetUtil.getInstance(mContext).getAccoBalan(
				new DefaultAsyncCallback(getActivity()) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							// On success, data.obj is itself a JSON string that Gson maps to
							// MoneyBean. Any other code shows the server's msg as a toast. A
							// JSONException is only printed, leaving "￥0".
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// 操作成功
								JSONObject data = json.getJSONObject("data");
								String json_money = data.getString("obj");
								MoneyBean d = new Gson().fromJson(json_money,
										MoneyBean.class);
								// An empty balance string leaves the "￥0" set by initDatas in
								// place.
								if (moneyTxt != null
										&& !TextUtil.isEmpty(d
												.getUserAccBalan())) {
									moneyTxt.setText("￥" + d.getUserAccBalan());
								}
							} else {
								// 操作失败
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 注销登录
	 */
	private void logout() {
		// Shown here and passed to the callback below, so the request runs behind the loading
		// dialog.
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).userLogout(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							json.getInt("code");
							// 不论返回码如何，都清除本地登录信息
							MyApp.instance.clearUser();
							// The local user is cleared before navigating, so the main screen
							// starts signed out.
							MyApp.getInstance().logout(true, null);
							Intent intent = AppIntent
									.getMainActivity(mContext);
							// CLEAR_TOP closes any activities above an existing main activity in
							// the task instead of stacking a new one on top.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 检查版本更新
	 */
	private void checkVersion(String currentVersion) {
		NetUtil.getInstance(mContext).checkVersion(currentVersion,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// All parsing and the update prompt happen in doRes.
						doRes(content);
					}
				});
	}

	/**
	 * 数据解析
	 */
	private void doRes(String res) {
		// The update window appears only when code is success, data has obj, and its downUrl is
		// non-null. The msg toast is shown after any parseable response, success or not.
		try {
			JSONObject res_obj = new JSONObject(res);
			int code = res_obj.getInt("code");
			if (code == AppCode.CODE_SUCCESS) {
				// 获取成功
				JSONObject data = res_obj.getJSONObject("data");
				if (data.has("obj")) {
					String json_version = data.getString("obj");
					VersionBean d = new Gson().fromJson(json_version,
							VersionBean.class);
					String link = d.getDownUrl();
					if (link != null) {
						AppUpdateUtil.getInstance(mContext)
								.popUpdateAppWindow(link);
					}
				}
			}
			// 显示返回结果
			Toast.makeText(mContext, res_obj.getString("msg"),
					Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取得订单数据
	 */
	private void loadOrderData(int page) {
		// Only the page number is a parameter; the first argument is always 0 from this fragment.
		NetUtil.getInstance(mContext).loadOrdList(0, page,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject data_obj = new JSONObject(content);
							int code = data_obj.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								// 获取成功
								JSONObject datas = data_obj
										.getJSONObject("data");
								// All four counts are read before any badge is touched, so a
								// single missing key raises JSONException in the empty catch below
								// and leaves every badge as it was.
								String unReceiptNum = datas
										.getString("unReceiptNum"); // 未收货
								String unPayNum = datas.getString("unPayNum"); // 待付款
								String unDeliveryNum = datas
										.getString("unDeliveryNum"); // 待发货
								String unRefundNum = datas
										.getString("unRefundNum"); // 退货
								// 待付款
								if ("0".equals(unPayNum)) {
									unpayTxt.setVisibility(View.INVISIBLE);
								} else {
									unpayTxt.setText(unPayNum);
									unpayTxt.setVisibility(View.VISIBLE);
								}
								// 待发货
								if ("0".equals(unDeliveryNum)) {
									unsendTxt.setVisibility(View.INVISIBLE);
								} else {
									unsendTxt.setText(unDeliveryNum);
									unsendTxt.setVisibility(View.VISIBLE);
								}
								// 待收货
								if ("0".equals(unReceiptNum)) {
									unrecTxt.setVisibility(View.INVISIBLE);
								} else {
									unrecTxt.setText(unReceiptNum);
									unrecTxt.setVisibility(View.VISIBLE);
								}
								// 退货
								if ("0".equals(unRefundNum)) {
									// The returns badge follows the same rule, driven by
									// unRefundNum.
									unrefundTxt.setVisibility(View.INVISIBLE);
								} else {
									unrefundTxt.setText(unRefundNum);
									unrefundTxt.setVisibility(View.VISIBLE);
								}
							} else {
								// 操作失败
								Toast.makeText(getActivity(),
										data_obj.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

}
