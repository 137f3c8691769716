/*
 * Shows the order about to be submitted and sends it. Each onResume calls loadData, which asks the
 * server to settle the cart. The response fills mAddressData with the address and total and
 * refills mData with the items, then updates the adapter and the total label; a failing code
 * closes the screen. The submit button turns mData into a JSON array of remarks with initMessage
 * and sends it with the address id and total through addOrd. On success the returned OrderBean
 * goes to the submit-order screen and this one closes.
 */
package com.ellaza.xyj.app.activity.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.seller.adapter.OrderAdapter;
import com.ellaza.xyj.app.bean.AddressBean;
import com.ellaza.xyj.app.bean.CartItemBeans;
import com.ellaza.xyj.app.bean.OrderBean;
import com.ellaza.xyj.app.chat.activity.ChatActivity;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *   提交订单
 */
public class OrderActivity extends BaseActivity {
	private LoadingDialog mLoadingDialog;
	private ListView listview;
	private OrderAdapter mAdapter;
	/**
	 * The adapter holds this same list object, so loadData refills it in place instead of
	 * replacing it.
	 */
	private List<CartItemBeans> mData;
	private TextView totalPriceTxt;
	/**
	 * Holds the address and total from the settlement response. It stays null until the first
	 * successful load.
	 */
	private AddressBean  mAddressData;//收货地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		// initDatas is not called here, because onResume runs right after onCreate and loads the
		// data. onResume also runs again on return from the address screen, which fetches the
		// settlement anew.
		initViews();
	}
	@Override
	protected void initDatas() {
		loadData();
	}
	@Override
	public void onResume() {
	    super.onResume();
	    initDatas();
	    MobclickAgent.onPageStart("OrderActivity"); 
	    MobclickAgent.onResume(mContext);
	}
	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		totalPriceTxt= (TextView) findViewById(R.id.TextView_totalPrice);
		listview = (ListView) findViewById(R.id.listview);
		mData = new ArrayList<CartItemBeans>();
		mAdapter =new OrderAdapter(mContext,mData);
		listview.setAdapter(mAdapter);
		mAdapter.setOnOrderListener(new OrderAdapter.OnOrderListener() {
			@Override
			public void onAddressClick() {
				startActivity(AppIntent.getMyAddressActivity(mContext));
			}
			
		    public void onChat(String chatTo){
		    	Intent intent=new Intent(mContext,ChatActivity.class);
		    	// The other user's id goes in the "userId" extra.
		    	intent.putExtra("userId", chatTo);
		    	startActivity(intent);
		    }
		});
		findViewById(R.id.Btn_submitOrder).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The analytics event is logged on every tap, even when the list is
							// empty and nothing is sent.
							MobclickAgent.onEvent(mContext,"SubmitOrder");
							// nothing to order until the settlement has brought its items
							if (mData.isEmpty()) {
								return;
							}
							String s = initMessage();
							// The same dialog was passed to the callback in addOrder.
							mLoadingDialog.show();
							addOrder(s);
						}
					});
	}
	/**
	 *  添加订单
	 */
	private void addOrder(String mess){
		// mAddressData is set once the settlement request succeeds, which submit waits for.
		NetUtil.getInstance(mContext).addOrd(mAddressData.getAddressId(),mAddressData.getTotal(),mess, new DefaultAsyncCallback(mContext,mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if(json.getInt("code") == AppCode.CODE_SUCCESS){//网络请求成功
						//解析订单
						JSONObject data=json.getJSONObject("data");
						// The new order arrives as a JSON string under data.obj. Gson parses it
						// into an OrderBean, which is passed to the next screen under "KEY_DATA".
						String obj=data.getString("obj");
						  Gson gson = new Gson();
						  OrderBean d = gson.fromJson(obj, OrderBean.class);
						  Intent intent=AppIntent.getSubmitOrderActivity(mContext);
						   intent.putExtra("KEY_DATA", d);
						  startActivity(intent);
						  // Because this screen finishes, going back from the submit-order screen
						  // skips it.
						  finish();
						  
						  
					}else{
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						 
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	
	/** 
	 *       结算接口
	 */
	private void loadData(){
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).settlProdcut(new DefaultAsyncCallback(mContext,mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if(json.getInt("code") == AppCode.CODE_SUCCESS){//网络请求成功
						JSONObject data=json.getJSONObject("data");
						//解析地址信息
						  String  obj=data.getString("obj");
						  Gson gson = new Gson();
						  // data.obj holds the address and total. data.items holds the cart list,
						  // which is parsed through a TypeToken so Gson builds CartItemBeans
						  // elements.
						  mAddressData = gson.fromJson(obj, AddressBean.class);
						  
						  //解析商品信息
						   String items = data.getString("items");
						    Type listType = new TypeToken<List<CartItemBeans>>() {}.getType();
						   List<CartItemBeans> temp = gson.fromJson(items, listType);
						   // Clearing before addAll keeps a reload on each resume from duplicating
						   // the items.
						   mData.clear();
						   mData.addAll(temp);
						   
						   mAdapter.updateAddressData(mAddressData);
						   totalPriceTxt.setText("￥"+mAddressData.getTotal());
					}else{
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						// A failed settlement shows the server's msg and then closes the screen.
						OrderActivity.this.finish();
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	
	/**
	 * 整理留言
	 */
	private String initMessage() {
		// Builds the JSON array by hand with one entry per cart item, so a seller with two items
		// appears twice. For example, items from sellers 5 and 7 with remarks "" and "hi" give
		// [{"remark":"","sellerId":5},{"remark":"hi","sellerId":7}].
		String info_mess = "[";
		List<MessageInfo> mlist = new ArrayList<MessageInfo>();
		for(CartItemBeans cinfo : mData){
			MessageInfo info = new MessageInfo();
			// A null or empty message becomes "", so every entry carries a remark string.
			info.setRemark(TextUtil.isEmpty(cinfo.getMessage()) ? "" : cinfo.getMessage());
			// The seller id is stored as a string; a value that is not a number makes parseInt
			// throw NumberFormatException.
			info.setSellerId(Integer.parseInt(cinfo.getSellerId()));
			mlist.add(info);
		}
		
		for(MessageInfo minfo : mlist){
			info_mess += new Gson().toJson(minfo) + ",";
		}
		// Each element was added with a trailing comma, so cutting at the last comma drops it.
		// With two sellers the result is [{...},{...}]. Submit calls this only once items have
		// loaded, so there is always a comma.
		info_mess = info_mess.substring(0, info_mess.lastIndexOf(","));
		return info_mess + "]";
	}
	/**
	 * A plain holder whose two fields Gson writes out as remark and sellerId.
	 */
	class MessageInfo{
		private String remark;
		private int sellerId;
		public void setSellerId(int id){
			sellerId = id;
		}
		public int getSellerId(){
			return sellerId;
		}
		public void setRemark(String remark){
			this.remark = remark;
		}
		public String getRemark(){
			return remark;
		}
	}
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderActivity"); 
        MobclickAgent.onPause(mContext);
    }
}
