/*
 * Runs the first registration step: it shows a captcha image, checks the phone number and captcha
 * the user types, then asks the server to send an SMS code before opening the next registration
 * screen. initViews loads the captcha image and wires the register button. On a click, judeTele
 * checks the phone and, only on a success code, calls loadAcode, which sends the SMS code request.
 * One loading dialog is shown on the click and stays up across both requests. Whichever step ends
 * the chain closes it.
 */
package com.ellaza.xyj.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.constants.AppInterface;
import com.ellaza.xyj.app.net.AsyncHttpClientUtil;
import com.ellaza.xyj.app.net.GraphAsyncCallback;
import com.ellaza.xyj.app.net.NetUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面（输入手机号）
 */
public class RegPhoneActivity extends BaseActivity{
	private EditText phoneEt;
	private EditText tuxingEt;
	private ImageView tuxingImg;
	/**
	 * Shown when the register button passes validation; judeTele dismisses it on any failure,
	 * otherwise it is passed on to the send-code callback in loadAcode.
	 */
	private LoadingDialog mLoadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_phone);
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.showLeftBtn(true);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		// Must run after setContentView so that findViewById resolves the layout's views; it also
		// fires the first captcha request.
		initViews();
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void initViews() {
		mLoadingDialog=new LoadingDialog(this);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		tuxingEt=(EditText)findViewById(R.id.EditText_imageNum);
		tuxingImg=(ImageView)findViewById(R.id.imageView_tuxingma);
		// Tapping the captcha image requests a fresh image from the same ImgCode endpoint and
		// replaces the displayed bitmap.
		tuxingImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AsyncHttpClientUtil.getInstance(mContext).getImg(mContext, AppInterface.ImgCode, new GraphAsyncCallback(mContext){

					@Override
					public void onGraph(Bitmap tmpBitmap) {
						super.onGraph(tmpBitmap);
						tuxingImg.setImageBitmap(tmpBitmap);
					}
					
				});
			}
		});		
		
		
		//第一次加载
		AsyncHttpClientUtil.getInstance(mContext).getImg(mContext, AppInterface.ImgCode, new GraphAsyncCallback(mContext){

			@Override
			public void onGraph(Bitmap tmpBitmap) {
				super.onGraph(tmpBitmap);
				tuxingImg.setImageBitmap(tmpBitmap);
			}
			
		});
		
		
		
		
		
		
	
		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone=phoneEt.getText().toString();
				// Checks run in order and stop at the first failure, so nothing is sent and the
				// dialog is not shown unless both pass.
				if(TextUtil.isEmpty(phone)){
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
					return ;
				}else if(tuxingEt.getText().toString().trim().length() != 4){
					Toast.makeText(mContext, "请正确输入图形码", Toast.LENGTH_SHORT).show();
					return;
				}
				String icode = tuxingEt.getText().toString();
				// The dialog is not dismissed in this handler; the request chain started by
				// judeTele closes it.
				mLoadingDialog.show();
				judeTele(phone,icode);
				collapseSoftInputMethod(phoneEt);
				
			} 
		});
	}
	
	/**
	 * 判断该手机号是否注册
	 *@Method judeTele
	 *@param phone 手机号
	 */
	private void judeTele(final String phone,final String icode){
		// Passes mode 1 with the phone; only a response whose code equals CODE_SUCCESS moves on to
		// loadAcode, and any other code shows the server's msg.
		NetUtil.getInstance(mContext).judgeTele(phone, 1, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// flag records that loadAcode took over the loading dialog; while it stays false
				// the finally block dismisses it, which covers an error code and an unparsable
				// body alike.
				boolean flag=false;
				
				try {
						JSONObject json = new JSONObject(s);
						if(json.getInt("code") == AppCode.CODE_SUCCESS){
							flag=true;
							loadAcode(phone,icode);
							Log.v("regregreg", s);
						}else{
							Toast.makeText(mContext,json.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						if(!flag){
							if(mLoadingDialog != null){
								mLoadingDialog.dismiss();
							}
						}
						
					}
			}
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				if(mLoadingDialog != null){
					mLoadingDialog.dismiss();
				}
			}
			
		});
	}
	
	/**
	 * 加载验证码
	 *@Method loadAcode
	 *@param phone 手机号
	 *@param icode 图形码
	 */
	private void loadAcode(final String phone, final String icode){
		RequestParams params=new RequestParams();
		params.put("un", phone);
		// The value "1" marks the request as a registration; it matches the mode 1 used in
		// judeTele.
		params.put("type", "1");/** 1为注册 */
		params.put("imgCode", icode);
		
		// The loading dialog is handed to this callback's constructor because judeTele left it
		// open when it called this method.
		AsyncHttpClientUtil.getInstance(mContext).SendCode(mContext, AppInterface.sendCode, params, new DefaultAsyncCallback(mContext,mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				int code;
					try {
						JSONObject jsob = new JSONObject(s);
						code = jsob.getInt("code");
						Log.v("regregregreg", s);
						// On success the next screen receives the phone and the captcha text under
						// KEY_PHONE and KEY_IMG_CODE, and finish removes this screen so Back does
						// not return to it.
						if(code == AppCode.CODE_SUCCESS){
							Intent intent=AppIntent.getRegActivity(mContext);
							intent.putExtra("KEY_PHONE", phone);
							intent.putExtra("KEY_IMG_CODE", icode);
							startActivity(intent);
							finish();
						}else{
							Toast.makeText(mContext, jsob.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
