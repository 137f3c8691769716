/*
 * Exercises the cart tab of the main screen: lines grouped by seller, numbers changed, lines and
 * whole sellers deleted, settle and clear, and the logged-out path to login. Cart lines are seeded
 * with OrderData.cart and the tab is reached through cartView. Every change is then checked both
 * on screen and in the server's cart through cartCount.
 */
package com.ellaza.xyj.app.order;

import static com.ellaza.xyj.app.order.OrderData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.activity.seller.OrderActivity;
import com.ellaza.xyj.app.activity.user.LoginActivity;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class CartTest {

	private static View cartView(MainActivity a) {
		a.findViewById(R.id.Tab_cart).performClick();
		// Idling the main looper runs the pending fragment transaction, so the fragment tagged
		// tab3 has a view to return.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("tab3");
		return f.getView();
	}

	/** The product rows of seller row pos. */
	private static ViewGroup products(ListView lv, int pos) {
		// row builds a fresh view on each call, so the test calls this again after every change
		// instead of keeping an old ViewGroup.
		return (ViewGroup) row(lv, pos).findViewById(R.id.Contanier_item_products);
	}

	@Test
	public void cartTabGroupsBySellerChangesAndSettles() {
		State.User u = Accounts.loggedIn();
		// Products 1 and 3 belong to seller 1, 8 to seller 2 and 14 to seller 3 (see sellerOf), so
		// three seller rows are expected.
		cart(u, 1, 2);
		cart(u, 3, 1);
		cart(u, 8, 1);
		cart(u, 14, 1);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View v = cartView(a);
		ListView lv = (ListView) v.findViewById(R.id.listview);
		Wait.until(() -> lv.getAdapter().getCount() == 3);
		assertEquals("东京小铺", text(row(lv, 0), R.id.TextView_item_sellerName));
		assertEquals("首尔美妆", text(row(lv, 1), R.id.TextView_item_sellerName));
		ViewGroup ps = products(lv, 0);
		assertEquals(2, ps.getChildCount());
		assertEquals("樱花保湿面膜 10片", text(ps.getChildAt(0), R.id.TextView_item_title));
		assertEquals("件数：2", text(ps.getChildAt(0), R.id.TextView_item_number));
		assertEquals("2", text(ps.getChildAt(0), R.id.TextView_item_num));
		assertEquals("合计：￥575.00", text(v, R.id.TextView_total)); // 89*2+199+79+119

		// 两件时减一件
		ps.getChildAt(0).findViewById(R.id.ImageView_item_minus).performClick();
		Wait.until(() -> "1".equals(text(products(lv, 0).getChildAt(0), R.id.TextView_item_num)));
		assertEquals(1, cartCount(u, 1));
		// One of the two 89-yuan masks removed: 575 - 89 = 486.
		assertEquals("合计：￥486.00", text(v, R.id.TextView_total));

		// 加一件
		products(lv, 0).getChildAt(0).findViewById(R.id.ImageView_item_add).performClick();
		Wait.until(() -> "2".equals(text(products(lv, 0).getChildAt(0), R.id.TextView_item_num)));
		assertEquals(2, cartCount(u, 1));
		assertEquals("合计：￥575.00", text(v, R.id.TextView_total));

		// 一件时减即删掉这一行
		products(lv, 0).getChildAt(1).findViewById(R.id.ImageView_item_minus).performClick();
		// Product 3's line is gone, leaving product 1 as seller 1's only child.
		Wait.until(() -> products(lv, 0).getChildCount() == 1);
		assertEquals(0, cartCount(u, 3));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		// 删一个商品：两件的一行整行删掉，商家随之消失
		products(lv, 0).getChildAt(0).findViewById(R.id.Btn_item_del).performClick();
		// Deleting seller 1's last line removes that seller's row, leaving two.
		Wait.until(() -> lv.getAdapter().getCount() == 2);
		assertEquals(0, cartCount(u, 1));

		// 删一个商家的全部商品
		row(lv, 0).findViewById(R.id.Btn_item_del).performClick();
		Wait.until(() -> lv.getAdapter().getCount() == 1);
		assertEquals(0, cartCount(u, 8));
		// Seller 2's row has gone too, so seller 3 is the only one left.
		assertEquals("加州生活馆", text(row(lv, 0), R.id.TextView_item_sellerName));

		// 结算
		v.findViewById(R.id.Btn_settle).performClick();
		// Settle only starts the settle screen; it is not built here.
		Intent next = next(a);
		assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());

		// 清空
		v.findViewById(R.id.Btn_clear).performClick();
		Wait.until(() -> lv.getAdapter().getCount() == 0);
		assertEquals(0, cartCount(u, 14));
		assertEquals("合计：￥0.00", text(v, R.id.TextView_total));
	}

	@Test
	public void loggedOutCartAsksForLogin() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View v = cartView(a);
		// Opening the cart tab while logged out starts the login screen, and settle starts it
		// again.
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		v.findViewById(R.id.Btn_settle).performClick();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		// Nothing loads when logged out, so the list is empty and the total ends in 0.00.
		assertEquals(0, ((ListView) v.findViewById(R.id.listview)).getAdapter().getCount());
		assertTrue(text(v, R.id.TextView_total).endsWith("0.00"));
	}
}
