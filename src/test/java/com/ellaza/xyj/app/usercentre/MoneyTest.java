/*
 * Tests the wallet screen opened from the main screen's user tab. It covers the balance display
 * and the withdrawal form's checks. It also covers a refused and an accepted bank withdrawal, with
 * the server's record and balance, and the paged withdrawal record with its state labels.
 */
package com.ellaza.xyj.app.usercentre;

import static com.ellaza.xyj.app.usercentre.AddressTest.list;
import static com.ellaza.xyj.app.usercentre.AddressTest.text;
import static com.ellaza.xyj.app.usercentre.AddressTest.toastOn;
import static com.ellaza.xyj.app.usercentre.AddressTest.type;
import static com.ellaza.xyj.app.usercentre.UserTab.ST;
import static com.ellaza.xyj.app.usercentre.UserTab.row;
import static com.ellaza.xyj.app.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.activity.user.MyMoneyActivity;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;
import com.ellaza.xyj.app.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class MoneyTest {

	/**
	 * The balance text, shown with two decimals, such as 100.00.
	 */
	static String money(MyMoneyActivity a) {
		return ((TextView) a.findViewById(R.id.TextView_money)).getText().toString();
	}

	/** Wallet from the user tab: balance, the checks in order, over-balance refused, then a bank withdrawal lowers the balance and shows in the record. */
	@Test
	public void withdrawChecksThenRecordAndBalance() {
		State.User u = Accounts.loggedIn();
		UserTab.seed(() -> u.balance = 100);
		ActivityController<MainActivity> main = Screens.userTab();
		MyMoneyActivity a = open(MyMoneyActivity.class, UserTab.next(main.get(), R.id.Row_money));
		// The seeded balance of 100 shows as 100.00 once the server answers.
		Wait.until(() -> money(a).equals("100.00"));
		assertEquals("欢迎您，" + u.nickname, ((TextView) a.findViewById(R.id.TextView_name)).getText().toString());

		toastOn(a, R.id.Btn_submit, "请输入提现金额！");
		type(a, R.id.EditText_money, "1000");
		// Choosing the bank route shows its fields and hides the other route's; the checks then
		// ask for bank name, province and city, holder name and account number, in that order.
		a.findViewById(R.id.withdraw_yl).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.container_yl).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.container_zfb).getVisibility());
		toastOn(a, R.id.Btn_submit, "请输入开户行名称！");
		type(a, R.id.EditText_account_bankname, "招商银行");
		toastOn(a, R.id.Btn_submit, "请输入开户行所在省市！");
		type(a, R.id.EditText_account_bankwhere, "北京");
		toastOn(a, R.id.Btn_submit, "请输入姓名！");
		type(a, R.id.EditText_account_ylname, "王五");
		toastOn(a, R.id.Btn_submit, "请输入提现账号！");
		type(a, R.id.EditText_account_ylnum, "6225880000000000");
		int before = ST.withdrawals.size();
		a.findViewById(R.id.Btn_submit).performClick();
		// 1000 is more than the balance of 100, so the request is refused: nothing is stored and
		// the pager stays on the form page.
		Wait.until(() -> "提现金额超出账户余额".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, ST.withdrawals.size());
		assertEquals(0, ((ViewPager) a.findViewById(R.id.Viewpager)).getCurrentItem());

		type(a, R.id.EditText_money, "30");
		a.findViewById(R.id.Btn_submit).performClick();
		Wait.until(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		State.Withdrawal w = ST.withdrawals.get(ST.withdrawals.size() - 1);
		assertEquals(u.uid, w.uid);
		// The bank route sends accountType "1"; the bank name goes in accountName, the account
		// number in receivables and the holder in account.
		assertEquals("1", w.accountType);
		assertEquals("招商银行", w.accountName);
		assertEquals("6225880000000000", w.receivables);
		Accounts.notInUrls("6225880000000000");
		assertEquals("王五", w.account);
		// 100 minus 30 leaves 70 on the server, and on success the pager turns to the record page
		// with its tab selected.
		assertEquals(70, u.balance, 0.001);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.Viewpager)).getCurrentItem());
		assertTrue(a.findViewById(R.id.Tab_2).isSelected());
		ListAdapter rows = list(a);
		Wait.until(() -> rows.getCount() == 1);
		View r = row(rows, 0);
		assertEquals("30.00元", text(r, R.id.TextView_item_money));
		assertEquals("审核中", text(r, R.id.TextView_item_state));

		// After the wallet closes, resuming the main screen refreshes the user tab's balance to
		// 70.00.
		a.finish();
		main.pause().resume();
		TextView tab = main.get().findViewById(R.id.TextView_money);
		Wait.until(() -> tab.getText().toString().equals("￥70.00"));
	}

	/** The record: state text and colour from AppConfig.CASH_STATE, more rows loaded while fewer than totalNum are shown. */
	@Test
	public void recordPagedWithStates() {
		State.User u = Accounts.loggedIn();
		UserTab.seed(() -> {
			for (int i = 0; i < 12; i++) {
				State.Withdrawal w = new State.Withdrawal();
				w.uid = u.uid;
				// States cycle 0, 1, 2 and amounts run from 0.00 to 11.00, so each row's expected
				// state follows from its index.
				w.cashSta = i % 3;
				w.cashMoney = i + ".00";
				w.cashTime = "2024-05-01 10:00:00";
				ST.withdrawals.add(w);
			}
		});
		MyMoneyActivity a = open(MyMoneyActivity.class, AppIntent.getMyMoneyActivity(RuntimeEnvironment.getApplication()));
		a.findViewById(R.id.Tab_2).performClick();
		ListAdapter rows = list(a);
		// The first page holds 10 of the 12.
		Wait.until(() -> rows.getCount() == 10);
		for (int i = 0; i < 3; i++) {
			TextView st = row(rows, i).findViewById(R.id.TextView_item_state);
			// Rows come newest first, so row i is withdrawal 11 - i, and rows 0, 1, 2 have states
			// 2, 1, 0; each CASH_STATE entry gives the colour at index 0 and the text at index 1.
			String[] cs = AppConfig.CASH_STATE[(11 - i) % 3];
			assertEquals(cs[1], st.getText().toString());
			assertEquals(Color.parseColor(cs[0]), st.getCurrentTextColor());
		}
		View more = a.findViewById(com.ellaza.commonlibs.R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Wait.until(() -> rows.getCount() == 12);
		// After load more all 12 are shown, with the oldest (0.00) last, and the footer hides
		// because nothing is left.
		assertEquals("0.00元", text(row(rows, 11), R.id.TextView_item_money));
		assertEquals(View.GONE, more.getVisibility());
	}
}
