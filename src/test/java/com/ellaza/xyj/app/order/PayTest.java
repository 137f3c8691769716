/*
 * Tests paying for orders through the stubbed Alipay, UnionPay and WeChat SDKs, whose outcomes are
 * set with static switches. Each test first seeds an unpaid order or a cart, then reaches the pay
 * screen either with open, from the unpaid tab of my orders, or through a settlement. Results are
 * checked on the toasts shown and on the order's state in the stub server. The state stays 1 after
 * each failed or cancelled payment and becomes 3 after a payment.
 */
package com.ellaza.xyj.app.order;

import static com.ellaza.xyj.app.order.OrderData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.seller.OrderActivity;
import com.ellaza.xyj.app.activity.seller.SubmitOrderActivity;
import com.ellaza.xyj.app.activity.user.MyOrderActivity;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Wait;
import com.ellaza.xyj.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class PayTest {

	@After
	public void unpaid() {
		PayTask.setPaid(false);
		UPPayAssistEx.setPaid(false);
		WXAPIFactory.setWXAppInstalled(false);
		WXAPIFactory.setPayResult(-2);
	}

	/** The pay screen of a new unpaid order, opened by its "付款" button in my orders. */
	private static SubmitOrderActivity open() {
		MyOrderActivity m = Robolectric.buildActivity(MyOrderActivity.class, intent(1)).setup().get();
		ListView lv = list(m, 1);
		Wait.until(() -> count(lv) == 1);
		// On an unpaid row, Btn_item_state2 is the 付款 button.
		row(lv, 0).findViewById(R.id.Btn_item_state2).performClick();
		SubmitOrderActivity a = Robolectric.buildActivity(SubmitOrderActivity.class, next(m)).setup().get();
		// 89 for the item, plus 10 freight and 5 tax.
		assertEquals("￥104.0", text(a.getWindow().getDecorView(), R.id.TextView_totalPrice));
		return a;
	}

	@Test
	public void alipayAndUnionPayAnswerUnpaidWechatNotInstalled() {
		State.Order o = order(Accounts.loggedIn(), 1, 1);
		SubmitOrderActivity a = open();
		// With no method picked, submit goes through the Alipay stub, which answers unpaid, so the
		// order stays in state 1.
		a.findViewById(R.id.Btn_submitOrder).performClick();
		Wait.until(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, sta(o));

		a.findViewById(R.id.Btn_yl).performClick();
		a.findViewById(R.id.Btn_submitOrder).performClick();
		// The UnionPay start comes asynchronously; once it has come, PayActivity is built from it
		// and its result is fed back.
		Wait.until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent up = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity pay = Robolectric.buildActivity(PayActivity.class, up).setup().get();
		shadowOf(a).receiveResult(up, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		assertEquals(1, sta(o));

		a.findViewById(R.id.Btn_wx).performClick();
		a.findViewById(R.id.Btn_submitOrder).performClick();
		// showedToast searches every toast shown, not only the latest.
		Wait.until(() -> ShadowToast.showedToast("没有安装微信"));
		assertEquals(1, sta(o));
		// 回报支付失败的请求没有出错
		assertFalse(ShadowToast.showedToast("抱歉，访问网络异常，请检查网络连接！"));
	}

	/** 微信：结果经应用自己的 wxapi.WXPayEntryActivity 回到付款页；取消时订单仍未付，付款后已付 */
	@Test
	public void wechatResultComesBackThroughItsEntryScreen() {
		WXAPIFactory.setWXAppInstalled(true);
		State.Order o = order(Accounts.loggedIn(), 1, 1);
		SubmitOrderActivity a = open();
		a.findViewById(R.id.Btn_wx).performClick();
		a.findViewById(R.id.Btn_submitOrder).performClick();
		// With WeChat installed, submit starts the app's WXPayEntryActivity, and building it
		// delivers the stub's pay result to the pay screen.
		Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Robolectric.buildActivity(WXPayEntryActivity.class, next(a)).setup();
		// Pay result -2, set after each test, comes back as a cancel.
		Wait.until(() -> ShadowToast.showedToast("用户取消了支付"));
		assertEquals(1, sta(o));

		WXAPIFactory.setPayResult(0);
		a.findViewById(R.id.Btn_submitOrder).performClick();
		Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		// With result 0 the entry screen finishes at once, then the pay screen closes and the
		// order becomes state 3.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, next(a)).setup().get().isFinishing());
		Wait.until(a::isFinishing);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(3, sta(o));
	}

	@Test
	public void paidAlipayAfterSubmitMakesOrdersPaidAndOpensMyOrders() {
		PayTask.setPaid(true);
		State.User u = Accounts.loggedIn();
		// Cart lines from sellers 1 and 2 give the settle list an address row and two seller rows,
		// and become two orders.
		address(u);
		cart(u, 1, 1);
		cart(u, 8, 1);
		OrderActivity oa = SettleTest.open();
		Wait.until(() -> ((ListView) oa.findViewById(R.id.listview)).getAdapter().getCount() == 3);
		oa.findViewById(R.id.Btn_submitOrder).performClick();
		Wait.until(oa::isFinishing);
		SubmitOrderActivity a = Robolectric.buildActivity(SubmitOrderActivity.class, next(oa)).setup().get();
		a.findViewById(R.id.Btn_submitOrder).performClick();
		Wait.until(a::isFinishing);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		// Both orders created by the submit are now paid.
		for (State.Order o : orders(u)) assertEquals(3, sta(o));
		Intent mine = next(a);
		assertEquals(MyOrderActivity.class.getName(), mine.getComponent().getClassName());
		MyOrderActivity m = Robolectric.buildActivity(MyOrderActivity.class, mine).setup().get();
		// After payment my orders opens on Tab_3, whose list is index 2.
		assertTrue(m.findViewById(R.id.Tab_3).isSelected());
		assertFalse(m.findViewById(R.id.Tab_1).isSelected());
		ListView lv = list(m, 2);
		Wait.until(() -> count(lv) == 2);
		assertEquals("待发货", text(row(lv, 0), R.id.TextView_item_state));
	}
}
