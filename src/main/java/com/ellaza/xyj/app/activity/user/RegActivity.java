/*
 * Completes phone registration. The phone number and an image code arrive in the intent, and the
 * user enters the SMS code, a nickname, a password and an optional invite code. reg posts the
 * form; on success login calls userLogin, doLoginRes caches the returned user and opens the main
 * screen, and loginChat signs in to the Easemob chat server and seeds the contact list. A
 * 60-second countdown driven by acodeHandler keeps the resend button disabled; it starts when the
 * screen opens and again after each successful code request.
 */
package com.ellaza.xyj.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.ellaza.xyj.app.bean.UserBean;
import com.ellaza.xyj.app.chat.DemoHXSDKHelper;
import com.ellaza.xyj.app.chat.db.UserDao;
import com.ellaza.xyj.app.chat.domain.User;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.constants.AppInterface;
import com.ellaza.xyj.app.net.AsyncHttpClientUtil;
import com.ellaza.xyj.app.net.NetUtil;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.utils.HXPreferenceUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning for acodeHandler, an anonymous Handler subclass that holds a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class RegActivity extends BaseActivity {
	public static final String KEY_PHONE = "KEY_PHONE";
	public static final String KEY_IMG_CODE = "KEY_IMG_CODE";

	private EditText nameEt;
	private EditText acodeEt;
	private EditText passwordEt;
	private TextView acodeBtn;
	private EditText inviteCodeEt;
	private String phone;
	private TextView phoneTxt;
	private String imgCode;
	/**
	 * Seconds left in the resend countdown; only startAcodeAnim and acodeHandler change it.
	 */
	private int acodeIndex;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.showLeftBtn(true);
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
		// The caller must set KEY_PHONE and KEY_IMG_CODE. phone is used as the account name both
		// in reg and in the code request.
		phone = getIntent().getStringExtra(KEY_PHONE);
		phoneTxt.setText(phone);
		imgCode = getIntent().getStringExtra(KEY_IMG_CODE);
		// The countdown begins at once, so the resend button is disabled for the first minute on
		// this screen.
		startAcodeAnim();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(RegActivity.this);
		mLoadingDialog.setMessage("loading...");
		nameEt = (EditText) findViewById(R.id.EditText_name);
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		passwordEt = (EditText) findViewById(R.id.EditText_password);
		inviteCodeEt = (EditText) findViewById(R.id.EditText_inviteCode);
		acodeBtn = (TextView) findViewById(R.id.Btn_acode);
		acodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Requests a new SMS code for the intent's phone number, reusing the intent's
				// image code, and hides the keyboard for all four inputs.
				loadAcode(phone);
				collapseSoftInputMethod(acodeEt);
				collapseSoftInputMethod(nameEt);
				collapseSoftInputMethod(passwordEt);
				collapseSoftInputMethod(inviteCodeEt);
				
			}
		});
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);

		findViewById(R.id.Btn_reg).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						String acode = acodeEt.getText().toString();
						String name = nameEt.getText().toString();
						String password = passwordEt.getText().toString();
						String inviteCode = inviteCodeEt.getText().toString();
						// Checks run in the order code, nickname, password, and only the first
						// missing field is reported; the invite code may be empty.
						if (TextUtil.isEmpty(acode)) {
							Toast.makeText(RegActivity.this, "请输入验证码！",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtil.isEmpty(name)) {
							Toast.makeText(RegActivity.this, "请输入用户名！",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtil.isEmpty(password)) {
							Toast.makeText(RegActivity.this, "请输入用户密码！",
									Toast.LENGTH_SHORT).show();
						} else {
							mLoadingDialog.show();
							reg(phone, password, acode, name, inviteCode);
							collapseSoftInputMethod(acodeEt);
							collapseSoftInputMethod(nameEt);
							collapseSoftInputMethod(passwordEt);
							collapseSoftInputMethod(inviteCodeEt);
						}
					}
				});
	}

	/**
	 * Sends the registration form, where "un" is the phone number and machineType is fixed at "2".
	 * On a success code it starts login with the same phone and password, and the server's msg is
	 * shown as a toast whatever the code.
	 */
	private void reg(final String un, final String password, String mcode,
			String nickName, String inviteCode) {
		RequestParams params = new RequestParams();
		params.put("un", un);
		params.put("pwd", password);
		params.put("mcode", mcode);
		params.put("nickname", nickName);
		// 邀请码
		params.put("inviteCode", inviteCode + "");
		// 手机类型
		params.put("machineType", "2");
		AsyncHttpClientUtil.getInstance(mContext)
				.register(mContext,
						AppInterface.userReg,
						params,
						new DefaultAsyncCallback(mContext, mLoadingDialog) {

							@Override
							public void onSuccess(String res) {
								super.onSuccess(res);
								try {
									// The analytics event is recorded on every successful
									// response, before the code is checked.
									MobclickAgent.onEvent(mContext, "Register");
									JSONObject json = new JSONObject(res);
									int code = json.getInt("code");
									if (code == AppCode.CODE_SUCCESS) {
										login(un, password);
									}
									Toast.makeText(
											mContext,
											json.getString("msg"),
											Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

	}

	/**
	 * Checks the phone number with type 1, and only on a success code is an SMS code requested. In
	 * every other case the finally block or onFail dismisses the loading dialog, including when
	 * parsing throws.
	 */
	private void judgeTel(final String phone) {
		NetUtil.getInstance(mContext).judgeTele(phone,1,
				new DefaultAsyncCallback(this, mLoadingDialog) {
					@Override
					public void onSuccess(String res) {
						super.onSuccess(res);

						boolean isSuccess = false;
						try {
							JSONObject json = new JSONObject(res);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								isSuccess = true;
								loadAcode(phone);
							} else {
								Toast.makeText(mContext,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							if (!isSuccess && mLoadingDialog != null) {
								mLoadingDialog.dismiss();
							}
						}
					}

					@Override
					public void onFail(int status, String reason) {
						super.onFail(status, reason);
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Asks for an SMS code of type "1" for the given number along with the intent's image code. On
	 * success the countdown restarts; otherwise the server message is shown.
	 */
	private void loadAcode(String tele) {
		RequestParams rp = new RequestParams();
		rp.put("un", tele);
		rp.put("type" , "1");
		rp.put("imgCode" , imgCode);
		AsyncHttpClientUtil.getInstance(mContext).SendCode(mContext,
				AppInterface.sendCode, rp,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String res) {
						super.onSuccess(res);

						try {
							JSONObject json = new JSONObject(res);
							int code = json.getInt("code");
							Log.v("regreg", res);
							if (code == AppCode.CODE_SUCCESS) {
								startAcodeAnim();
								Log.v("regreg", res);
							} else {

								Toast.makeText(mContext,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Resets the count to 60 and disables the button before the first tick, which is sent with no
	 * delay.
	 */
	private void startAcodeAnim() {
		acodeIndex = 60;
		acodeBtn.setEnabled(false);
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}

	private Handler acodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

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
		// Removes pending ticks so the handler stops updating the button once the activity is
		// destroyed.
		acodeHandler.removeMessages(0);
	}

	private void login(final String loginName, final String password) {
		NetUtil.getInstance(mContext).userLogin(loginName, password,
				new DefaultAsyncCallback(this, mLoadingDialog) {
					@Override
					public void onSuccess(String res) {
						super.onSuccess(res);

						doLoginRes(res);
					}
				});
	}

	/**
	 * On a success code, maps data.obj to a UserBean, stores it in the static MyApp fields and
	 * through writeUser, starts the chat login and opens the main screen. If the main activity is
	 * already in the task, CLEAR_TOP with SINGLE_TOP reuses it and finishes the activities above
	 * it, this one included.
	 */
	private void doLoginRes(String res) {
		try {
			JSONObject json = new JSONObject(res);
			int code = json.getInt("code");
			if (code == AppCode.CODE_SUCCESS) {
				// 获取data
				JSONObject data = json.getJSONObject("data");
				String u = data.getString("obj");
				UserBean d = new Gson().fromJson(u, UserBean.class);
				MyApp.uid = d.getUid();
				MyApp.user = d;
				// 将用户缓存
				d.writeUser(mContext);
				// 登陆成功跳转到首页
				loginChat();
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} else {
				Toast.makeText(mContext, json.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 环信登录和初始化
	 */
	private void loginChat() {
		// Chat credentials are read from the SharedPreferences keys USER_NAME and PASSWORD, not
		// taken from the login arguments, so those keys must already hold them when this runs.
		String currentUsername = SharedPreferencesUtil.read(mContext,
				"USER_NAME");
		String currentPassword = SharedPreferencesUtil.read(mContext, "PASSWORD");
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						// 登陆成功，保存用户昵称、头像和用户名密码
						HXPreferenceUtils.getInstance().setCurrentUserNick(
								SharedPreferencesUtil.read(mContext, "NICK_NAME"));
						HXPreferenceUtils.getInstance().setCurrentUserAvatar(
								SharedPreferencesUtil.read(mContext, "HEAD_ICON"));
						// After the chat login succeeds, the same credentials are also copied into
						// MyApp.
						MyApp.getInstance().setUserName(currentUsername);
						MyApp.getInstance().setPassword(currentPassword);
						// Group loading, conversation loading and contact setup share one try, so
						// a failure in any of them shows the login-failure toast. That toast is
						// posted through runOnUiThread, so it does not depend on which thread runs
						// the callback.
						try {
							// 加载所有群聊数据
							EMGroupManager.getInstance().loadAllGroups();
							// 加载所有会话
							EMChatManager.getInstance().loadAllConversations();

							// 初始化联系人信息
							initializeContacts();
						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {

									Toast.makeText(getApplicationContext(),
											R.string.login_failure_failed, Toast.LENGTH_LONG)
											.show();
								}
							});
						}
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {

						// Every chat login error shows the same generic message; the code and
						// message arguments are not displayed.
						runOnUiThread(new Runnable() {
							public void run() {

								Toast.makeText(
										getApplicationContext(),
										getString(R.string.Login_failed) + "", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}

	/**
	 * 初始化联系人
	 */
	private void initializeContacts() {

		// Builds three placeholder contacts keyed by username, for new-friend notices, group chats
		// and robots, each with a localized nick. The same map is set as the chat helper's
		// in-memory contact list, and its values are saved to the database through UserDao.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);

		// 存入内存
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(mContext);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

}
