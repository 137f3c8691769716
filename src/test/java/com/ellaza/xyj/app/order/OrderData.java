/*
 * Seeds a test's carts, addresses and orders straight into the stub server's shared state and
 * reads them back; the seeding and reading helpers lock that state object. It also gives the tests
 * short ways to reach list rows, view texts, started intents and the my-orders tabs.
 */
package com.ellaza.xyj.app.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.user.MyOrderActivity;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** Carts, addresses and orders of a test's own user, put straight into the stub server's state; list helpers. */
final class OrderData {
	/**
	 * Shared counter for address and order ids; it is pre-incremented, so each call gets a new id
	 * within the run.
	 */
	private static int next = 7000000;

	private OrderData() {
	}

	static State st() {
		return AppTestRunner.server.state;
	}

	/** 商品 1–7 属商家 1，8–13 属商家 2，14–16 属商家 3 */
	static int sellerOf(int productId) {
		// For example 7 gives seller 1, 8 gives 2 and 14 gives 3; any id above 13 falls to seller
		// 3.
		return productId <= 7 ? 1 : productId <= 13 ? 2 : 3;
	}

	static void cart(State.User u, int productId, int number) {
		synchronized (st()) {
			State.CartLine c = new State.CartLine();
			c.uid = u.uid;
			c.productId = productId;
			c.sellerId = sellerOf(productId);
			c.number = number;
			st().cart.add(c);
		}
	}

	static int cartCount(State.User u, int productId) {
		synchronized (st()) {
			// Returns the number on the user's first line for the product, or 0 when there is
			// none, which is how the tests detect a deleted line.
			for (State.CartLine c : st().cart) if (c.uid.equals(u.uid) && c.productId == productId) return c.number;
			return 0;
		}
	}

	static State.Address address(State.User u) {
		synchronized (st()) {
			State.Address a = new State.Address();
			a.addressId = ++next;
			a.uid = u.uid;
			a.status = 1;
			a.consignee = "张三";
			a.telephone = "13900000001";
			a.address = "北京市朝阳区1号";
			st().addresses.add(a);
			return a;
		}
	}

	/** An order of one line (product 1, price 89, number n) in state sta. */
	static State.Order order(State.User u, int sta, int n) {
		synchronized (st()) {
			State.Order o = new State.Order();
			o.orderId = ++next;
			// orderNum is N followed by the id, so it is as unique as the id.
			o.orderNum = "N" + o.orderId;
			o.orderTime = "2024-01-01 10:00:00";
			o.uid = u.uid;
			o.sellerId = 1;
			o.orderSta = sta;
			o.consignee = "张三";
			o.address = "北京市朝阳区1号";
			o.telephone = "13900000001";
			o.totalPro = 89 * n;
			o.totalFreight = 10;
			o.totalTax = 5 * n;
			// For n = 1: totalPro 89, freight 10, tax 5, total 104, which is the ￥104.0 the pay
			// screen shows.
			o.total = o.totalPro + o.totalFreight + o.totalTax;
			State.OrderLine l = new State.OrderLine();
			l.productId = 1;
			l.number = n;
			l.title = "樱花保湿面膜 10片";
			l.img = "p1";
			l.price = 89;
			o.items.add(l);
			st().orders.add(o);
			return o;
		}
	}

	static List<State.Order> orders(State.User u) {
		List<State.Order> l = new ArrayList<>();
		synchronized (st()) {
			// Collects matching orders under the lock so callers can iterate the list without
			// holding it; the order objects are the server's own.
			for (State.Order o : st().orders) if (o.uid.equals(u.uid)) l.add(o);
		}
		return l;
	}

	static int sta(State.Order o) {
		synchronized (st()) {
			return o.orderSta;
		}
	}

	/** Row pos of the list's own adapter (an XListView's header left out). */
	static View row(ListView lv, int pos) {
		// Builds a new view from the inner adapter each call rather than returning the row on
		// screen.
		return Screens.inner(lv).getView(pos, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	// 我的订单：按用户页的方式打开，及各标签的列表
	static Intent intent(int index) {
		// KEY_INDEX picks the tab my orders opens on.
		return AppIntent.getMyOrderActivity(RuntimeEnvironment.getApplication()).putExtra("KEY_INDEX", index);
	}

	static ListView list(MyOrderActivity m, int tab) {
		ViewPager vp = (ViewPager) m.findViewById(R.id.Viewpager);
		// Goes through the pager adapter to the tab's fragment and returns its xlistview.
		return (ListView) ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView().findViewById(R.id.xlistview);
	}

	/** Orders in the list (without the list's header and footer). */
	static int count(ListView lv) {
		return Screens.inner(lv).getCount();
	}
}
