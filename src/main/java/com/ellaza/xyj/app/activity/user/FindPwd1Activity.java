/*
 * First step of password recovery: the user enters a phone number, the server is asked to check
 * it, and a verification code is requested for that number only on a success code. When that
 * second request also succeeds, the phone and the returned sdCode go as extras to the second step,
 * and this screen closes. One loading dialog spans both requests: it is shown on submit and left
 * up between the two calls.
 */
package com.ellaza.xyj.app.activity.user;

import android.content.Intent;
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
import com.ellaza.xyj.app.bean.AcodeBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwd1Activity extends BaseActivity {

	private EditText phoneEt;
	
	private LoadingDialog mLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd1);
		
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		
		initViews();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String phone = phoneEt.getText().toString();
				// An empty number is rejected locally. Otherwise the dialog stays up until a reply
				// ends the chain.
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
				}
				else {
					mLoadingDialog.show();
					judgeTel(phone);
				}
			}
		});
	}
	
	private void judgeTel(final String phone) {
		NetUtil.getInstance(mContext).judgeTele(phone, 2,
				new DefaultAsyncCallback(this, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						// flag marks that the second request has been started, and the finally
						// block hides the dialog only when it has not. On success the dialog stays
						// visible and passes to loadAcode's callback, while a failure code or a
						// parse error hides it here.
						boolean flag = false;
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								flag = true;
								loadAcode(phone);
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							if (!flag) {
								if (mLoadingDialog != null) {
									mLoadingDialog.dismiss();
								}
							}
						}
					}

					@Override
					public void onFail(int code, String msg) {
						super.onFail(code, msg);
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
					}
				});
	}
	
	private void loadAcode(final String phone) {
		NetUtil.getInstance(mContext).sendCode(phone, "2", "",
				new DefaultAsyncCallback(this, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// The whole reply is mapped onto AcodeBean, and its sdCode is sent
								// under the third step's key. The second step reads the phone
								// under that same key set.
								AcodeBean d = new Gson().fromJson(json.toString(), AcodeBean.class);
								
								Intent data = AppIntent.getFindPwd2Activity(mContext);
								data.putExtra(FindPwd3Activity.KEY_MCODE, d.getSdCode());
								data.putExtra(FindPwd3Activity.KEY_PHONE, phone);
								startActivity(data);
								finish();
								// Returning skips the msg toast, which shows only for a
								// non-success code.
								return;
							}
							Toast.makeText(mContext, json.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
