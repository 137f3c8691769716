/*
 * Checks the user tab, the fragment tagged tab4 in MainActivity, both logged in and logged out. It
 * covers the header name, avatar, balance and order counts, which screen each row opens, the
 * update check and logout. Test data goes straight into the stub server's State under its lock
 * before the tab opens. The tab's views are then read back, with waits where they fill from server
 * answers.
 */
package com.ellaza.xyj.app.account;

import static com.ellaza.xyj.app.account.Ui.ST;
import static com.ellaza.xyj.app.account.Ui.click;
import static com.ellaza.xyj.app.account.Ui.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.ellaza.commonlibs.util.SharedPreferencesUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.activity.user.AboutUsActivity;
import com.ellaza.xyj.app.activity.user.AccountActivity;
import com.ellaza.xyj.app.activity.user.FeedbackActivity;
import com.ellaza.xyj.app.activity.user.FocusSellerActivity;
import com.ellaza.xyj.app.activity.user.LoginActivity;
import com.ellaza.xyj.app.activity.user.MyCollectActivity;
import com.ellaza.xyj.app.activity.user.MyMessageActivity;
import com.ellaza.xyj.app.activity.user.MyMoneyActivity;
import com.ellaza.xyj.app.activity.user.MyOrderActivity;
import com.ellaza.xyj.app.activity.user.QuestionsActivity;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;
import com.ellaza.xyj.app.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class UserTabTest {

	private static String text(View tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private static View tab(MainActivity a) {
		return a.getSupportFragmentManager().findFragmentByTag("tab4").getView();
	}

	private static void order(State.User u, int sta) {
		// Adds an order with the given status for the user, tied to the first seller in ST. The
		// caller in this file holds ST's lock while adding it.
		State.Order o = new State.Order();
		o.uid = u.uid;
		o.orderSta = sta;
		o.sellerId = ST.sellers.get(0).id;
		ST.orders.add(o);
	}

	@Test
	public void headerCountsBalanceVersionAndRows() {
		State.User u = Accounts.loggedIn();
		synchronized (ST) {
			u.imgUrl = AppTestRunner.server.baseUrl() + "/img/me.png";
			MyApp.user.setImgUrl(u.imgUrl);
			u.balance = 12.5;
			// Two orders with status 1, one with 3 and one with 7 must give an unpay count of 2,
			// unsend 1, unback 1 and no unrec badge.
			order(u, 1);
			order(u, 1);
			order(u, 3);
			order(u, 7);
		}
		MainActivity a = Screens.userTab().get();
		View t = tab(a);
		// The balance of 12.5 is shown with two decimals as ￥12.50. Waiting for both it and the
		// unpay count makes sure the server answers have arrived before the other asserts.
		Wait.until(() -> "￥12.50".equals(text(t, R.id.TextView_money)) && "2".equals(text(t, R.id.Nav_unpay_Quantity)));
		assertEquals(u.nickname, text(t, R.id.TextView_login));
		shown((ImageView) t.findViewById(R.id.ImageView_headIcon));
		assertEquals("1", text(t, R.id.Nav_unsend_Quantity));
		// A count of zero hides its badge as INVISIBLE instead of showing 0.
		assertEquals(View.INVISIBLE, t.findViewById(R.id.Nav_unrec_Quantity).getVisibility());
		assertEquals("1", text(t, R.id.Nav_unback_Quantity));
		assertEquals(View.VISIBLE, t.findViewById(R.id.Btn_logout).getVisibility());
		assertEquals("当前版本 v1", text(t.findViewById(R.id.Row_update), R.id.TextView_row_value));

		click(a, R.id.Btn_login, AccountActivity.class);
		// Each order entry opens MyOrderActivity with a KEY_INDEX: 0 for all orders, 1 to 3 for
		// the first three states and 5 for the back state. No button here maps to 4.
		int[] waits = { R.id.Row_myOrder, R.id.Btn_waitPay, R.id.Btn_waitSend, R.id.Btn_waitRec, R.id.Btn_waitBack };
		int[] index = { 0, 1, 2, 3, 5 };
		for (int i = 0; i < waits.length; i++)
			assertEquals(index[i], click(a, waits[i], MyOrderActivity.class).getIntExtra("KEY_INDEX", -1));
		click(a, R.id.Row_money, MyMoneyActivity.class);
		click(a, R.id.Row_comment, MyMessageActivity.class);
		click(a, R.id.Row_favorite, MyCollectActivity.class);
		click(a, R.id.Row_focus, FocusSellerActivity.class);
		click(a, R.id.Row_feedback, FeedbackActivity.class);
	}

	@Test
	public void loggedOutRowsAskLoginAndNameFallsBackToPhone() {
		MainActivity a = Screens.userTab().get();
		View t = tab(a);
		assertEquals("登录/注册", text(t, R.id.TextView_login));
		// Logged out, the balance shows ￥0 with no decimals.
		assertEquals("￥0", text(t, R.id.TextView_money));
		assertEquals(View.GONE, t.findViewById(R.id.Btn_logout).getVisibility());
		// Each of these rows opens LoginActivity while logged out, whereas about-us and questions
		// open their own screens.
		for (int id : new int[] { R.id.Btn_login, R.id.Row_myOrder, R.id.Btn_waitPay, R.id.Row_money, R.id.Row_comment, R.id.Row_favorite,
				R.id.Row_focus, R.id.Row_feedback })
			click(a, id, LoginActivity.class);
		click(a, R.id.Row_aboutUs, AboutUsActivity.class);
		click(a, R.id.Row_question, QuestionsActivity.class);

		State.User u = Accounts.loggedIn();
		MyApp.user.setNickname(null);
		// A new user tab is opened so that the header is read after the nickname has been cleared.
		assertEquals(u.un, text(tab(Screens.userTab().get()), R.id.TextView_login));
	}

	@Test
	public void updateCheckBothWays() {
		MainActivity a = Screens.userTab().get();
		// latestVersion is restored in finally so that other tests see the server's original
		// version.
		String latest = ST.latestVersion;
		try {
			ShadowToast.reset();
			a.findViewById(R.id.Row_update).performClick();
			Wait.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(ShadowAlertDialog.getLatestAlertDialog());

			ST.latestVersion = "2.0";
			a.findViewById(R.id.Row_update).performClick();
			Wait.until(() -> "发现新版本2.0".equals(ShadowToast.getTextOfLatestToast()));
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			String link = AppTestRunner.server.baseUrl() + "/page/download.html";
			// The dialog message must contain the download page link, and its positive button
			// opens that link with ACTION_VIEW.
			assertTrue(shadowOf(d).getMessage().toString().contains(link));
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling runs the work posted by the click, which starts the view activity.
			shadowOf(Looper.getMainLooper()).idle();
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals(link, i.getDataString());
		} finally {
			ST.latestVersion = latest;
		}
	}

	@Test
	public void logoutClearsUserAndChat() {
		State.User u = Accounts.loggedIn();
		synchronized (ST) {
			// Giving the user a push token on the server lets the test check that logout clears
			// it.
			u.token = "push-token";
		}
		// A conversation is created first so that the empty check after logout means something.
		EMChatManager.getInstance().getConversation("seller1");
		MainActivity a = Screens.userTab().get();
		a.findViewById(R.id.Btn_logout).performClick();
		Wait.until(() -> MyApp.uid == null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		assertNull(MyApp.user.getUn());
		assertNull(SharedPreferencesUtil.read(a, "USER_NAME"));
		assertNull(u.token);
		assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
		// Logout restarts MainActivity with CLEAR_TOP, and the user tab of the new instance must
		// show the logged-out state.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		MainActivity m = Screens.open(MainActivity.class, i);
		m.findViewById(R.id.Tab_user).performClick();
		assertEquals("登录/注册", text(tab(m), R.id.TextView_login));
		assertEquals(View.GONE, tab(m).findViewById(R.id.Btn_logout).getVisibility());
	}
}
