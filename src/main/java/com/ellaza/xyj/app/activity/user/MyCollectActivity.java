/*
 * Shows the signed-in user's saved items in a paged pull-to-refresh XListView. The mData list
 * backs the adapter and is changed only in network callbacks. The state field records whether a
 * response is for the first load, a refresh or a load-more. pgnm records the last page appended,
 * so loadData's callback knows whether to replace or extend the list. Adapter callbacks open
 * image, product, seller, message and share screens, and can remove an item or add it to the cart.
 * Actions that need an account open the login screen while MyApp.uid is null.
 */
package com.ellaza.xyj.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.activity.ImageShowActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.EmptyView;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.user.adapter.MyCollectAdapter;
import com.ellaza.xyj.app.bean.MyCollectBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏界面
 */
public class MyCollectActivity extends BaseActivity {

	private List<MyCollectBean> mData;
	private MyCollectAdapter mAdapter;
	private EmptyView emptyView;
	private XListView xlistview;
	/**
	 * state holds one of AppConfig's ON_FIRST_REFRESH, ON_REFRESH or ON_LOAD values for the
	 * request in flight. pgnm is the highest page merged into mData.
	 */
	private int state,pgnm;
	private LoadingDialog mLoadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);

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

	private void firstLoad() {
		pgnm=1;
		state=AppConfig.ON_FIRST_REFRESH;
		// Starts the list's refresh indicator before the first request, so onComplete can close it
		// when the callback finishes.
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		emptyView=(EmptyView)findViewById(R.id.EmptyView);
		emptyView.troggle(false);
		xlistview=(XListView)findViewById(R.id.xlistview);
		// Load-more stays off until a response shows the server holds more items than are listed.
		xlistview.setPullLoadEnable(false);

		mData = new ArrayList<MyCollectBean>();
		mAdapter = new MyCollectAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);

		xlistview.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				pgnm=1;
				state=AppConfig.ON_REFRESH;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
				state=AppConfig.ON_LOAD;
				loadData(pgnm+1);
			}
		});
		mAdapter.setOnCollectListener(new MyCollectAdapter.OnCollectListener() {
			@Override
			public void showImgs(List<String> imgs, int index) {
				Intent intent = new Intent(mContext, ImageShowActivity.class);
				intent.putExtra("KEY_IMGS", (Serializable) imgs);
				intent.putExtra("KEY_INDEX", index);
				startActivity(intent);
			}

			@Override
			public void onShare(MyCollectBean bean) {
				showProductShare(bean);
			}

			@Override
			public void onProductClick(MyCollectBean bean) {

				Intent intent = AppIntent.getProductDetailActivity(mContext);
				intent.putExtra("KEY_ID", bean.getProductId());
				startActivity(intent);
			}

			@Override
			public void onMessage(MyCollectBean bean) {
				// A null uid is taken to mean no one is signed in, so the login screen opens
				// instead of the message screen.
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getAddMessageActivity(mContext);
					intent.putExtra("KEY_SELLER_ID", bean.getSellerId());
					intent.putExtra("KEY_PRODUCT_ID", bean.getProductId());
					startActivity(intent);
				}
			}

			@Override
			public void onCollect(MyCollectBean bean) {
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					cancelCollect(bean);
				}
			}

			@Override
			public void addCart(MyCollectBean bean) {
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					MyCollectActivity.this.addCart(bean.getSellerId(),bean.getProductId());
				}
			}

			@Override
			public void onSellerClick(MyCollectBean bean) {
				Intent intent = AppIntent.getSellerDetailActivity(mContext);
				intent.putExtra("KEY_ID", bean.getLiveId());
				// The seller screen receives the item's live id as KEY_ID, along with a fixed
				// KEY_IS_OLDCAST of 1.
				intent.putExtra("KEY_IS_OLDCAST", 1);
				startActivity(intent);

			}
		});
	}

	/**
	 * 分享
	 *
	 * @param bean
	 */
	private void showProductShare(MyCollectBean bean) {
		// A null bean opens no share sheet.
		if (bean != null){
			ShareSDK.initSDK(mContext);
			OnekeyShare oks = new OnekeyShare();

			// 分享时隐藏QQ平台
			oks.addHiddenPlatform(QQ.NAME);

			// 标题
			oks.setTitle(bean.getTitle());
			// 标题链接
			oks.setTitleUrl(bean.getLnkUrl());
			// 分享文本
			oks.setText(bean.getTitle());
			// 分享链接
			oks.setUrl(bean.getLnkUrl());
			// 图片地址
			oks.setImageUrl(bean.getLogoUrl());
			// 网站名称
			oks.setSite(getString(R.string.app_name));
			// 网站地址
			oks.setSiteUrl("http://share-site.example");
			// 启动分享GUI
			oks.show(mContext);
		}
	}

	/**
	 * 删除收藏：
	 */
	private void cancelCollect(final MyCollectBean bean) {
		// The dialog is passed to the callback. On success the removed bean is taken out of mData
		// and the empty view updated; the server's message is shown for any code.
		mLoadingDialog.show();
		// 删除收藏
		NetUtil.getInstance(mContext).delCollect(bean.getCollectId(), new DefaultAsyncCallback(mContext, mLoadingDialog) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject object = new JSONObject(response);
					int code = object.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						// 取消收藏成功后就移除该项
						mData.remove(bean);
						mAdapter.notifyDataSetChanged();
						// Removing the last item switches the screen to its empty view.
						emptyView.troggle(mData.isEmpty());
					}
					Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * 添加到购物车
	 */
	private void addCart(String sellerId,String productId) {
		mLoadingDialog.show();
		// The server's "msg" text is shown whether or not the returned code is success. No local
		// state changes.
		NetUtil.getInstance(mContext).addShopTrolley(sellerId,productId,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							object.getInt("code");
							Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
						}
					}
				});
	}

	/**
	 * 刷新数据
	 *
	 * @param page
	 */
	private void loadData(int page) {
		NetUtil.getInstance(mContext).loadCollectList(page,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								JSONObject result = object.getJSONObject("data");
								int totalNum = result.getInt("totalNum");
								String items = result.getString("items");
								Type type = new TypeToken<List<MyCollectBean>>() {
								}.getType();
								List<MyCollectBean> temp = new Gson().fromJson(items, type);
								// Refreshes replace the list while load-more appends and raises
								// pgnm. For example, with 20 items shown and a second page of 5,
								// mData becomes 25 and pgnm 2.
								if (state != AppConfig.ON_LOAD) {
									mData.clear();
								} else {
									pgnm++;
								}
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
								// Compares items held with the server total, e.g. 20 held of 25
								// turns load-more on, while 25 of 25 turns it off.
								if (mData.size()<totalNum) {
									xlistview.setPullLoadEnable(true);
								}else {
									xlistview.setPullLoadEnable(false);
								}
							} else {
								Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
						finally {
							// Runs even after a non-success code or bad JSON, so the pull
							// indicator always stops and the empty view matches mData.
							onComplete(xlistview,state);
							emptyView.troggle(mData.isEmpty());
						}
					}
					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only the first load waits an extra 1000 ms here, after the base start
						// handling and before the request continues.
						if (state==AppConfig.ON_FIRST_REFRESH){
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onFail(int code, String message) {
						// On failure mData is kept as it was, and only the indicator and empty
						// view are updated.
						onComplete(xlistview, state);
						emptyView.troggle(mData.isEmpty());
					}
				});
	}
}
