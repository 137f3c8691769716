/*
 * Drives SearchActivity: queries are submitted with the keyboard send action, results fill an
 * XListView page by page, and past queries persist across new instances. One test runs the steps
 * in order because each builds on the last: the empty query, a two-page search, a no-result
 * search, then history on reopened screens. Expected counts come from product titles in ST.
 */
package com.ellaza.xyj.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.search.SearchActivity;
import com.ellaza.xyj.app.activity.seller.ProductDetailActivity;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;
import com.ellaza.xyj.app.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class SearchActivityTest {

	private static final State ST = AppTestRunner.server.state;

	/**
	 * Each call builds a fresh, fully set-up SearchActivity with an empty Intent, so any history
	 * shown must come from storage rather than from an earlier instance.
	 */
	private static ActivityController<SearchActivity> open() {
		return Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
	}

	/**
	 * Calling onEditorAction with IME_ACTION_SEND mimics the keyboard's send key; settle then runs
	 * queued layout.
	 */
	private static void search(SearchActivity s, String k) {
		EditText et = (EditText) s.findViewById(R.id.EditText_searchContent);
		et.setText(k);
		et.onEditorAction(EditorInfo.IME_ACTION_SEND);
		Ui.settle();
	}

	/**
	 * Assumes each history row view is itself a TextView.
	 */
	private static String text(ListView lv, int i) {
		return ((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString();
	}

	/** 搜索：空关键字被拒，按 totalNum 翻页，无结果显示空视图，历史保存、再现、末行清除 */
	@Test
	public void productSearch() {
		ActivityController<SearchActivity> c = open();
		SearchActivity s = c.get();
		XListView lv = (XListView) s.findViewById(R.id.xlistview);
		search(s, "");
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		// The rejected empty query reaches neither the list nor the history, which later holds
		// only the two accepted queries.
		assertEquals(0, Screens.inner(lv).getCount());

		// "0"：11 个商品名含 0，两页
		int total = 0;
		// total counts product titles containing 0. There are more than PAGE of them, so one
		// load-more click is needed and the second page comes back short.
		for (State.Product p : ST.products) if (p.title.contains("0")) total++;
		search(s, "0");
		Wait.until(() -> Screens.inner(lv).getCount() > 0);
		assertEquals(State.PAGE, Screens.inner(lv).getCount());
		assertTrue(Ui.canLoadMore(lv));
		Ui.loadMore(lv);
		Wait.until(() -> Screens.inner(lv).getCount() > State.PAGE);
		assertEquals(total, Screens.inner(lv).getCount());
		assertFalse(Ui.canLoadMore(lv));
		// Position 1 is the first result because the XListView header occupies 0; it maps to
		// products.get(0).
		lv.performItemClick(null, 1, 0);
		assertEquals(String.valueOf(ST.products.get(0).id), Ui.next(s, ProductDetailActivity.class).getStringExtra("KEY_ID"));

		// 无结果：空视图；新的搜索一开始，旧的结果就不在列表里，滚动也不会取到它们
		EditText et = (EditText) s.findViewById(R.id.EditText_searchContent);
		et.setText("没有这种东西");
		et.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// Only one queued main-looper task runs, so the list and the scroll are checked before the
		// new reply. The old results must already be gone, and scrolling must not load more of
		// them.
		shadowOf(Looper.getMainLooper()).runOneTask();
		lv.scrollListBy(lv.getHeight());
		Wait.until(() -> s.findViewById(R.id.EmptyView).getVisibility() == View.VISIBLE);
		assertEquals(0, Screens.inner(lv).getCount());
		// The activity is stopped but not destroyed before a new instance opens, so history must
		// already be saved by then.
		c.pause().stop();

		// 历史：再次打开时显示，点一条即搜索，末行清除
		ActivityController<SearchActivity> c2 = open();
		SearchActivity s2 = c2.get();
		ListView history = (ListView) s2.findViewById(R.id.ListView_search);
		Ui.settle();
		// Three rows: the two accepted queries, newest first, and a last row that clears history.
		assertEquals(3, history.getAdapter().getCount());
		assertEquals("没有这种东西", text(history, 0));
		assertEquals("0", text(history, 1));
		assertEquals(3, history.getChildCount());
		// Clicking a history entry reruns that query, so 0 fills one full page again.
		history.performItemClick(history.getChildAt(1), 1, 1);
		XListView lv2 = (XListView) s2.findViewById(R.id.xlistview);
		Wait.until(() -> Screens.inner(lv2).getCount() == State.PAGE);
		// The last row clears history, leaving an adapter count of 1. A third fresh instance must
		// show the same count, which proves the clearing was stored.
		history.performItemClick(history.getChildAt(2), 2, 2);
		assertEquals(1, history.getAdapter().getCount());
		c2.pause().stop();
		ListView h3 = (ListView) open().get().findViewById(R.id.ListView_search);
		Ui.settle();
		assertEquals(1, h3.getAdapter().getCount());
	}
}
