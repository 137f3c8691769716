/*
 * Sign-in screen offering account/password login and QQ or WeChat authorization through ShareSDK,
 * with both paths ending in a call to this app's server. A successful server reply is parsed with
 * Gson into a UserBean, which is stored in the static MyApp.uid and MyApp.user fields and written
 * out with writeUser. Chat login through EMChatManager then runs, followed by the screen's exit.
 * Third-party results reach the activity as Message objects posted to mHandler. The actionType
 * extra decides whether leaving, by back navigation or after login, finishes this screen or brings
 * the main activity to the front.
 */
package com.ellaza.xyj.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.ScreenUtil;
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
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.utils.HXPreferenceUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    public static final String KEY_ACTION_TYPE = "KEY_ACTION_TYPE";
    /**
     * Read once from the intent in onCreate; any value other than 1 is treated as 0.
     */
    private int actionType = 0; // 0关闭本activity，1启动homeactiviy

    private LoadingDialog mLoadingDlg;
    private LinearLayout loginCon;
    private EditText phoneEt, pwdEt;// 电话、密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        NavView navView = (NavView) findViewById(R.id.Nav);
        navView.setOnNavClickListener(new NavView.OnNavClickListener() {
            @Override
            public void navClick(int which) {
                if (actionType == 1) {
                    Intent intent = AppIntent.getMainActivity(mContext);
                    // CLEAR_TOP with SINGLE_TOP reuses a running main activity and removes the
                    // activities stacked above it, this login screen included, instead of creating
                    // a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
        actionType = getIntent().getIntExtra(KEY_ACTION_TYPE, 0);

        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(this);
        loginCon=(LinearLayout)findViewById(R.id.Login_con);
        // When the config flag is the string "0", the QQ/WeChat button container is hidden and
        // only password login remains.
        if (AppConfig.SHOW_THIRD_LOGIN.equals("0")){
            loginCon.setVisibility(View.GONE);
        }
        phoneEt = (EditText) findViewById(R.id.EditText_un);
        pwdEt = (EditText) findViewById(R.id.EditText_pwd);

        // 登录
        findViewById(R.id.Btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginName = phoneEt.getText().toString();
                String password = pwdEt.getText().toString();
                // Account is checked before password, so with both fields empty only the account
                // prompt appears and no request is sent.
                if (TextUtil.isEmpty(loginName)) {
                    Toast.makeText(LoginActivity.this, "请输入账号！", Toast.LENGTH_SHORT).show();
                } else if (TextUtil.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown here and handed to the callback in login(); login()
                    // itself does not show it.
                    mLoadingDlg.show();
                    login(loginName, password);
                }
            }
        });

        // 注册
        findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reg();
            }
        });

        // 忘记密码
        findViewById(R.id.Btn_forgetPwd).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppIntent
                                .getFindPwd1Activity(LoginActivity.this);
                        startActivity(intent);
                    }
                });

        // 微信登录
        View wxLoginBtn = findViewById(R.id.Btn_wx_login);
        // QQ登录
        View qqLoginBtn = findViewById(R.id.Btn_qq_login);

        // 按屏幕宽度的六分之一设置第三方登录按钮宽高
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) wxLoginBtn.getLayoutParams();
        // Makes each third-party button a square one sixth of the screen width, e.g. a 1080 px
        // wide screen gives 180 x 180 px buttons.
        lp.width = lp.height = ScreenUtil.getScreenWidth(mContext) / 6;
        wxLoginBtn.setLayoutParams(lp);
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) qqLoginBtn.getLayoutParams();
        lp1.width = lp1.height = ScreenUtil.getScreenWidth(mContext) / 6;
        qqLoginBtn.setLayoutParams(lp1);

        wxLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ssoLogin(2, Wechat.NAME);
            }
        });

        qqLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ssoLogin(1, QQ.NAME);
            }
        });

    }

    @Override
    protected void initDatas() {
        // Prefills both fields from the in-memory user, so MyApp.user must be non-null before this
        // screen opens.
        String username = MyApp.user.getUn();
        String pwd = MyApp.user.getPwd();
        phoneEt.setText(username);
        pwdEt.setText(pwd);
    }

    /**
     * 第三方登录
     *
     * @param loginType 1：QQ；2：微信
     * @param sso       平台名称
     */
    private void ssoLogin(final int loginType, String sso) {
        // The SDK is initialized on every button press, before the platform object is fetched.
        ShareSDK.initSDK(mContext);
        Platform platform = ShareSDK.getPlatform(sso);
        platform.SSOSetting(false);

        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                Message msg = new Message();
                msg.obj = plat;
                // arg1 carries the 1 (QQ) or 2 (WeChat) code through to thirdLogin, because the
                // handler has no other way to know which button started the flow.
                msg.arg1 = loginType;
                msg.what = 1;
                mHandler.sendMessage(msg);

                // The analytics event is recorded after the success message is posted, so it does
                // not delay the login hand-off.
                if (loginType == 1) {
                    MobclickAgent.onEvent(mContext, "QQLogin");
                } else {
                    MobclickAgent.onEvent(mContext, "WeiXinlogin");
                }

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Message msg = new Message();
                msg.what = -1;
                mHandler.sendMessage(msg);
            }
        });
        // Starts authorization; the outcome arrives only through the listener registered above.
        platform.authorize();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:// 取消
                    Toast.makeText(mContext, "取消授权！", Toast.LENGTH_SHORT).show();
                    break;
                case 0:// 失败
                    Toast.makeText(mContext, "授权失败！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 1:// 得到用户信息的回调
                    Platform platform = (Platform) msg.obj;
                    int loginType = msg.arg1;
                    // The platform's stored user id becomes the openId sent to the server,
                    // together with the platform nickname and avatar URL.
                    String uid = platform.getDb().getUserId();
                    String nickname = platform.getDb().getUserName();
                    String profileImage = platform.getDb().getUserIcon();
                    thirdLogin(nickname, profileImage, uid, loginType);

                    break;
            }
        }
    };

    /**
     * 第三方登录
     *
     * @param nickname
     * @param profileImage
     * @param openId       用户id
     * @param loginType    1：QQ；2：微信
     */
    private void thirdLogin(String nickname, String profileImage, String openId,
                            int loginType) {
        // Shows the dialog and passes it to the callback. The server reply then goes to
        // doThirdLoginRes, which expects the user object directly under "data".
        mLoadingDlg.show();
        NetUtil.getInstance(mContext).userThirdLogin(nickname, profileImage,
                openId, loginType,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {
                    @Override
                    public void onSuccess(String res) {
                        super.onSuccess(res);
                        doThirdLoginRes(res);
                    }
                });
    }

    /**
     * 登录
     *
     * @param loginName
     * @param password
     */
    private void login(String loginName, String password) {
        // The server reply goes to doLoginRes. The phone-login analytics event is logged after
        // that handling, on every successful callback, whatever code the JSON carries.
        NetUtil.getInstance(mContext).userLogin(loginName, password,
                new DefaultAsyncCallback(this, mLoadingDlg) {
                    @Override
                    public void onSuccess(String res) {
                        super.onSuccess(res);
                        doLoginRes(res);

                        MobclickAgent.onEvent(mContext, "PhoneLogin");
                    }
                });
    }

    /**
     * 第三方登录成功之后
     *
     * @param res
     */
    private void doThirdLoginRes(String res) {
        try {
            JSONObject obj = new JSONObject(res);
            // Any code other than CODE_SUCCESS shows the server's "msg" text and leaves the screen
            // open. A malformed reply only prints the stack trace.
            if (obj.getInt("code") == AppCode.CODE_SUCCESS) {
                String userInfo = obj.getString("data");
                UserBean user = new Gson().fromJson(userInfo, UserBean.class);
                MyApp.uid = user.getUid();
                MyApp.user = user;
                // Updates the static fields before persisting, so other screens see the new user
                // as soon as this returns.
                user.writeUser(mContext);

                //登录聊天
                loginChat();
                // 登录成功之后启动启动首页
                if (actionType == 1) {
                    Intent intent = AppIntent.getMainActivity(mContext);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("login", "login");
                    startActivity(intent);
                } else {
                    finish();
                }

            } else {
                Toast.makeText(LoginActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录之后
     *
     * @param res
     */
    private void doLoginRes(String res) {
        try {
            JSONObject obj = new JSONObject(res);
            if (obj.getInt("code") == AppCode.CODE_SUCCESS) {
                // Unlike the third-party reply, the user JSON sits one level deeper here, under
                // data.obj.
                JSONObject data=obj.getJSONObject("data");
                String userInfo = data.getString("obj");
                UserBean user = new Gson().fromJson(userInfo, UserBean.class);
                MyApp.uid = user.getUid();
                MyApp.user = user;
                user.writeUser(mContext);

                //登录聊天
                loginChat();

                // 登录成功之后启动启动首页
                if (actionType == 1) {
                    Intent intent = AppIntent.getMainActivity(mContext);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
            } else {
                Toast.makeText(LoginActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT)
                        .show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     */
    private void reg() {
        Intent intent = AppIntent.getRegPhoneActivity(this);
        startActivity(intent);
    }

    private void loginChat() {
        //环信
        final String currentUsername = SharedPreferencesUtil.read(LoginActivity.this, "USER_NAME");
        final String currentPassword = SharedPreferencesUtil.read(LoginActivity.this, "PASSWORD");
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                // After chat login succeeds, the nickname and avatar are copied from the NICK_NAME
                // and HEAD_ICON preference keys into the chat SDK's preferences. The credentials
                // are also saved on the application object.
                HXPreferenceUtils.getInstance().setCurrentUserNick(
                        SharedPreferencesUtil.read(LoginActivity.this, "NICK_NAME"));
                HXPreferenceUtils.getInstance().setCurrentUserAvatar(
                        SharedPreferencesUtil.read(LoginActivity.this, "HEAD_ICON"));
                MyApp.getInstance().setUserName(currentUsername);
                MyApp.getInstance().setPassword(currentPassword);

                // Groups, then conversations, then the placeholder contacts are loaded in turn. An
                // exception in any step skips the rest and shows the login-failure toast, posted
                // with runOnUiThread in case the callback runs off the UI thread.
                try {
                    // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                    // ** manually load all local groups and
                    // conversations
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    // 处理好友和群组
                    initializeContacts();
                } catch (Exception e) {
                    e.printStackTrace();
                    // 取好友或者群聊失败，提示登录失败
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(
                                    getApplicationContext(),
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
            public void onError(int code, String message) {
                // A chat login error only shows a toast; the app login already saved above is
                // kept.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.Login_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     *初始化联系人
     */
    private void initializeContacts() {
        // Builds three placeholder entries keyed by username: new-friend notices, group chat and
        // robot chat, each with a localized nickname. Because the keys differ, all three survive.
        // The map is set as the chat helper's in-memory contact list, and its values are saved
        // through UserDao.
        Map<String, User> userlist = new HashMap<String, User>();
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = getResources().getString(
                R.string.Application_and_notify);
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        // Only the group and robot entries get an empty header; the new-friends entry keeps
        // whatever default User has.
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
        UserDao dao = new UserDao(LoginActivity.this);
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
    }
}
