/*
 * Final step of password recovery: the user enters a new password, which is sent with the phone
 * and the code carried in the intent. On a success code the app logs in at once with the same
 * phone and password, stores the returned user on MyApp and through writeUser, and opens the main
 * screen. The loading dialog is shown on submit and kept up across both requests, and is hidden by
 * hand only when the chain stops after the first one.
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
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.UserBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwd3Activity extends BaseActivity {

	/**
	 * Extra keys shared by all three recovery steps. They carry the phone from the first step and
	 * the code, which the second step replaces with the one the user typed.
	 */
	public static final String KEY_MCODE = "KEY_MCODE";

	public static final String KEY_PHONE = "KEY_PHONE";

	private EditText pwdEt;

	private LoadingDialog mLoadingDialog;

	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd3);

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
		// Read after initViews but before any click can use it, since clicks arrive only after
		// onCreate returns.
		phone = getIntent().getStringExtra(KEY_PHONE);
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);

		pwdEt = (EditText) findViewById(R.id.EditText_pwd);

		findViewById(R.id.Btn_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String pwd = pwdEt.getText().toString();
						if (TextUtil.isEmpty(pwd)) {
							Toast.makeText(mContext, "请输入密码！",
									Toast.LENGTH_SHORT).show();
						} else {
							mLoadingDialog.show();
							findPwd(phone, pwd);
						}
					}
				});
	}

	private void findPwd(final String phone, final String pwd) {
		NetUtil.getInstance(mContext).forgetPwd(phone, pwd, getIntent().getStringExtra(KEY_MCODE),
				new DefaultAsyncCallback(this) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						boolean flag = false;
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								flag = true;
								login(phone, pwd);
							} else {
								Toast.makeText(FindPwd3Activity.this,
										json.getString("msg"), Toast.LENGTH_SHORT)
										.show();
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

	private void login(String loginName, String password) {
		NetUtil.getInstance(mContext).userLogin(
				loginName,
				password,
				new DefaultAsyncCallback(this, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doLoginRes(s);
					}
				});
	}

	private void doLoginRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == AppCode.CODE_SUCCESS) {
				String obj = json.getJSONObject("data").getString("obj");

				UserBean d = new Gson().fromJson(obj, UserBean.class);

				// uid and the full user are set on MyApp for other screens, then saved through
				// writeUser.
				MyApp.uid = d.getUid();
				MyApp.user = d;
				d.writeUser(mContext);

				Intent data = AppIntent.getMainActivity(mContext);
				// If the main screen is already in the task, CLEAR_TOP closes every activity above
				// it, so the recovery screens do not remain behind it.
				data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(data);
				FindPwd3Activity.this.finish();
				return;
			}

			// Reached only for a non-success login code, in which case the user stays here with
			// the password already reset.
			Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT)
					.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
