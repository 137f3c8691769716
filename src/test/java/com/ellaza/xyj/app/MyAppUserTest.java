/*
 * Checks that a user saved with UserBean.writeUser can be read back field by field, and that
 * MyApp.onCreate restores it into the static MyApp.uid and MyApp.user. It also checks that
 * MyApp.clearUser empties both the statics and the stored login, so a later onCreate restores
 * nothing. Both tests share these static fields, so each writes its own user before checking.
 */
package com.ellaza.xyj.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ellaza.commonlibs.util.SharedPreferencesUtil;
import com.ellaza.xyj.app.bean.UserBean;
import com.google.gson.Gson;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class MyAppUserTest {

	/**
	 * Gson maps this JSON onto UserBean, so each key here must match a UserBean field name for the
	 * read-back asserts to pass.
	 */
	private static final String USER_JSON = "{\"uid\":\"7\",\"un\":\"13800000001\",\"pwd\":\"secret\","
			+ "\"nickname\":\"小王\",\"imgUrl\":\"http://127.0.0.1/a.png\",\"telephone\":\"13800000001\"}";

	/** 保存的用户可读回，并在应用启动时恢复为当前用户；聊天登录读的键也已写入 */
	@Test
	public void savedUserIsReadBackAndRestoredAtStart() {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		new Gson().fromJson(USER_JSON, UserBean.class).writeUser(app);

		UserBean u = UserBean.readUser(app);
		assertEquals("7", u.getUid());
		assertEquals("13800000001", u.getUn());
		assertEquals("secret", u.getPwd());
		assertEquals("小王", u.getNickname());
		assertEquals("http://127.0.0.1/a.png", u.getImgUrl());
		assertEquals("secret", SharedPreferencesUtil.read(app, "PASSWORD"));

		// Calling onCreate again on the running app acts as a restart; the asserts below need it
		// to load the stored user into the statics.
		app.onCreate();
		assertEquals("7", MyApp.uid);
		assertEquals("13800000001", MyApp.user.getUn());
	}

	/** 退出后本地登录信息清空，user仍不为null，重启也不会恢复 */
	@Test
	public void clearUserEmptiesLoginEvenAfterRestart() {
		MyApp app = MyApp.getInstance();
		// MyApp.user is expected to be non-null even before this test logs in, which the checks
		// after clearUser and the restart also rely on.
		assertNotNull(MyApp.user);
		UserBean u = new Gson().fromJson(USER_JSON, UserBean.class);
		u.writeUser(app);
		MyApp.uid = u.getUid();
		MyApp.user = u;

		app.clearUser();
		assertNull(MyApp.uid);
		// clearUser keeps a UserBean in MyApp.user but with its fields emptied, so getUn() returns
		// null instead of throwing.
		assertNotNull(MyApp.user);
		assertNull(MyApp.user.getUn());
		assertNull(SharedPreferencesUtil.read(app, "USER_NAME"));

		app.onCreate();
		assertNull(MyApp.uid);
		assertNotNull(MyApp.user);
	}
}
