/*
 * Second step of password recovery: the user types the code received, and the server checks it
 * against the phone number passed from the first step. On a success code the same intent, now
 * carrying the typed code, is redirected to the third step and this screen closes. Any other code
 * shows a fixed wrong-code toast.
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
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwd2Activity extends BaseActivity {

	private EditText acodeEt;

	private LoadingDialog mLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd2);
		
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
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The phone is read at click time from the launching intent, where the first step
				// stored it under the third step's key so the same extra can travel on.
				String phone = getIntent().getStringExtra(FindPwd3Activity.KEY_PHONE);
				final String acode = acodeEt.getText().toString();
				// the server checks the code; it is handed on so that the reset carries it too
				mLoadingDialog.show();
				NetUtil.getInstance(mContext).judgeCode(phone, acode, new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							if (new JSONObject(s).getInt("code") == AppCode.CODE_SUCCESS) {
								// Reusing getIntent keeps the phone extra, and setClass retargets
								// the intent, so the third step gets both the phone and the code.
								// KEY_MCODE overwrites the value placed by the first step.
								Intent data = getIntent();
								data.putExtra(FindPwd3Activity.KEY_MCODE, acode);
								data.setClass(mContext, FindPwd3Activity.class);
								startActivity(data);
								finish();
							}
							else {
								Toast.makeText(mContext, "验证码不正确！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
}
