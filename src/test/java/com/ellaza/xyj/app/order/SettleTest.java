/*
 * Covers the settle screen opened from the cart: its address row and one row per seller with
 * totals, the links to the address list and chat, orders created on submit, and two refusals. Row
 * 0 of the list is the address and each further row is a seller. A submit creates one order per
 * seller in the stub server, removes those cart lines and passes an OrderBean to the pay screen.
 */
package com.ellaza.xyj.app.order;

import static com.ellaza.xyj.app.order.OrderData.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.address.MyAddressActivity;
import com.ellaza.xyj.app.activity.seller.OrderActivity;
import com.ellaza.xyj.app.activity.seller.SubmitOrderActivity;
import com.ellaza.xyj.app.bean.OrderBean;
import com.ellaza.xyj.app.chat.activity.ChatActivity;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class SettleTest {

	/** The settle screen as the cart's settle button opens it. */
	static OrderActivity open() {
		// PayTest also uses this to reach the pay screen through a real settlement.
		return Robolectric.buildActivity(OrderActivity.class, AppIntent.getOrderActivity(RuntimeEnvironment.getApplication())).setup().get();
	}

	/** A submit before the settlement has come orders nothing; a seller's total keeps its cents. */
	@Test
	public void earlySubmitOrdersNothingAndTotalKeepsCents() {
		State.User u = Accounts.loggedIn();
		address(u);
		cart(u, 16, 3);
		// Product 16 is at index 15 of the server's product list; its pres becomes 19.9, so three
		// of it cost 59.7, a total with cents.
		State.Product p = st().products.get(15);
		double pres = p.pres;
		p.pres = 19.9;
		try {
			// Built without visible, so the submit below is clicked before the settlement has
			// loaded.
			ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class,
					AppIntent.getOrderActivity(RuntimeEnvironment.getApplication())).create().start().resume();
			OrderActivity a = c.get();
			a.findViewById(R.id.Btn_submitOrder).performClick();
			c.visible();
			ListView lv = (ListView) a.findViewById(R.id.listview);
			Wait.until(() -> lv.getAdapter().getCount() == 2);
			// The early submit created no order, and the loaded seller total is 19.9 × 3 = ￥59.7
			// with its cents kept.
			assertEquals(0, orders(u).size());
			assertEquals("￥59.7", text(row(lv, 1), R.id.TextView_item_totalPrice));
		} finally {
			// Restores the price even when an assertion fails, so the change does not outlive this
			// test.
			p.pres = pres;
		}
	}

	@Test
	public void settleShowsAddressAndSellersThenSubmitCreatesOrder() {
		State.User u = Accounts.loggedIn();
		address(u);
		cart(u, 1, 2);
		cart(u, 8, 1);
		OrderActivity a = open();
		ListView lv = (ListView) a.findViewById(R.id.listview);
		Wait.until(() -> lv.getAdapter().getCount() == 3);
		View addr = row(lv, 0);
		assertEquals("收件人：张三", text(addr, R.id.TextView_item_name));
		assertEquals("地址：北京市朝阳区1号", text(addr, R.id.TextView_item_address));
		assertEquals("13900000001", text(addr, R.id.TextView_item_phone));
		View s1 = row(lv, 1);
		assertEquals("卖家：东京小铺", text(s1, R.id.TextView_item_sellerName));
		// Two of product 1 at 89 each give ￥178; this seller's freight and tax both show 10.
		assertEquals("￥178", text(s1, R.id.TextView_item_totalPrice));
		assertEquals("10", text(s1, R.id.TextView_item_freight));
		assertEquals("10", text(s1, R.id.TextView_item_taxs));
		assertEquals("x2", text(((android.view.ViewGroup) s1.findViewById(R.id.Contanier_item_products)).getChildAt(0), R.id.TextView_item_number));
		assertEquals("卖家：首尔美妆", text(row(lv, 2), R.id.TextView_item_sellerName));
		assertEquals("￥294", text(a.getWindow().getDecorView(), R.id.TextView_totalPrice)); // 178+10+10+79+12+5

		addr.performClick();
		// Tapping the address row starts the address list.
		assertEquals(MyAddressActivity.class.getName(), next(a).getComponent().getClassName());

		s1.findViewById(R.id.Btn_item_contact).performClick();
		Intent chat = next(a);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("seller1", chat.getStringExtra("userId"));

		((EditText) s1.findViewById(R.id.EditText_message)).setText("请尽快发货");
		((EditText) row(lv, 2).findViewById(R.id.EditText_message)).setText("周末送");
		a.findViewById(R.id.Btn_submitOrder).performClick();
		Wait.until(() -> a.isFinishing());
		Intent pay = next(a);
		assertEquals(SubmitOrderActivity.class.getName(), pay.getComponent().getClassName());
		OrderBean ob = (OrderBean) pay.getSerializableExtra("KEY_DATA");
		// The bean carries the 294 total and the new order ids joined by a comma in creation
		// order; each seller's message becomes that seller's order remark.
		assertEquals("294", ob.getTotal());
		List<State.Order> mine = orders(u);
		assertEquals(2, mine.size());
		assertEquals(mine.get(0).orderId + "," + mine.get(1).orderId, ob.getOrderId());
		assertEquals("请尽快发货", mine.get(0).remark);
		assertEquals("周末送", mine.get(1).remark);
		// New orders start unpaid in state 1, and their cart lines are removed.
		assertEquals(1, mine.get(0).orderSta);
		assertEquals(0, cartCount(u, 1) + cartCount(u, 8));
	}

	@Test
	public void settleWithoutAddressShowsMsgAndCloses() {
		State.User u = Accounts.loggedIn();
		cart(u, 1, 1);
		OrderActivity a = open();
		// With no default address the screen shows a toast and closes itself, leaving the cart as
		// it was.
		Wait.until(() -> a.isFinishing());
		assertEquals("请先设置默认收货地址", ShadowToast.getTextOfLatestToast());
		assertEquals(1, cartCount(u, 1));
	}
}
