/*
 * Binds a phone number to the account in two steps. First a verification code is requested for the
 * entered number; then the number and code are submitted together with the stored USER_NAME. A
 * Handler-driven countdown disables the code button between requests, and onDestroy clears any
 * pending countdown messages. On a successful bind the new number is written to MyApp.user and to
 * the TELEPHONE preference before the screen closes.
 */
package com.ellaza.xyj.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.SharedPreferencesUtil;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BindPhoneActivity  extends BaseActivity{
	private EditText phoneEt;
	private EditText acodeEt;
	private TextView acodeBtn;
	/**
	 * Seconds left in the countdown, decremented once per handler message.
	 */
	private int acodeIndex;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		NavView navView = (NavView)findViewById(R.id.Nav);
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
		
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		phoneEt = (EditText)findViewById(R.id.EditText_phone);
		acodeEt = (EditText)findViewById(R.id.EditText_acode);
		acodeBtn = (TextView)findViewById(R.id.Btn_acode);
		acodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String phone = phoneEt.getText().toString();
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "抱歉，请输入手机号！", Toast.LENGTH_SHORT).show();
				}else {
					// The countdown starts before the request answers, and loadAcode restarts it
					// on success. startAcodeAnim clears any queued tick first, so the restart
					// resets the count to 60 instead of running two chains.
					startAcodeAnim();
					loadAcode(phone);
					collapseSoftInputMethod(acodeEt);
					collapseSoftInputMethod(phoneEt);
				}
			}
		});
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String phone = phoneEt.getText().toString();
				String acode = acodeEt.getText().toString();
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "抱歉，请输入手机号！", Toast.LENGTH_SHORT).show(); 
				}else if (TextUtil.isEmpty(acode)) {
					Toast.makeText(mContext, "请输入验证码！", Toast.LENGTH_SHORT).show();
				}else {
				   // The account name comes from preferences, not from this screen.
				   String userName = SharedPreferencesUtil.read(mContext, "USER_NAME");
				   mLoadingDialog.show();
				   bindPhone(userName,phone,acode);
				   collapseSoftInputMethod(acodeEt);
				   collapseSoftInputMethod(phoneEt);
				}
			}
		});
	}
	
	private void bindPhone(String userName,String phone,String code) {
		NetUtil.getInstance(mContext).bindTele(userName,phone,code, new DefaultAsyncCallback(mContext,mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = json.getJSONObject("data");
						JSONObject obj = data.getJSONObject("obj");
						String telephone = obj.getString("telephone");
						MyApp.user.setTelephone(telephone);
						SharedPreferencesUtil.write(mContext, "TELEPHONE", telephone);
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void loadAcode(String phone) {
		mLoadingDialog.show();
		// If this request fails, the countdown started by the click keeps running, so the button
		// stays disabled until it ends.
		NetUtil.getInstance(mContext).sendCode(phone, "2","", new DefaultAsyncCallback(mContext,mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						startAcodeAnim();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void startAcodeAnim() {
		acodeIndex = 60;
		acodeBtn.setEnabled(false);
		// only one countdown chain may run at a time
		acodeHandler.removeMessages(0);
		// A zero delay makes the first tick show 60 immediately.
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler acodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Text is set before decrementing, so ticks at 0 s, 1 s, … show 60, 59, and so on. The
			// tick that sets 1 drops the index to 0 and resets the button in the same call, about
			// 59 seconds after the start.
			acodeBtn.setText(acodeIndex + "秒后重发");
			acodeIndex--;
			if (acodeIndex > 0) {
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				acodeBtn.setText("发送验证码");
				acodeBtn.setEnabled(true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued ticks so the handler stops touching the button once the activity is
		// destroyed.
		acodeHandler.removeMessages(0);
	}

}
