/*
 * Drives the home tab of MainActivity under Robolectric against the stub server, whose shared
 * State ST supplies the expected ads, products and sellers. Most checks click a view and then read
 * the Intent the activity started, using Ui.next. Because each Ui.next takes the next started
 * Intent off the queue, every click is paired with exactly one read, in the same order. The
 * carousel, must-buy pager, on-site seller block and liked-products grid all sit in the row at
 * list position 1, and the test waits for that row before touching anything. A second test checks
 * that the chat icon asks for login while nobody is logged in.
 */
package com.ellaza.xyj.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.InnerWebActivity;
import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.activity.seller.ProductDetailActivity;
import com.ellaza.xyj.app.activity.seller.SellerDetailActivity;
import com.ellaza.xyj.app.activity.user.LoginActivity;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;
import com.ellaza.xyj.app.testing.Wait;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class HomeTest {

	/**
	 * Live state of the stub server started by AppTestRunner; expected values are read from it so
	 * they match what the app was served.
	 */
	private static final State ST = AppTestRunner.server.state;

	/** 首页：轮播（类型1开商品、类型2开网页）、必买、现场商家、猜你喜欢翻页 */
	@Test
	public void homeTab() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		View home = Ui.tab(a, 0);
		XListView lv = (XListView) home.findViewById(R.id.xlistview);
		// Both conditions are needed: the row must be laid out, and the liked grid must hold
		// exactly one page (State.PAGE items) before load-more is tested near the end.
		Wait.until(() -> Ui.row(lv, 1) != null && ((GridView) home.findViewById(R.id.GridView_likeProduct)).getAdapter().getCount() == State.PAGE);
		View row = Ui.row(lv, 1);

		// 轮播：第1条开商品1，第2条开活动网页
		ViewPager ads = (ViewPager) row.findViewById(R.id.ImgRollView).findViewById(com.ellaza.commonlibs.R.id.viewpager);
		// Children are clicked by index only after the pager's adapter holds every ad, and settle
		// lets the pager lay them out.
		Wait.until(() -> ads.getAdapter().getCount() == ST.ads.size());
		Ui.settle();
		ads.getChildAt(0).performClick();
		// Ad 0 opens a product, so its productId must arrive as the KEY_ID extra.
		assertEquals(ST.ads.get(0).productId, Ui.next(a, ProductDetailActivity.class).getStringExtra("KEY_ID"));
		ads.getChildAt(1).performClick();
		Intent web = Ui.next(a, InnerWebActivity.class);
		// Expected URL is the stub server's base URL plus /page/, the ad's page value and .html; a
		// page value p gives base/page/p.html. Both the Intent extra and the WebView's last loaded
		// URL must equal it.
		String page = AppTestRunner.server.baseUrl() + "/page/" + ST.ads.get(1).page + ".html";
		assertEquals(page, web.getStringExtra("KEY_URL"));
		// 网页：加载广告给出的页面
		WebView wv = (WebView) Screens.open(InnerWebActivity.class, web).findViewById(R.id.WebView);
		assertEquals(page, shadowOf(wv).getLastLoadedUrl());

		// 必买：第一页是第一个必买商品
		ViewPager must = (ViewPager) ((ViewGroup) row.findViewById(R.id.MustBuyRollView)).getChildAt(0);
		Wait.until(() -> must.getAdapter().getCount() > 0);
		Ui.settle();
		must.getChildAt(0).performClick();
		String firstMust = null;
		// First product in ST order with mustBuy set. It stays null if there is none, and the
		// assertion would then expect a null KEY_ID.
		for (State.Product p : ST.products) if (firstMust == null && p.mustBuy) firstMust = String.valueOf(p.id);
		assertEquals(firstMust, Ui.next(a, ProductDetailActivity.class).getStringExtra("KEY_ID"));

		// 现场商家：名称与其商品，点击开商家详情
		State.Seller spot = ST.sellers.get(0);
		Wait.until(() -> ((TextView) row.findViewById(R.id.TextView_sellerName)).getText().toString().equals(spot.name));
		GridView spotGrid = (GridView) row.findViewById(R.id.GridView_spotProduct);
		assertTrue(spotGrid.getAdapter().getCount() > 0);
		row.findViewById(R.id.Btn_item_seller).performClick();
		Intent seller = Ui.next(a, SellerDetailActivity.class);
		assertEquals(String.valueOf(spot.id), seller.getStringExtra("KEY_ID"));
		// Opens the seller screen from the same Intent; inner-adapter position 0 is the seller's
		// own row, so position 1 is its first product, whose title must equal the first item of
		// the home spot grid.
		XListView sl = (XListView) Screens.open(SellerDetailActivity.class, seller).findViewById(R.id.xlistview);
		Wait.until(() -> Screens.inner(sl).getCount() > 1);
		TextView firstTitle = (TextView) Screens.inner(sl).getView(1, null, sl).findViewById(R.id.TextView_item_title);
		assertEquals(((TextView) spotGrid.getAdapter().getView(0, null, spotGrid).findViewById(R.id.TextView_item_title)).getText(), firstTitle.getText());

		// 猜你喜欢：满页可加载更多，短页后停止
		GridView likes = (GridView) row.findViewById(R.id.GridView_likeProduct);
		// A single load-more click must fetch the rest: afterwards the grid holds every product in
		// ST, and the footer is hidden because the second page came back short.
		assertTrue(Ui.canLoadMore(lv));
		Ui.loadMore(lv);
		Wait.until(() -> likes.getAdapter().getCount() > State.PAGE);
		assertEquals(ST.products.size(), likes.getAdapter().getCount());
		assertFalse(Ui.canLoadMore(lv));
		// Position State.PAGE is the first item of the second page, so this checks that appended
		// items map to the right product ids.
		likes.performItemClick(null, State.PAGE, State.PAGE);
		assertEquals(String.valueOf(ST.products.get(State.PAGE).id), Ui.next(a, ProductDetailActivity.class).getStringExtra("KEY_ID"));

		// 轮播随首页关闭而停止
		int shown = ads.getCurrentItem();
		// The carousel page recorded before destroy must be unchanged after the main looper idles
		// for six seconds; the check fails if the carousel keeps advancing once the screen is
		// gone.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(shown, ads.getCurrentItem());
	}

	/** 未登录时聊天图标先要求登录 */
	@Test
	public void chatAsksForLoginWhenLoggedOut() {
		// No login happens in this test, so the chat icon must start LoginActivity.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.tab(a, 0).findViewById(R.id.Nav_chat).performClick();
		Ui.next(a, LoginActivity.class);
	}
}
