/*
 * Tests the collections screen against the server. Seeded collections load one page at a time.
 * Each row's buttons reach the image viewer, a share chooser, the seller and product screens, a
 * message form, the cart and uncollecting, and the server's lists are checked after each step.
 * Rows come newest collection first.
 */
package com.ellaza.xyj.app.usercentre;

import static com.ellaza.xyj.app.usercentre.AddressTest.list;
import static com.ellaza.xyj.app.usercentre.AddressTest.text;
import static com.ellaza.xyj.app.usercentre.UserTab.ST;
import static com.ellaza.xyj.app.usercentre.UserTab.row;
import static com.ellaza.xyj.app.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.commonlibs.activity.ImageShowActivity;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.seller.AddMessageActivity;
import com.ellaza.xyj.app.activity.seller.ProductDetailActivity;
import com.ellaza.xyj.app.activity.seller.SellerDetailActivity;
import com.ellaza.xyj.app.activity.user.MyCollectActivity;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;
import com.ellaza.xyj.app.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class CollectTest {

	/**
	 * Adds a collection of product p for user u; the id is 710000 plus the list size before the
	 * add.
	 */
	static void collect(State.User u, State.Product p) {
		UserTab.seed(() -> {
			State.Collect c = new State.Collect();
			c.collectId = 710000 + ST.collections.size();
			c.uid = u.uid;
			c.productId = p.id;
			ST.collections.add(c);
		});
	}

	/**
	 * Waits instead of asserting at once, because these toasts follow a server answer.
	 */
	static void toast(String s) {
		Wait.until(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Load more brings the next page of collections, not the first one again. */
	@Test
	public void collectionsLoadPageByPage() {
		State.User u = Accounts.loggedIn();
		// PAGE + 1 collections, so the first load fills exactly one page and leaves one for load
		// more.
		for (int i = 0; i <= State.PAGE; i++) collect(u, ST.products.get(i));
		MyCollectActivity a = open(MyCollectActivity.class, UserTab.open(R.id.Row_favorite));
		ListAdapter rows = list(a);
		Wait.until(() -> rows.getCount() == State.PAGE);
		Screens.footer(a.findViewById(R.id.xlistview)).performClick();
		Wait.until(() -> rows.getCount() > State.PAGE);
		assertEquals(State.PAGE + 1, rows.getCount());
		// Product 0 was collected first, so newest-first order puts it last, at index PAGE; a
		// repeat of the first page would show another title there.
		assertEquals(ST.products.get(0).title, text(row(rows, State.PAGE), R.id.TextView_item_title));
	}

	/** My collections from the user tab: images, share, seller, product, message, add to cart, delete. */
	@Test
	public void collectionsListAndActions() {
		State.User u = Accounts.loggedIn();
		State.Product p1 = ST.products.get(0), p6 = ST.products.get(5);
		collect(u, p1);
		collect(u, p6);
		MyCollectActivity a = open(MyCollectActivity.class, UserTab.open(R.id.Row_favorite));
		ListAdapter rows = list(a);
		Wait.until(() -> rows.getCount() == 2);
		View r = row(rows, 0);
		// p6 was collected last, so it is row 0.
		assertEquals(p6.title, text(r, R.id.TextView_item_title));
		assertEquals(ST.sellers.get(0).name, text(r, R.id.TextView_item_sellerName));
		// The price shows as a whole number: pres cast to long.
		assertEquals(String.valueOf((long) p6.pres), text(r, R.id.TextView_item_price));

		GridView grid = r.findViewById(R.id.GridView_item_product);
		assertEquals(p6.imgs.size(), grid.getAdapter().getCount());
		ListView lv = a.findViewById(R.id.xlistview);
		shadowOf(Looper.getMainLooper()).idle();
		// The row built by the adapter is not the laid-out child. After idling the list, row 0's
		// child on screen sits at the header count minus the first visible position, and the
		// side-by-side check runs on that child's grid.
		View shown = lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
		assertEquals(p6.title, text(shown, R.id.TextView_item_title));
		Screens.sideBySide(shown.findViewById(R.id.GridView_item_product));
		// Clicking photo 1 opens the image viewer over all the product's photos, at index 1.
		grid.performItemClick(null, 1, 1);
		Intent show = shadowOf(a).getNextStartedActivity();
		ViewPager pager = open(ImageShowActivity.class, show).findViewById(com.ellaza.commonlibs.R.id.viewpager);
		assertEquals(p6.imgs.size(), pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		r.findViewById(R.id.Btn_item_share).performClick();
		// Share starts a chooser, and the send intent sits in its EXTRA_INTENT, with text that
		// starts with the title and a newline.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(p6.title + "\n"));

		r.findViewById(R.id.Btn_item_seller).performClick();
		SellerDetailActivity seller = open(SellerDetailActivity.class, shadowOf(a).getNextStartedActivity());
		TextView cast = seller.findViewById(R.id.Cast_title);
		Wait.until(() -> "新宿百货直播".equals(cast.getText().toString()));

		// Clicking the row itself opens the product screen, with the id as a string KEY_ID.
		r.performClick();
		Intent product = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(String.valueOf(p6.id), product.getStringExtra("KEY_ID"));

		r.findViewById(R.id.Btn_item_message).performClick();
		AddMessageActivity m = open(AddMessageActivity.class, shadowOf(a).getNextStartedActivity());
		((EditText) m.findViewById(R.id.EditText_content)).setText("有现货吗？");
		m.findViewById(R.id.Btn_submit).performClick();
		Wait.until(m::isFinishing);
		assertTrue(ST.messages.stream().anyMatch(x -> x.uid.equals(u.uid) && x.productId == p6.id && x.messageCon.equals("有现货吗？")));

		r.findViewById(R.id.Btn_item_addCart).performClick();
		toast("已加入购物车");
		assertTrue(ST.cart.stream().anyMatch(c -> c.uid.equals(u.uid) && c.productId == p6.id));

		// Uncollecting drops the row from the list at once and removes the collection on the
		// server, leaving p1.
		r.findViewById(R.id.Btn_item_collect).performClick();
		toast("已取消收藏");
		assertEquals(1, rows.getCount());
		assertEquals(p1.title, text(row(rows, 0), R.id.TextView_item_title));
		assertTrue(ST.collections.stream().noneMatch(c -> c.uid.equals(u.uid) && c.productId == p6.id));
	}
}
