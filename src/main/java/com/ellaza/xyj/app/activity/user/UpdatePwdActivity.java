/*
 * Lets a logged-in user change their password. initViews validates three fields on the update
 * button's click and only then shows the loading dialog and calls userPwd. userPwd sends the
 * request, and on a success code it stores the new password locally and closes the screen.
 */
package com.ellaza.xyj.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.SharedPreferencesUtil;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity {
	private LoadingDialog mLoadingDlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.showLeftBtn(true);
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
		mLoadingDlg = new LoadingDialog(this);
		// The new password is read from the field with id EditText_oldPwd and the repeated one
		// from EditText_newPwd; the layout ids are used as they stand.
		final EditText newPwdEt = (EditText) findViewById(R.id.EditText_oldPwd);
		final EditText rePwdEt = (EditText) findViewById(R.id.EditText_newPwd);
		final EditText oriPwdEt = (EditText) findViewById(R.id.EditText_oriPwd);
		findViewById(R.id.Btn_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newPwd=newPwdEt.getText().toString();
				final String rePwd = rePwdEt.getText().toString();
				String oriPwd=oriPwdEt.getText().toString();
				// Order of checks: original password present, then both new fields present, then
				// the two new entries identical; the first failing check shows its toast and
				// nothing is sent.
				if(TextUtil.isEmpty(oriPwd)){
					Toast.makeText(mContext, "请输入原密码！", Toast.LENGTH_SHORT).show();
				}else if(TextUtil.isEmpty(newPwd) || TextUtil.isEmpty(rePwd)){
					Toast.makeText(mContext, "请输入密码！", Toast.LENGTH_SHORT).show();
				}else if(!newPwd.equals(rePwd)){
					Toast.makeText(mContext, "两次密码不一致！", Toast.LENGTH_SHORT).show();
				}else{
					mLoadingDlg.show();
					userPwd(oriPwd,newPwd,rePwd);
				}
				
			}
		});
	}
	
	/**
	 *@Method userPwd
	 *@param oripwd 原密码
	 *@param pwd 现密码
	 *@param repwd 再输入密码
	 */
	private void userPwd(final String oripwd,final String pwd,final String repwd){
		// All three values go to the server, including the repeated password, even though equality
		// was already checked locally; the loading dialog is passed to the callback.
		NetUtil.getInstance(mContext).userPwd(oripwd, pwd, repwd, new DefaultAsyncCallback(mContext,mLoadingDlg){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
					try {
						JSONObject json=new JSONObject(t);
						int code =json.getInt("code");
					// On success the new password is written to shared preferences under
					// "PASSWORD" and the screen finishes; any other code shows the server's msg
					// and the screen stays open.
					if(code == AppCode.CODE_SUCCESS){
					SharedPreferencesUtil.write(mContext,"PASSWORD", pwd);
					finish();
				}else{
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				}
					} catch (JSONException e) {
						// An unparsable body is only logged, so the user stays on the screen with
						// no toast.
						e.printStackTrace();
					}
			}
			
		});
	}
	
}
