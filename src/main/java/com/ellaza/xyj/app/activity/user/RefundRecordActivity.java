/*
 * Shows the refund record of one order with its thread of replies, and lets the user post a new
 * reply. onCreate reads the order id from the intent and builds the views. loadFeedback then
 * fetches the record, its success callback fills reInfo and feedbackInfo, and setupInit renders
 * both. A successful submitFeedBack clears the input and calls loadFeedback again, so the screen
 * is rebuilt from the server after each reply. The image grid and the reply list are shared fields
 * that setupInit refills on every load.
 */
package com.ellaza.xyj.app.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.adapter.EditImgsAdapter;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundRecordActivity extends BaseActivity{
	/**
	 * Intent extra carrying the order id; the same id is sent unchanged to both the refund list
	 * request and the reply request.
	 */
	public static final String KEY_ORDER_ID = "KEY_ORDER_ID";
	private String orderId;
	private LoadingDialog mDialog;
	private TextView refundUser;
	private TextView refundDate;
	private TextView refundState;
	private TextView refundDes;
	private TextView feedbackNum;
	private LinearLayout fbContainer;
	private EditText feedbackTxt;
	private TextView btnSubmit;
	private GridView gridView;
	private EditImgsAdapter mAdapter;
	private List<String> mImgData;
	private View scrollview;
	private RefundInfo reInfo;
	private List<feedBackInfo> feedbackInfo;
	/**
	 * Labels indexed by the server's refundSta value parsed as an integer, so "0" picks the first
	 * label and "3" the last.
	 */
	private String refundStatus[] = {"退款申请中","申请通过","申请未通过","退款审核中"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_record);
		orderId = getIntent().getStringExtra(KEY_ORDER_ID);
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			
			@Override
			public void navClick(int which) {
				// Only leaving through the nav button returns RESULT_OK with isUpdate set to true,
				// on the same intent that started this screen, so the caller can tell it should
				// refresh.
				Intent intent = getIntent();
				intent.putExtra("isUpdate", true);
				setResult(RESULT_OK, intent);
				finish();
			}

		});
		initViews();
		initDatas();
	}
	@Override
	protected void initDatas() {		
		loadFeedback();
	}

	@Override
	protected void initViews() {
		mDialog=new LoadingDialog(mContext);
		refundUser = (TextView)findViewById(R.id.refund_user);
		refundDate = (TextView)findViewById(R.id.refund_createDate);
		refundState = (TextView)findViewById(R.id.TextView_refund_state);
		refundDes = (TextView)findViewById(R.id.TextView_refund_reason);
		feedbackNum = (TextView)findViewById(R.id.TextView_refund_feedback);
		fbContainer = (LinearLayout)findViewById(R.id.container_feedback);
		feedbackTxt = (EditText)findViewById(R.id.EditText_feedback);
		scrollview = findViewById(R.id.Hot_scroll);
		btnSubmit = (TextView)findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fb = feedbackTxt.getText().toString();
				if (TextUtil.isEmpty(fb)) {
					Toast.makeText(mContext, "请输入回复内容！", Toast.LENGTH_LONG).show();
				} else {
					submitFeedBack(fb);
				}
			}
		});
		
		gridView = (GridView)findViewById(R.id.gridview);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		// A quarter of the screen width after subtracting getPixel(this, 50). For a 1080 px screen
		// where that call returns 150, each cell is (1080-150)/4 = 232 px, and the grid height is
		// set to the same value so cells are square.
		int width = (ScreenUtil.getScreenWidth(this)-ScreenUtil.getPixel(this, 50))/4 ;
		lp.height = width;
		gridView.setLayoutParams(lp);
		gridView.setColumnWidth(width);
		
		mImgData = new ArrayList<String>();
		mAdapter = new EditImgsAdapter(this, mImgData);
		// Delete buttons are hidden, so the grid only displays the refund images here.
		mAdapter.setDelVisible(false);
		mAdapter.setOnDelImgClickListener(new EditImgsAdapter.OnDelImgClickListener() {
			
			@Override
			public void del(int index) {
				// Removes the image file from disk and its entry from the list, then resizes the
				// grid to the remaining count.
				String path = mImgData.get(index);
				File file = new File(path);
				file.delete();
				mImgData.remove(index);
				changeImgsContaners();
			}
		});
		gridView.setAdapter(mAdapter);
	}
	/**
	 * Fits the grid to a single row: one column per image, and a width of num cells plus one
	 * getPixel(this, 10) gap between each pair. With the 232 px cell above and 3 images, the width
	 * is 696 px plus two gaps.
	 */
	private void changeImgsContaners(){
		int num = mImgData.size();
		gridView.setNumColumns(num);
		mAdapter.notifyDataSetChanged();
		
		int width = (ScreenUtil.getScreenWidth(this)-ScreenUtil.getPixel(this, 50))/4 ;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		lp.width = width*num+ScreenUtil.getPixel(this, 10)*(num-1);
		gridView.setLayoutParams(lp);
	}
	private void loadFeedback(){
		mDialog.show();
		// The loading dialog is handed to DefaultAsyncCallback; only the success path is
		// overridden here.
		NetUtil.getInstance(mContext).refundList(orderId,new DefaultAsyncCallback(this,mDialog) {
			
			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				try {
					JSONObject json = new JSONObject(res);
					int code = json.getInt("code");
					// Any other code is ignored, and a JSONException is only printed, so the views
					// keep whatever they showed before.
					if (code==AppCode.CODE_SUCCESS) {
						JSONObject data= json.getJSONObject("data");
						// "obj" holds the refund record as a JSON string, which Gson maps onto
						// RefundInfo by field name.
						reInfo = new Gson().fromJson(data.getString("obj"), RefundInfo.class);
						// Without an "items" key, feedbackInfo keeps its previous value, which is
						// null on the first load.
						if (data.has("items")) {
							String datas = data.getString("items");
							Gson gson = new Gson(); 
							Type type = new TypeToken<List<feedBackInfo>>() {}.getType();
							feedbackInfo = gson.fromJson(datas, type);
						}
						setupInit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void setupInit(){
		refundUser.setText(reInfo.getUserName());
		refundDate.setText(reInfo.getCreateTime());
		refundDes.setText(reInfo.getReason());
		// refundSta must be a numeric string from 0 to 3 to select a label from refundStatus.
		refundState.setText("退款状态："+refundStatus[Integer.parseInt(reInfo.getRefundSta())]);
		String imgs = reInfo.getImageItems();
		if(!TextUtil.isEmpty(imgs)){
			scrollview.setVisibility(View.VISIBLE);
			// imageItems is a comma-separated list, so "a.jpg,b.jpg" gives two grid cells.
			String[] vec = imgs.split(",");
			// setupInit runs again after each reply; avoid duplicating images
			mImgData.clear();
			for(int i=0;i<vec.length;i++){
				mImgData.add(vec[i]);
			}
			mAdapter.notifyDataSetChanged();
			changeImgsContaners();
		}else{
			scrollview.setVisibility(View.GONE);
		}
		// Cleared first because setupInit runs on every load; without this, replies would be
		// appended again after each submit.
		fbContainer.removeAllViews();
		if(feedbackInfo!=null && feedbackInfo.size()>0){
			fbContainer.setVisibility(View.VISIBLE);
			feedbackNum.setText("回复（"+feedbackInfo.size()+"）");
			// Counts the rendered replies so that a separator follows every reply except the last:
			// n replies give n-1 separators.
			int len = 0;
			for(feedBackInfo feedback : feedbackInfo){
				fbContainer.addView(createInfo(feedback));
				len++;
				if(len < feedbackInfo.size()){
					fbContainer.addView(createView());
				}
			}
		}else{
			feedbackNum.setText("回复（0）");
			fbContainer.setVisibility(View.GONE);
		}
	}
	/**
	 * Inflates one reply row and fills it with the sender name, the date and the content.
	 */
	private View createInfo(feedBackInfo feedback){
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_refund_feedback, null);
		TextView uname = (TextView)v.findViewById(R.id.refund_user);
		TextView udate = (TextView)v.findViewById(R.id.refund_createDate);
		TextView ufeed = (TextView)v.findViewById(R.id.TextView_refund_reason);
		uname.setText(feedback.getFromName());
		udate.setText(feedback.getCreateDate());
		ufeed.setText(feedback.getContent());
		return v;
	}
	private View createView(){
		View v = new View(mContext);
		// The separator height of 10 is in raw pixels and is not scaled for density.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10);
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#f6f6f6"));
		return v;
	}
	/**
	 * Posts the reply for this order with a fixed "1" argument. On a success code it clears the
	 * input and reloads, which fetches both the record and the reply list again.
	 */
	private void submitFeedBack(String fb){
		mDialog.show();
		NetUtil.getInstance(mContext).refundComm(orderId, fb, "1",new DefaultAsyncCallback(this,mDialog) {
			
			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				try {
					JSONObject json = new JSONObject(res);
					int code = json.getInt("code");
					if (code==AppCode.CODE_SUCCESS) {
						feedbackTxt.setText(null);
						loadFeedback();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Gson target for the "obj" record. JSON keys must match the field names, and refundSta is
	 * kept as a string that setupInit parses into an index.
	 */
	public class RefundInfo{
		private String imageItems;
		private String createTime;
		private String reason;
		private String sellerName;
		private String userName;
		private String refundSta;
		public void setRefundSta(String s){
			refundSta = s;
		}
		public String getRefundSta(){
			return refundSta;
		}
		public void setUserName(String s){
			userName = s;
		}
		public String getUserName(){
			return userName;
		}
		public void setSellerName(String s){
			sellerName = s;
		}
		public String getSellerName(){
			return sellerName;
		}
		public void setReason(String s){
			reason = s;
		}
		public String getReason(){
			return reason;
		}
		public void setCreateTime(String s){
			createTime = s;
		}
		public String getCreateTime(){
			return createTime;
		}
		public void setImageItems(String s){
			imageItems = s;
		}
		public String getImageItems(){
			return imageItems;
		}
	}
	/**
	 * Gson target for each "items" entry. The sender comes from the JSON key "name" and is read
	 * and written through getFromName and setFromName.
	 */
	public class feedBackInfo{
		private String content;
		private String name;
		private String toName;
		private String createDate;
		public void setToName(String s){
			toName = s;
		}
		public String getToName(){
			return toName;
		}
		public void setFromName(String s){
			name = s;
		}
		public String getFromName(){
			return name;
		}
		public void setContent(String s){
			content = s;
		}
		public String getContent(){
			return content;
		}
		public void setCreateDate(String s){
			createDate = s;
		}
		public String getCreateDate(){
			return createDate;
		}
	}
}
