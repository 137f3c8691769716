/*
 * Checks the on-site tab of MainActivity: the seller list, opening a seller, following and
 * unfollowing with a login redirect first, and sharing. Follow state is checked in the stub
 * server's follows list through follow(), under the ST lock. The first row view is built from the
 * adapter once and clicked directly. Later checks build fresh row views, because the shown fan
 * count changes.
 */
package com.ellaza.xyj.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.activity.seller.SellerDetailActivity;
import com.ellaza.xyj.app.activity.user.LoginActivity;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;
import com.ellaza.xyj.app.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class SpotTest {

	private static final State ST = AppTestRunner.server.state;

	/**
	 * Returns the first follow record matching both uid and seller id, or null when this user does
	 * not follow that seller; ST is locked while scanning.
	 */
	private static State.Follow follow(String uid, int sellerId) {
		synchronized (ST) {
			for (State.Follow f : ST.follows) if (f.uid.equals(uid) && f.sellerId == sellerId) return f;
			return null;
		}
	}

	/** 现场：商家列表，点开商家，关注/取消关注（先登录），分享 */
	@Test
	public void spotTab() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.Tab_spot).performClick();
		XListView lv = (XListView) Ui.tab(a, 1).findViewById(R.id.xlistview);
		ListAdapter sellers = Screens.inner(lv);
		Wait.until(() -> sellers.getCount() > 0);
		// All sellers arrive on one page, so the load-more footer stays hidden.
		assertEquals(ST.sellers.size(), sellers.getCount());
		assertFalse(Ui.canLoadMore(lv));
		State.Seller s = ST.sellers.get(0);
		View row = sellers.getView(0, null, lv);
		assertEquals(s.name, ((TextView) row.findViewById(R.id.TextView_item_sellerName)).getText().toString());

		// 点开商家：其直播页显示标题
		row.performClick();
		// Clicking the row opens SellerDetailActivity for that seller, whose page shows the title
		// of live 0.
		Intent open = Ui.next(a, SellerDetailActivity.class);
		assertEquals(String.valueOf(s.id), open.getStringExtra("KEY_ID"));
		SellerDetailActivity d = Screens.open(SellerDetailActivity.class, open);
		Wait.until(() -> Screens.inner((XListView) d.findViewById(R.id.xlistview)).getCount() > 1);
		assertEquals(ST.lives.get(0).title, ((TextView) d.findViewById(R.id.Cast_title)).getText().toString());

		// 关注：未登录先去登录
		row.findViewById(R.id.btn_focus).performClick();
		// Following while logged out must go to login first.
		Ui.next(a, LoginActivity.class);
		State.User u = Accounts.loggedIn();
		// The fan count is read as text before following. The wait needs a fresh row's text to
		// differ, and the count must then be exactly one higher.
		String fans = ((TextView) row.findViewById(R.id.TextView_item_num)).getText().toString();
		row.findViewById(R.id.btn_focus).performClick();
		Wait.until(() -> follow(u.uid, s.id) != null);
		Wait.until(() -> !fans.equals(((TextView) sellers.getView(0, null, lv).findViewById(R.id.TextView_item_num)).getText().toString()));
		assertEquals(Integer.parseInt(fans) + 1, Integer.parseInt(((TextView) sellers.getView(0, null, lv).findViewById(R.id.TextView_item_num)).getText().toString()));
		// 再点取消关注
		sellers.getView(0, null, lv).findViewById(R.id.btn_focus).performClick();
		// A second click, on a fresh row, unfollows, and the record must disappear from ST.
		Wait.until(() -> follow(u.uid, s.id) == null);

		// 分享：商家链接交给分享选择器
		sellers.getView(0, null, lv).findViewById(R.id.Btn_item_share).performClick();
		// Sharing hands the chooser text containing the seller name and seller=id.
		String text = Ui.shared(a);
		assertTrue(text, text.contains(s.name) && text.contains("seller=" + s.id));
	}
}
