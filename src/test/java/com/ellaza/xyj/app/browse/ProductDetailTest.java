/*
 * Opens ProductDetailActivity for product 4 of the stub data and checks what it shows and starts:
 * images, prices, similar products, the seller link, share text, login redirects, collecting, and
 * leaving a message. The whole detail is one row of a ListView, fetched again through page()
 * whenever fresh layout matters. Since Ui.next and Ui.shared each take the next started Intent,
 * every click that starts a screen is followed by exactly one of them. Message replies are checked
 * by writing one into ST directly and cycling the activity's lifecycle so it reloads.
 */
package com.ellaza.xyj.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.commonlibs.activity.ImageShowActivity;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.seller.AddMessageActivity;
import com.ellaza.xyj.app.activity.seller.ProductDetailActivity;
import com.ellaza.xyj.app.activity.seller.SellerDetailActivity;
import com.ellaza.xyj.app.activity.user.LoginActivity;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class ProductDetailTest {

	private static final State ST = AppTestRunner.server.state;

	/**
	 * Row at position 0 of the plain ListView; Ui.row settles the looper first, so each call sees
	 * the latest layout.
	 */
	private static View page(ProductDetailActivity a) {
		return Ui.row((ListView) a.findViewById(R.id.listview), 0);
	}

	/**
	 * Joins the text of every TextView in the subtree in child order, each followed by a bar; a
	 * group holding texts a and b gives a|b|. Views that are neither TextView nor ViewGroup add
	 * nothing, and TextView subclasses such as buttons count as text.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** 商品详情：图片、价格、询问及回复、相似商品、商家、收藏（先登录）、分享、留言 */
	@Test
	public void productDetail() {
		State.Product p = ST.products.get(4);
		ActivityController<ProductDetailActivity> c = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("KEY_ID", String.valueOf(p.id))).setup();
		ProductDetailActivity a = c.get();
		// endsWith lets the label carry a prefix before the title.
		Wait.until(() -> ((TextView) page(a).findViewById(R.id.TextView_item_title)).getText().toString().endsWith(p.title));
		View v = page(a);
		// Prices show as whole numbers because the (int) cast truncates, so a present price of
		// 99.9 is expected as 99. The original price carries a yen-sign prefix.
		assertEquals(String.valueOf((int) p.pres), ((TextView) v.findViewById(R.id.TextView_item_price)).getText().toString());
		assertEquals("￥" + (int) p.orig, ((TextView) v.findViewById(R.id.TextView_item_oriprice)).getText().toString());

		// 图片：点开看图
		ViewPager imgs = (ViewPager) v.findViewById(R.id.ImageRollView).findViewById(com.ellaza.commonlibs.R.id.viewpager);
		assertEquals(p.imgs.size(), imgs.getAdapter().getCount());
		imgs.getChildAt(0).performClick();
		// The image viewer receives the product's full image list, not only the clicked image.
		assertEquals(p.imgs.size(), ((java.util.List<?>) Ui.next(a, ImageShowActivity.class).getSerializableExtra("KEY_IMGS")).size());

		// 相似商品：打开其详情
		GridView likes = (GridView) v.findViewById(R.id.GridView_likeProduct);
		assertTrue(likes.getAdapter().getCount() > 0);
		likes.performItemClick(null, 0, 0);
		assertEquals(String.valueOf(ST.products.get(0).id), Ui.next(a, ProductDetailActivity.class).getStringExtra("KEY_ID"));

		// 商家一栏：打开该商品的商家
		v.findViewById(R.id.Container_seller).performClick();
		// The seller is found through the product's live: the last live whose id equals p.liveId
		// gives sellerId, and -1 remains if none matches.
		int sellerId = -1;
		for (State.Live l : ST.lives) if (l.id == p.liveId) sellerId = l.sellerId;
		assertEquals(String.valueOf(sellerId), Ui.next(a, SellerDetailActivity.class).getStringExtra("KEY_ID"));

		// 分享
		v.findViewById(R.id.Btn_item_share).performClick();
		String text = Ui.shared(a);
		assertTrue(text, text.contains(p.title) && text.contains("product=" + p.id));

		// 未登录：收藏与留言先去登录
		v.findViewById(R.id.Btn_item_collect).performClick();
		// Still logged out here, so both collect and leave-message must redirect to LoginActivity
		// instead of acting.
		Ui.next(a, LoginActivity.class);
		v.findViewById(R.id.Btn_item_editMessage).performClick();
		Ui.next(a, LoginActivity.class);

		// From here a user is logged in, and the same buttons act for real.
		State.User u = Accounts.loggedIn();
		v.findViewById(R.id.Btn_item_collect).performClick();
		Wait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// ST is locked while its lists are read. found is ORed over every record matching this
		// user and product.
		synchronized (ST) {
			boolean found = false;
			for (State.Collect col : ST.collections) found |= col.uid.equals(u.uid) && col.productId == p.id;
			assertTrue(found);
		}
		// A second collect of the same product must give the already-collected toast, asserted
		// right after the click with no wait.
		page(a).findViewById(R.id.Btn_item_collect).performClick();
		assertEquals("该商品已经收藏！", ShadowToast.getTextOfLatestToast());

		// 留言：空内容被拒，发出后列在商品下，连同商家回复
		String before = ((TextView) page(a).findViewById(R.id.TextView_item_totalMessage)).getText().toString();
		// before holds the message-total label so the reload after the lifecycle cycle can be
		// detected by its change.
		page(a).findViewById(R.id.Btn_item_editMessage).performClick();
		ActivityController<AddMessageActivity> mc = Robolectric.buildActivity(AddMessageActivity.class, Ui.next(a, AddMessageActivity.class)).setup();
		AddMessageActivity m = mc.get();
		// An empty submit must only show the input-required toast.
		m.findViewById(R.id.Btn_submit).performClick();
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		// Appending the uid makes the text unique, so the scan of ST.messages matches only this
		// post.
		String msg = "什么时候发货？" + u.uid;
		((EditText) m.findViewById(R.id.EditText_content)).setText(msg);
		m.findViewById(R.id.Btn_submit).performClick();
		// The add-message screen finishes after a successful post; waiting on isFinishing keeps
		// the toast check after it.
		Wait.until(m::isFinishing);
		assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
		// Every stored message with this text must belong to product p, and each one gets a seller
		// reply added straight into server state, so the page shows it on its next load.
		synchronized (ST) {
			for (State.Message sm : ST.messages) {
				if (!msg.equals(sm.messageCon)) continue;
				assertEquals(p.id, sm.productId);
				State.MessageReply r = new State.MessageReply();
				r.name = "商家";
				r.messContent = "明天发货" + u.uid;
				r.time = "2024-06-01 10:00:00";
				sm.replies.add(r);
			}
		}
		// Pausing, stopping and restarting the activity makes it reload; the test then waits for
		// the total label to change rather than for a fixed time.
		c.pause().stop().restart().start().resume();
		Wait.until(() -> !before.equals(((TextView) page(a).findViewById(R.id.TextView_item_totalMessage)).getText().toString()));
		// The flattened text of the message container must hold both the posted message and the
		// injected reply.
		String shown = texts(page(a).findViewById(R.id.Contanier_message));
		assertTrue(shown, shown.contains(msg) && shown.contains("明天发货" + u.uid));
	}
}
