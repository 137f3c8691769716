/*
 * Drives the account screens against the stub server: editing the nickname and uploading an
 * avatar, binding a phone with an SMS code and a resend countdown, and changing the password
 * before logging in with it. Each test starts from Accounts.loggedIn() and opens screens the way
 * the user tab does. Results are checked in three places: the stub server's State, the static
 * MyApp.user and SharedPreferences. Answers from the server arrive later, so those checks go
 * through Wait.until, and edits to the shared ST are made while holding its lock.
 */
package com.ellaza.xyj.app.account;

import static com.ellaza.xyj.app.account.Ui.ST;
import static com.ellaza.xyj.app.account.Ui.click;
import static com.ellaza.xyj.app.testing.Screens.open;
import static com.ellaza.xyj.app.account.Ui.shown;
import static com.ellaza.xyj.app.account.Ui.toast;
import static com.ellaza.xyj.app.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.commonlibs.util.SharedPreferencesUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.user.AccountActivity;
import com.ellaza.xyj.app.activity.user.BindPhoneActivity;
import com.ellaza.xyj.app.activity.user.LoginActivity;
import com.ellaza.xyj.app.activity.user.UpdatePwdActivity;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;
import com.ellaza.xyj.app.testing.Wait;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class AccountTest {

	/** The account screen as the logged-in user tab opens it. */
	private static ActivityController<AccountActivity> account() {
		// While logged in, Btn_login on the user tab must start AccountActivity, and the intent it
		// starts is used to build the real activity.
		Intent i = click(Screens.userTab().get(), R.id.Btn_login, AccountActivity.class);
		return Robolectric.buildActivity(AccountActivity.class, i).setup();
	}

	private static String phoneRow(Activity a) {
		// Row_phone is an included row layout, so its value is looked up inside that row by
		// TextView_row_value.
		return ((TextView) a.findViewById(R.id.Row_phone).findViewById(R.id.TextView_row_value)).getText().toString();
	}

	@Test
	public void profileNicknameAndAvatar() throws IOException {
		State.User u = Accounts.loggedIn();
		synchronized (ST) {
			// Pointing the avatar URL at the stub server gives the image loader a real image to
			// fetch, which is what shown() waits for.
			u.imgUrl = AppTestRunner.server.baseUrl() + "/img/head.png";
		}
		AccountActivity a = account().get();
		EditText name = (EditText) a.findViewById(R.id.EditText_name);
		// The nickname field fills only after the server answers, so the test waits for it before
		// editing.
		Wait.until(() -> u.nickname.equals(name.getText().toString()));
		assertEquals(u.telephone, phoneRow(a));
		shown((ImageView) a.findViewById(R.id.ImageView_headIcon));

		name.setText("小明");
		// IME_ACTION_SEND submits the new nickname. The waits that follow check the server copy
		// first, then MyApp.user, then the NICK_NAME preference.
		name.onEditorAction(EditorInfo.IME_ACTION_SEND);
		Wait.until(() -> "小明".equals(u.nickname));
		Wait.until(() -> "小明".equals(MyApp.user.getNickname()));
		assertEquals("小明", SharedPreferencesUtil.read(a, "NICK_NAME"));

		// 从相册选图上传为头像
		a.findViewById(R.id.ImageView_headIcon).performClick();
		// Item 0 of the picker dialog must fire an ACTION_GET_CONTENT intent for result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The returned Uri must point at a real file in the cache directory so that the activity
		// can read and upload it.
		File f = new File(a.getCacheDir(), "pick.png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==", android.util.Base64.DEFAULT));
		}
		((ImageView) a.findViewById(R.id.ImageView_headIcon)).setImageDrawable(null);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		Wait.until(() -> u.imgUrl.startsWith(AppTestRunner.server.baseUrl() + "/files/"));
		// ST.uploads is keyed by the last path segment of the new URL, and a non-empty byte array
		// shows that the file content reached the server.
		assertTrue(ST.uploads.get(u.imgUrl.substring(u.imgUrl.lastIndexOf('/') + 1)).length > 0);
		Wait.until(() -> u.imgUrl.equals(MyApp.user.getImgUrl()));
		assertEquals(u.imgUrl, SharedPreferencesUtil.read(a, "HEAD_ICON"));
		// The avatar upload must leave the nickname set earlier unchanged.
		assertEquals("小明", u.nickname);
		shown((ImageView) a.findViewById(R.id.ImageView_headIcon));
	}

	@Test
	public void bindPhoneShowsOnAccount() {
		State.User u = Accounts.loggedIn();
		ActivityController<AccountActivity> c = account();
		BindPhoneActivity b = open(BindPhoneActivity.class, click(c.get(), R.id.Row_phone, BindPhoneActivity.class));
		// The account screen is paused and stopped as if covered, so that restart().resume() below
		// tests how it refreshes on return.
		c.pause().stop();
		TextView btn = (TextView) b.findViewById(R.id.Btn_acode);
		toast(b, R.id.Btn_acode, "抱歉，请输入手机号！");
		toast(b, R.id.Btn_submit, "抱歉，请输入手机号！");
		String phone = Ui.newPhone("136");
		type(b, R.id.EditText_phone, phone);
		toast(b, R.id.Btn_submit, "请输入验证码！");

		btn.performClick();
		assertFalse(btn.isEnabled());
		// Sending a code disables the button and counts down 60 seconds in its text. Idling the
		// main looper for 1 s shows one tick (59), and a further 60 s brings back the original
		// label.
		Wait.until(() -> "60秒后重发".equals(btn.getText().toString()));
		assertNotNull(ST.lastSmsCode(phone));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒后重发", btn.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("发送验证码", btn.getText().toString());
		assertTrue(btn.isEnabled());

		type(b, R.id.EditText_acode, ST.lastSmsCode(phone));
		b.findViewById(R.id.Btn_submit).performClick();
		Wait.until(b::isFinishing);
		assertEquals(phone, u.telephone);
		Accounts.notInUrls("mcode=");
		assertEquals(phone, MyApp.user.getTelephone());
		c.restart().resume();
		// The resumed account screen must show the newly bound phone in its row.
		Wait.until(() -> phone.equals(phoneRow(c.get())));
	}

	@Test
	public void changePasswordThenLoginWithIt() {
		State.User u = Accounts.loggedIn();
		UpdatePwdActivity a = open(UpdatePwdActivity.class, click(account().get(), R.id.Row_password, UpdatePwdActivity.class));
		// Each toast check fills one more field, following the order the screen validates in.
		// EditText_oriPwd is compared with the stored password, and EditText_oldPwd and
		// EditText_newPwd must match each other.
		toast(a, R.id.Btn_update, "请输入原密码！");
		type(a, R.id.EditText_oriPwd, "bad");
		toast(a, R.id.Btn_update, "请输入密码！");
		type(a, R.id.EditText_oldPwd, "abc123");
		type(a, R.id.EditText_newPwd, "abc124");
		toast(a, R.id.Btn_update, "两次密码不一致！");
		type(a, R.id.EditText_newPwd, "abc123");
		toast(a, R.id.Btn_update, "原密码错误");
		// A rejected original password leaves the server copy at its starting value, 123456.
		assertEquals("123456", u.pwd);

		type(a, R.id.EditText_oriPwd, "123456");
		a.findViewById(R.id.Btn_update).performClick();
		Wait.until(a::isFinishing);
		assertEquals("abc123", u.pwd);
		Accounts.notInUrls("abc123");
		assertEquals("abc123", SharedPreferencesUtil.read(a, "PASSWORD"));

		// Clearing the local login first makes the following login depend only on the new
		// password.
		MyApp.getInstance().clearUser();
		LoginActivity l = open(LoginActivity.class, new Intent(a, LoginActivity.class));
		type(l, R.id.EditText_un, u.un);
		type(l, R.id.EditText_pwd, "abc123");
		l.findViewById(R.id.Btn_login).performClick();
		Wait.until(l::isFinishing);
		assertEquals(u.uid, MyApp.uid);
		assertNotNull(MyApp.user.getUn());
	}
}
