package com.ellaza.xyj.app.testing;

import static org.junit.Assert.assertFalse;

import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.bean.UserBean;
import com.google.gson.Gson;

import stubserver.State;

/** Users of the stub server for tests: each test makes its own, so tests share no account. */
public final class Accounts {
	/**
	 * Changed only under the state's lock, so concurrent users get distinct numbers.
	 */
	private static int next;

	private Accounts() {
	}

	/** A new registered user on the server, phone 139xxxxxxxx, password "123456". */
	public static State.User newUser() {
		State state = AppTestRunner.server.state;
		// The same monitor guards the users list that the server answers from.
		synchronized (state) {
			State.User u = new State.User();
			// The first user gets uid 90001, phone 13900000001 and nickname 用户1.
			u.uid = String.valueOf(90000 + ++next);
			// %08d keeps the phone at 11 digits for up to 99999999 users.
			u.un = u.telephone = String.format("139%08d", next);
			u.pwd = "123456";
			u.nickname = "用户" + next;
			state.users.add(u);
			return u;
		}
	}

	/** No request address that the server saw holds this value: it went in a form body. */
	public static void notInUrls(String value) {
		State state = AppTestRunner.server.state;
		synchronized (state) {
			for (String url : state.urls) assertFalse(url, url.contains(value));
		}
	}

	/** A new user, logged in on the app as a successful login leaves it (uid, user, saved user). */
	public static State.User loggedIn() {
		State.User u = newUser();
		// The round trip through JSON fills the bean's fields that share a name with the server
		// user.
		UserBean bean = new Gson().fromJson(new Gson().toJson(u), UserBean.class);
		MyApp.uid = u.uid;
		MyApp.user = bean;
		bean.writeUser(MyApp.getInstance());
		return u;
	}
}
