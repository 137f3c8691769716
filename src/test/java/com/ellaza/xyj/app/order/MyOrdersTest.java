/*
 * Checks how my orders renders each order state: state text and color, which of the three row
 * buttons show and their texts, plus chat, order detail and tab filtering. Orders and refunds are
 * seeded into the stub server before the screen is built. Two more tests cover a list answer that
 * comes after the screen is destroyed and paging through the list footer.
 */
package com.ellaza.xyj.app.order;

import static com.ellaza.xyj.app.order.OrderData.*;
import static com.ellaza.xyj.app.testing.Screens.footer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.seller.SellerDetailActivity;
import com.ellaza.xyj.app.activity.user.MyOrderActivity;
import com.ellaza.xyj.app.activity.user.OrderDetailActivity;
import com.ellaza.xyj.app.chat.activity.ChatActivity;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class MyOrdersTest {

	/** The row's state text and its three buttons' texts (null when hidden). */
	private static String[] shown(ListView lv, int i) {
		View r = row(lv, i);
		String[] s = new String[4];
		s[0] = text(r, R.id.TextView_item_state);
		int[] btns = { R.id.Btn_item_state1, R.id.Btn_item_state2, R.id.Btn_item_state3 };
		for (int b = 0; b < 3; b++) s[b + 1] = r.findViewById(btns[b]).getVisibility() == View.VISIBLE ? text(r, btns[b]) : null;
		return s;
	}

	@Test
	public void myOrdersShowStatesButtonsDetailAndChat() {
		State.User u = Accounts.loggedIn();
		State.Order unpaid = order(u, 1, 1);
		order(u, 3, 1);
		order(u, 4, 2);
		order(u, 5, 1);
		State.Order refunded = order(u, 7, 1);
		// A refund with refundSta 1 on the state-7 order makes its row read 申请已通过 and
		// Nav_Refund_Quantity read 1.
		synchronized (st()) {
			State.Refund f = new State.Refund();
			f.orderId = refunded.orderId;
			f.uid = u.uid;
			f.refundSta = "1";
			st().refunds.add(f);
		}
		MyOrderActivity m = Robolectric.buildActivity(MyOrderActivity.class, intent(0)).setup().get();
		ListView lv = list(m, 0);
		Wait.until(() -> count(lv) == 5);
		// 新单在前
		assertArrayEquals(new String[] { "申请已通过", null, "退款记录", null }, shown(lv, 0));
		assertArrayEquals(new String[] { "已完成", "评价", null, "联系卖家" }, shown(lv, 1));
		assertArrayEquals(new String[] { AppConfig.ORDER_STATE[3], "确认收货", "申请退款", "联系卖家" }, shown(lv, 2));
		assertArrayEquals(new String[] { "待发货", null, null, "联系卖家" }, shown(lv, 3));
		assertArrayEquals(new String[] { "待付款", "取消订单", "付款", "联系卖家" }, shown(lv, 4));
		for (int i = 0; i < 5; i++) {
			// States of rows 0 to 4 in list order; the color is ORDER_COLOR at state minus one, so
			// state 7 uses entry 6.
			int sta = new int[] { 7, 5, 4, 3, 1 }[i];
			assertEquals(Color.parseColor(AppConfig.ORDER_COLOR[sta - 1]),
					((TextView) row(lv, i).findViewById(R.id.TextView_item_state)).getCurrentTextColor());
		}
		assertEquals("1", text(m.getWindow().getDecorView(), R.id.Nav_Refund_Quantity));

		// 联系卖家
		row(lv, 4).findViewById(R.id.Btn_item_state3).performClick();
		Intent chat = next(m);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// Seller 1's chat id is seller1.
		assertEquals("seller1", chat.getStringExtra("userId"));

		// 订单详情
		row(lv, 4).performClick();
		Intent detail = next(m);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
		ListView dl = (ListView) d.findViewById(R.id.xlistview);
		// The detail loads asynchronously; its first row is polled until its state shows 待付款.
		Wait.until(() -> "待付款".equals(text(row(dl, 0), R.id.order_state)));
		View dv = row(dl, 0);
		assertEquals(unpaid.orderNum, text(dv, R.id.order_codenum));
		assertEquals("东京小铺", text(dv, R.id.TextView_item_sellerName));
		assertEquals("樱花保湿面膜 10片", text(dv, R.id.TextView_item_title));
		dv.findViewById(R.id.seller_details).performClick();
		Intent seller = next(d);
		assertEquals(SellerDetailActivity.class.getName(), seller.getComponent().getClassName());
		// The seller detail screen is given seller id 1 as a string.
		assertEquals("1", seller.getStringExtra("KEY_ID"));

		// 待付款标签只有待付款的订单
		m.findViewById(R.id.Tab_2).performClick();
		// Tab_2 shows the list at index 1, which holds only unpaid orders.
		ListView unpaidList = list(m, 1);
		Wait.until(() -> count(unpaidList) == 1);
		assertEquals("待付款", shown(unpaidList, 0)[0]);
	}

	/** Leaving my orders before its list has come: the late answer is taken without the screen. */
	@Test
	public void listAnswerAfterLeaving() {
		order(Accounts.loggedIn(), 3, 1);
		// Opens on tab index 2 and destroys the screen at once, before the list answer has come.
		ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class, intent(2)).setup();
		ListView lv = list(c.get(), 2);
		c.pause().stop().destroy();
		// The late answer still fills the detached list, and nothing fails on the way.
		Wait.until(() -> count(lv) == 1);
	}

	@Test
	public void orderListPagesByTotalNum() {
		State.User u = Accounts.loggedIn();
		// Eleven orders are one more than the first page of ten, so the footer shows, loads the
		// eleventh order and then hides.
		for (int i = 0; i < 11; i++) order(u, 3, 1);
		MyOrderActivity m = Robolectric.buildActivity(MyOrderActivity.class, intent(2)).setup().get();
		ListView lv = list(m, 2);
		Wait.until(() -> count(lv) == 10);
		View more = footer(lv);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Wait.until(() -> count(lv) == 11);
		assertEquals(View.GONE, more.getVisibility());
	}
}
