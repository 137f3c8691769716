/*
 * Shows one product's details, fetched by the id passed as KEY_ID, and routes the adapter's
 * callbacks for sharing, collecting, leaving a message, opening the seller, viewing images and
 * opening related products. onCreate builds the views and reads the id; onResume then loads the
 * detail, so it reloads each time the screen returns. The server reply is JSON whose data object
 * holds the product plus image, message and related-product lists, which the adapter receives
 * together. Collect and message actions need a logged-in uid and otherwise open login.
 */
package com.ellaza.xyj.app.activity.seller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.activity.ImageShowActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.seller.adapter.ProductDetailAdapter;
import com.ellaza.xyj.app.bean.ImageBean;
import com.ellaza.xyj.app.bean.LikeProductBean;
import com.ellaza.xyj.app.bean.MessageBean;
import com.ellaza.xyj.app.bean.ProductDetailBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity {

	public static final String KEY_ID = "KEY_ID";

	private String productId;
	private ProductDetailAdapter mAdapter;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		initViews();
		// initDatas runs after initViews but before onResume, so productId is set before loadData
		// uses it.
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 留言或登录返回后重新加载
		loadData();
	}

	@Override
	protected void initDatas() {
		productId = getIntent().getStringExtra(KEY_ID);
	}

	@Override
	protected void initViews() {
		// One dialog instance is reused for every collect request.
		mLoadingDialog = new LoadingDialog(mContext);
		mAdapter = new ProductDetailAdapter(mContext);
		((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
		mAdapter.setOnProductDetailListener(new ProductDetailAdapter.OnProductDetailListener() {
			@Override
			public void onProductItemClick(LikeProductBean d) {
				Intent intent = AppIntent.getProductDetailActivity(mContext);
				intent.putExtra(KEY_ID, d.getProductId());
				// Opens another instance of this activity for the related product, using the same
				// KEY_ID extra.
				startActivity(intent);
			}

			@Override
			public void onShare(ProductDetailBean d) {
				// The share SDK is initialised on each share before the share dialog is built.
				ShareSDK.initSDK(mContext);
				OnekeyShare oks = new OnekeyShare();
				// QQ is left out of the offered share platforms.
				oks.addHiddenPlatform(QQ.NAME);
				oks.setTitle(d.getTitle());
				oks.setTitleUrl(d.getLnkUrl());
				oks.setText(d.getTitle());
				oks.setUrl(d.getLnkUrl());
				oks.setImageUrl(d.getLogoUrl());
				oks.setSite(getString(R.string.app_name));
				oks.setSiteUrl("http://shop.example");
				oks.show(mContext);
			}

			@Override
			public void onCollect(ProductDetailBean d) {
				// A null uid means logged out; the user goes to login and the collect is not
				// retried on return.
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else if (d.getCollectSta() == 1) {
					Toast.makeText(mContext, "该商品已经收藏！", Toast.LENGTH_SHORT).show();
				} else {
					addCollect(d);
				}
			}

			@Override
			public void onMessage(ProductDetailBean d) {
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					Intent intent = AppIntent.getAddMessageActivity(mContext);
					// These extras use literal key strings, so the message screen must read them
					// under the same names.
					intent.putExtra("KEY_SELLER_ID", d.getSellerId());
					intent.putExtra("KEY_PRODUCT_ID", d.getProductId());
					startActivity(intent);
				}
			}

			@Override
			public void onSellerShow(ProductDetailBean d) {
				Intent intent = AppIntent.getSellerDetailActivity(mContext);
				intent.putExtra("KEY_ID", d.getSellerId());
				startActivity(intent);
			}

			@Override
			public void onImageItemListener(int position, List<String> list) {
				Intent intent = new Intent(mContext, ImageShowActivity.class);
				// The list goes in as a Serializable extra, so it must be a serializable List such
				// as ArrayList.
				intent.putExtra("KEY_IMGS", (Serializable) list);
				intent.putExtra("KEY_INDEX", position);
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		// Called from onResume, so each return to this screen sends a new request and replaces the
		// adapter data.
		NetUtil.getInstance(mContext).loadProductDetail(productId, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// A JSONException, such as a missing field, leaves the current display unchanged.
				try {
					JSONObject json = new JSONObject(s);
					// Any code other than CODE_SUCCESS shows the server's msg text instead.
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = json.getJSONObject("data");
						Gson gson = new Gson();
						// Each part is a JSON string field parsed by Gson; the TypeToken keeps the
						// element type for each of the three lists.
						ProductDetailBean detail = gson.fromJson(data.getString("obj"), ProductDetailBean.class);
						List<ImageBean> imgs = gson.fromJson(data.getString("imgItems"), new TypeToken<List<ImageBean>>(){}.getType());
						List<MessageBean> msgs = gson.fromJson(data.getString("messItems"), new TypeToken<List<MessageBean>>(){}.getType());
						List<LikeProductBean> likes = gson.fromJson(data.getString("likeItems"), new TypeToken<List<LikeProductBean>>(){}.getType());
						// All four parts go to the adapter in one call.
						mAdapter.updateData(detail, imgs, msgs, likes);
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	private void addCollect(final ProductDetailBean d) {
		// The dialog is handed to the callback together with the context.
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).addCollect(d.getProductId(), new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						// Updating the bean in place and notifying redraws the collect state
						// without a reload.
						d.setCollectSta(1);
						mAdapter.notifyDataSetChanged();
					}
					// The server's msg is shown whether or not the collect succeeded.
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}
			}
		});
	}
}
