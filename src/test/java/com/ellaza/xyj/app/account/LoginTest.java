/*
 * Exercises the logged-out paths against the stub server: password login from the user tab,
 * third-party login through ShareSDK.signedInUser, registering by phone with an image captcha and
 * an SMS code, and recovering a password over three screens. Each test first walks through the
 * form errors by their toasts, in the order each screen checks them. It then completes the flow
 * and checks the stub server's State, MyApp's static login and the saved preferences. contacts()
 * reads the chat database written after login to confirm that the contacts were saved.
 */
package com.ellaza.xyj.app.account;

import static com.ellaza.xyj.app.account.Ui.ST;
import static com.ellaza.xyj.app.account.Ui.click;
import static com.ellaza.xyj.app.testing.Screens.open;
import static com.ellaza.xyj.app.account.Ui.toast;
import static com.ellaza.xyj.app.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.easemob.applib.utils.HXPreferenceUtils;
import com.ellaza.commonlibs.util.SharedPreferencesUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.activity.user.FindPwd1Activity;
import com.ellaza.xyj.app.activity.user.FindPwd2Activity;
import com.ellaza.xyj.app.activity.user.FindPwd3Activity;
import com.ellaza.xyj.app.activity.user.LoginActivity;
import com.ellaza.xyj.app.activity.user.RegActivity;
import com.ellaza.xyj.app.activity.user.RegPhoneActivity;
import com.ellaza.xyj.app.bean.UserBean;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;
import com.ellaza.xyj.app.testing.Wait;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class LoginTest {

	/** The login screen as the logged-out user tab opens it. */
	private static LoginActivity loginFromUserTab() {
		// While logged out, Btn_login on the user tab must start LoginActivity.
		return open(LoginActivity.class, click(Screens.userTab().get(), R.id.Btn_login, LoginActivity.class));
	}

	@Test
	public void loginFromUserTabSavesUserAndChat() {
		State.User u = Accounts.newUser();
		ActivityController<MainActivity> m = Screens.userTab();
		LoginActivity a = open(LoginActivity.class, click(m.get(), R.id.Btn_login, LoginActivity.class));
		// The main activity is stopped while login is on top and restarted later, so its user tab
		// must pick up the new login on return.
		m.pause().stop();
		// The fields are emptied first so that the first toast is the empty-account error,
		// whatever the screen prefilled.
		type(a, R.id.EditText_un, "");
		type(a, R.id.EditText_pwd, "");
		toast(a, R.id.Btn_login, "请输入账号！");
		type(a, R.id.EditText_un, u.un);
		toast(a, R.id.Btn_login, "请输入密码！");
		type(a, R.id.EditText_pwd, "wrong");
		toast(a, R.id.Btn_login, "用户名或密码错误");
		assertNull(MyApp.uid);

		type(a, R.id.EditText_pwd, "123456");
		a.findViewById(R.id.Btn_login).performClick();
		Wait.until(a::isFinishing);
		assertEquals(u.uid, MyApp.uid);
		Accounts.notInUrls("pwd=");
		assertEquals(u.nickname, MyApp.user.getNickname());
		assertEquals(u.un, SharedPreferencesUtil.read(a, "USER_NAME"));
		// The chat nickname held by HXPreferenceUtils may be set after the login screen finishes,
		// so the test waits for it.
		Wait.until(() -> u.nickname.equals(HXPreferenceUtils.getInstance().getCurrentUserNick()));
		m.restart().resume();
		// tab4 is the user tab fragment, and its login label shows the nickname once the user is
		// logged in.
		assertEquals(u.nickname, ((TextView) m.get().getSupportFragmentManager().findFragmentByTag("tab4").getView()
				.findViewById(R.id.TextView_login)).getText().toString());

		// 重启应用后仍是该用户
		MyApp.uid = null;
		MyApp.user = new UserBean();
		MyApp.getInstance().onCreate();
		assertEquals(u.uid, MyApp.uid);
		assertEquals(u.un, MyApp.user.getUn());
	}

	@Test
	public void qqFailsWithoutSignInAndWechatUserLogsIn() {
		String openId = "wx" + System.nanoTime();
		try {
			LoginActivity a = loginFromUserTab();
			assertEquals(View.VISIBLE, a.findViewById(R.id.Login_con).getVisibility());
			// With no signed-in user, the qq button fails authorization and the app stays logged
			// out.
			ShareSDK.signedInUser(null, null, null);
			toast(a, R.id.Btn_qq_login, "授权失败！");
			assertNull(MyApp.uid);

			// The openId comes from nanoTime (for example wx123456789), so each run signs in a
			// fresh id, and the new server user is found below by that openId.
			ShareSDK.signedInUser(openId, "微信用户", AppTestRunner.server.baseUrl() + "/img/wx.png");
			a.findViewById(R.id.Btn_wx_login).performClick();
			Wait.until(a::isFinishing);
			State.User u = null;
			synchronized (ST) {
				for (State.User x : ST.users) if (openId.equals(x.openId)) u = x;
			}
			assertNotNull(u);
			assertEquals(2, u.loginType);
			assertEquals(u.uid, MyApp.uid);
			assertEquals("微信用户", MyApp.user.getNickname());

			// 要求回首页时打开首页
			MyApp.uid = null;
			// The qq button succeeds here because the openId signed in above is still set; it is
			// only reset in finally.
			LoginActivity b = open(LoginActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra(LoginActivity.KEY_ACTION_TYPE, 1));
			b.findViewById(R.id.Btn_qq_login).performClick();
			Wait.until(() -> MyApp.uid != null);
			Intent i = shadowOf(b).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
			assertEquals("login", i.getStringExtra("login"));
		} finally {
			// Resetting in finally stops later tests from finding a signed-in user.
			ShareSDK.signedInUser(null, null, null);
		}
	}

	@Test
	public void registerByPhone() {
		RegPhoneActivity p = open(RegPhoneActivity.class, click(loginFromUserTab(), R.id.Btn_reg, RegPhoneActivity.class));
		ImageView captcha = (ImageView) p.findViewById(R.id.imageView_tuxingma);
		// The captcha image loads asynchronously, and ST.lastCaptcha is read only after it shows,
		// so the code matches the image on screen.
		Wait.until(() -> captcha.getDrawable() != null);
		String code = ST.lastCaptcha();
		assertNotNull(code);

		toast(p, R.id.Btn_reg, "请输入手机号！");
		// A new user's un is a registered phone number, which triggers the already-registered
		// toast.
		type(p, R.id.EditText_phone, Accounts.newUser().un);
		// A two-character code gets a different toast from the wrong but complete code at 446.
		type(p, R.id.EditText_imageNum, "12");
		toast(p, R.id.Btn_reg, "请正确输入图形码");
		type(p, R.id.EditText_imageNum, code);
		toast(p, R.id.Btn_reg, "该手机号已注册");
		String phone = Ui.newPhone("137");
		type(p, R.id.EditText_phone, phone);
		// This always picks a code that differs from the real one: 1111 if the captcha is 0000,
		// otherwise 0000.
		type(p, R.id.EditText_imageNum, code.equals("0000") ? "1111" : "0000");
		toast(p, R.id.Btn_reg, "图形验证码错误");
		// A wrong captcha must not send an SMS to the new phone.
		assertNull(ST.lastSmsCode(phone));

		type(p, R.id.EditText_imageNum, code);
		p.findViewById(R.id.Btn_reg).performClick();
		Wait.until(p::isFinishing);
		// The phone number reaches RegActivity in the KEY_PHONE extra.
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals(phone, i.getStringExtra(RegActivity.KEY_PHONE));
		String sms = ST.lastSmsCode(phone);
		assertNotNull(sms);

		RegActivity r = open(RegActivity.class, i);
		TextView resend = (TextView) r.findViewById(R.id.Btn_acode);
		assertEquals(phone, ((TextView) r.findViewById(R.id.TextView_phone)).getText().toString());
		// The resend button starts disabled because a code was just sent, and idling the main
		// looper for 60 s enables it again.
		assertFalse(resend.isEnabled());
		toast(r, R.id.Btn_reg, "请输入验证码！");
		type(r, R.id.EditText_acode, sms);
		toast(r, R.id.Btn_reg, "请输入用户名！");
		type(r, R.id.EditText_name, "新用户");
		toast(r, R.id.Btn_reg, "请输入用户密码！");
		type(r, R.id.EditText_password, "654321");
		// With every other field now valid, prefixing x to the SMS code makes only the server
		// check fail.
		type(r, R.id.EditText_acode, "x" + sms);
		toast(r, R.id.Btn_reg, "短信验证码错误");

		// 倒计时结束后重发验证码
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(resend.isEnabled());
		assertEquals("发送验证码", resend.getText().toString());
		resend.performClick();
		Wait.until(() -> !resend.isEnabled());
		String sms2 = ST.lastSmsCode(phone);
		// Resending must issue a different code, and registration then completes with the new one.
		assertNotEquals(sms, sms2);

		type(r, R.id.EditText_acode, sms2);
		r.findViewById(R.id.Btn_reg).performClick();
		Wait.until(() -> MyApp.uid != null);
		assertEquals(MainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		State.User u = null;
		synchronized (ST) {
			for (State.User x : ST.users) if (phone.equals(x.un)) u = x;
		}
		assertEquals("新用户", u.nickname);
		assertEquals(u.uid, MyApp.uid);
		// contacts() returns 0 until the chat database exists and has rows, so the wait covers the
		// contacts being written after login.
		Wait.until(() -> contacts() == 3);
	}

	/** Rows of the chat contacts saved on login. */
	private static int contacts() {
		// A database file that does not exist yet counts as 0, which keeps Wait.until retrying.
		File f = RuntimeEnvironment.getApplication().getDatabasePath("chat_users.db");
		if (!f.exists()) return 0;
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("select username from users", null)) {
			return c.getCount();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	@Test
	public void findPasswordInThreeSteps() {
		State.User u = Accounts.newUser();
		FindPwd1Activity a = open(FindPwd1Activity.class, click(loginFromUserTab(), R.id.Btn_forgetPwd, FindPwd1Activity.class));
		toast(a, R.id.Btn_submit, "请输入手机号！");
		type(a, R.id.EditText_phone, Ui.newPhone("135"));
		toast(a, R.id.Btn_submit, "该手机号未注册");
		type(a, R.id.EditText_phone, u.un);
		a.findViewById(R.id.Btn_submit).performClick();
		Wait.until(a::isFinishing);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(FindPwd2Activity.class.getName(), i.getComponent().getClassName());

		// the code stays on the server, which checks what the user types
		assertNull(i.getStringExtra(FindPwd3Activity.KEY_MCODE));
		FindPwd2Activity b = open(FindPwd2Activity.class, i);
		type(b, R.id.EditText_acode, "x");
		toast(b, R.id.Btn_submit, "验证码不正确！");
		// The user's un doubles as the phone number, so the SMS code is looked up under it.
		type(b, R.id.EditText_acode, ST.lastSmsCode(u.un));
		b.findViewById(R.id.Btn_submit).performClick();
		Wait.until(b::isFinishing);
		FindPwd3Activity c = open(FindPwd3Activity.class, shadowOf(b).getNextStartedActivity());
		toast(c, R.id.Btn_submit, "请输入密码！");
		type(c, R.id.EditText_pwd, "newpass");
		c.findViewById(R.id.Btn_submit).performClick();
		Wait.until(c::isFinishing);
		// Setting the new password updates the server copy, logs the user in and opens
		// MainActivity.
		assertEquals("newpass", u.pwd);
		Accounts.notInUrls("newpass");
		assertEquals(u.uid, MyApp.uid);
		assertEquals(MainActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}
}
