/*
 * Tests SellerDetailActivity in its live form and in its past-broadcast form, which is started
 * from the last row of the live page with KEY_IS_OLDCAST set to 1. checkSellerPage runs the same
 * checks on both forms: product row contents, cart badge counts, collect and follow against
 * records in ST, share texts, the message and image screens, and the cart icon. Rows are read
 * through the list's inner adapter: position 0 is the seller row with the follow button and fan
 * count, and position 1 is the first product. The live test also checks login redirects while
 * logged out, and that the countdown stops with the activity.
 */
package com.ellaza.xyj.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ellaza.commonlibs.activity.ImageShowActivity;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.activity.seller.AddMessageActivity;
import com.ellaza.xyj.app.activity.seller.SellerDetailActivity;
import com.ellaza.xyj.app.activity.user.LoginActivity;
import com.ellaza.xyj.app.bean.SellerDetailBean;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;
import com.ellaza.xyj.app.testing.Wait;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class SellerDetailTest {

	private static final State ST = AppTestRunner.server.state;

	/**
	 * Waits until the inner adapter holds more than the seller row, meaning at least one product.
	 */
	private static ListAdapter loaded(SellerDetailActivity d) {
		XListView lv = (XListView) d.findViewById(R.id.xlistview);
		Wait.until(() -> Screens.inner(lv).getCount() > 1);
		return Screens.inner(lv);
	}

	/**
	 * Builds a new view for position i with no convertView, so each call reflects the adapter's
	 * current data; callers fetch rows again after every change instead of keeping one.
	 */
	private static View row(SellerDetailActivity d, int i) {
		XListView lv = (XListView) d.findViewById(R.id.xlistview);
		return Screens.inner(lv).getView(i, null, lv);
	}

	/**
	 * Reads the integer captured by the pattern from the seller row's sub-label, so a label ending
	 * in the prefix followed by 12 gives 12. The test fails if the pattern does not match.
	 */
	private static int fans(SellerDetailActivity d) {
		Matcher m = Pattern.compile("粉丝：(\\d+)").matcher(((TextView) row(d, 0).findViewById(R.id.seller_subDis)).getText());
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	/**
	 * Scans a list of ST while holding the ST lock; the Predicate takes Object, so callers cast to
	 * the record type.
	 */
	private static boolean has(List<?> l, java.util.function.Predicate<Object> p) {
		synchronized (ST) {
			for (Object o : l) if (p.test(o)) return true;
			return false;
		}
	}

	/** 商品与价格、加购物车（角标递增）、收藏、关注（粉丝+1）、分享、询问、看图、购物车图标 */
	private static void checkSellerPage(SellerDetailActivity d, State.User u, State.Seller s) {
		ListAdapter ad = loaded(d);
		// The bean behind product row 1 gives its id, which picks the stub product sp for the
		// expected title, truncated price and image count.
		SellerDetailBean.SellerProductBean p = (SellerDetailBean.SellerProductBean) ad.getItem(1);
		State.Product sp = null;
		for (State.Product q : ST.products) if (String.valueOf(q.id).equals(p.getProductId())) sp = q;
		assertEquals(sp.title, ((TextView) row(d, 1).findViewById(R.id.TextView_item_title)).getText().toString());
		assertEquals(String.valueOf((int) sp.pres), ((TextView) row(d, 1).findViewById(R.id.TextView_item_price)).getText().toString());

		TextView badge = (TextView) d.findViewById(R.id.Nav_Cart_Quantity);
		row(d, 1).findViewById(R.id.Btn_item_addCart).performClick();
		// Two add-to-cart clicks must first show the badge at 1, then raise it to 2.
		Wait.until(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
		row(d, 1).findViewById(R.id.Btn_item_addCart).performClick();
		Wait.until(() -> "2".equals(badge.getText().toString()));

		// Collecting waits for both the server record for this user and product and the success
		// toast; a second click gives the already-collected toast.
		row(d, 1).findViewById(R.id.Btn_item_collect).performClick();
		Wait.until(() -> has(ST.collections, o -> ((State.Collect) o).uid.equals(u.uid) && String.valueOf(((State.Collect) o).productId).equals(p.getProductId())));
		Wait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		row(d, 1).findViewById(R.id.Btn_item_collect).performClick();
		assertEquals("该商品已经收藏！", ShadowToast.getTextOfLatestToast());

		// The fan count is read before the click, so the wait can require exactly one more fan
		// after the follow record appears.
		int before = fans(d);
		row(d, 0).findViewById(R.id.Img_focus).performClick();
		Wait.until(() -> has(ST.follows, o -> ((State.Follow) o).uid.equals(u.uid) && ((State.Follow) o).sellerId == s.id));
		Wait.until(() -> fans(d) == before + 1);
		row(d, 0).findViewById(R.id.Img_focus).performClick();
		assertEquals("该商家已经被关注！", ShadowToast.getTextOfLatestToast());

		// Product share carries the title and product=id; the share button in the broadcast bar
		// carries the seller name and seller=id.
		row(d, 1).findViewById(R.id.Btn_item_share).performClick();
		String text = Ui.shared(d);
		assertTrue(text, text.contains(p.getTitle()) && text.contains("product=" + p.getProductId()));
		d.findViewById(R.id.Cast_rightImg).performClick();
		text = Ui.shared(d);
		assertTrue(text, text.contains(s.name) && text.contains("seller=" + s.id));

		// Leave-message from a product row passes the seller id, not the product id.
		row(d, 1).findViewById(R.id.Btn_item_message).performClick();
		assertEquals(String.valueOf(s.id), Ui.next(d, AddMessageActivity.class).getStringExtra("KEY_SELLER_ID"));

		// 图片一行：网格保持适配器给它的宽度，每张图都显示，互不遮挡
		View r = row(d, 1);
		// The row is measured at the list's exact width with unspecified height and then laid out.
		// This lets the image grid's measured width be compared with the width the adapter set,
		// and lets its items be checked in layout.
		r.measure(View.MeasureSpec.makeMeasureSpec(d.findViewById(R.id.xlistview).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		GridView imgs = (GridView) r.findViewById(R.id.GridView_item_product);
		assertEquals(imgs.getLayoutParams().width, imgs.getMeasuredWidth());
		r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
		Screens.sideBySide(imgs);
		// Image index 1 opens the viewer at index 1 with all of the product's images.
		imgs.performItemClick(null, 1, 1);
		Intent show = Ui.next(d, ImageShowActivity.class);
		assertEquals(1, show.getIntExtra("KEY_INDEX", -1));
		assertEquals(sp.imgs.size(), ((List<?>) show.getSerializableExtra("KEY_IMGS")).size());
		assertNotNull(Screens.open(ImageShowActivity.class, show));

		// The cart icon opens MainActivity, whose cart tab must be selected once its layout
		// settles.
		d.findViewById(R.id.Nav_cart).performClick();
		MainActivity m = Screens.open(MainActivity.class, Ui.next(d, MainActivity.class));
		Ui.settle();
		assertTrue(m.findViewById(R.id.Tab_cart).isSelected());
	}

	/** 直播中：未登录时加购物车和购物车图标先要求登录，然后登录做各项 */
	@Test
	public void liveCast() {
		// Still logged out here, so add-to-cart and the cart icon must both redirect to login
		// before any action.
		State.Seller s = ST.sellers.get(0);
		ActivityController<SellerDetailActivity> c = Robolectric.buildActivity(SellerDetailActivity.class, new Intent().putExtra("KEY_ID", String.valueOf(s.id))).setup();
		SellerDetailActivity d = c.get();
		// Seller 0's live page shows the title of live 0.
		loaded(d);
		assertEquals(ST.lives.get(0).title, ((TextView) d.findViewById(R.id.Cast_title)).getText().toString());
		row(d, 1).findViewById(R.id.Btn_item_addCart).performClick();
		Ui.next(d, LoginActivity.class);
		d.findViewById(R.id.Nav_cart).performClick();
		Ui.next(d, LoginActivity.class);
		checkSellerPage(d, Accounts.loggedIn(), s);

		// 倒计时随页面关闭而停止
		TextView time = (TextView) d.findViewById(R.id.Cast_time);
		// The countdown text read after destroy must not change over two idle seconds of the main
		// looper; the check fails if the timer keeps running.
		c.pause().stop().destroy();
		String left = time.getText().toString();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(left, time.getText().toString());
	}

	/** 往期直播：从商家页的往期一行打开，显示日期与当期商品，各项同样可做 */
	@Test
	public void pastCast() {
		// The past broadcast is reached by clicking the old-cast button in the last row of the
		// seller's live page.
		State.User u = Accounts.loggedIn();
		State.Seller s = ST.sellers.get(0);
		SellerDetailActivity live = Screens.open(SellerDetailActivity.class, new Intent().putExtra("KEY_ID", String.valueOf(s.id)));
		ListAdapter ad = loaded(live);
		row(live, ad.getCount() - 1).findViewById(R.id.Btn_oldcast).performClick();
		Intent old = Ui.next(live, SellerDetailActivity.class);
		assertEquals(1, old.getIntExtra("KEY_IS_OLDCAST", 0));
		SellerDetailActivity d = Screens.open(SellerDetailActivity.class, old);
		loaded(d);
		State.Live l = ST.lives.get(1);
		assertEquals(l.title, ((TextView) d.findViewById(R.id.Cast_title)).getText().toString());
		// Instead of a countdown, the time label shows a fixed prefix plus the first ten
		// characters of live 1's start value.
		assertEquals("直播仅限：" + l.start.substring(0, 10), ((TextView) d.findViewById(R.id.Cast_time)).getText().toString());
		checkSellerPage(d, u, s);
	}
}
