/*
 * Lets a user write a message about a product and send it along with a seller id and a product id.
 * onCreate builds the views first and then reads both ids from the launching intent. The submit
 * button checks the text and calls addMessage, which shows the loading dialog and posts the ids
 * and the text through NetUtil. A success code closes the screen.
 */
package com.ellaza.xyj.app.activity.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户留言
 * 
 */
public class AddMessageActivity extends BaseActivity {
	/**
	 * These are the intent extra keys the caller sets. A missing extra leaves its id null, and
	 * that null is still passed to the request.
	 */
	public static final String KEY_PRODUCT_ID = "KEY_PRODUCT_ID";//商品id
	public static final String KEY_SELLER_ID = "KEY_SELLER_ID";//卖家id
	private LoadingDialog mLoadingDialog;
	private String productId;
	private String sellerId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_message);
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
		sellerId = getIntent().getStringExtra(KEY_SELLER_ID);
		productId = getIntent().getStringExtra(KEY_PRODUCT_ID);
	}
	
	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		// Declared final so the click listener reads the current text at click time rather than
		// when the listener was set.
		final EditText conEt = (EditText) findViewById(R.id.EditText_content);
		findViewById(R.id.Btn_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String content = conEt.getText().toString();
						// Empty input stops here with a toast, and no request is sent.
						if(TextUtil.isEmpty(content)){
							Toast.makeText(mContext, "请输入内容！", Toast.LENGTH_SHORT).show();
						}else{
							addMessage(content);							
						}
					}
				});
	}
	/**
	 * 添加留言
	 */
	private void addMessage(String messageCon){
		mLoadingDialog.show();
		
		// The loading dialog is handed to the callback along with the context.
		NetUtil.getInstance(mContext).addMessage(sellerId,productId, messageCon, new DefaultAsyncCallback(mContext,mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// A success code finishes the activity, but the toast below still runs. So the
					// server's msg is shown on both success and failure.
					if(json.getInt("code") == AppCode.CODE_SUCCESS){//网络请求成功
						finish();
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}
			}
		});
	}
	
}
