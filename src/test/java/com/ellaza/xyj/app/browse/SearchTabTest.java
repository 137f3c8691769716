/*
 * Checks the search tab of MainActivity and the screens it opens: category and brand grids, the
 * footprint of a viewed product, the hot-category pager with a list per category, and a
 * subcategory's hot product list. The footprint is made first by logging in and opening product 3,
 * and the test waits for the stub server to record it before building the main screen. Titles and
 * ids such as 3, 13 and 14 are fixed values of the stub data; counts are compared with ST.
 */
package com.ellaza.xyj.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.activity.search.HotCateActivity;
import com.ellaza.xyj.app.activity.search.HotProductListActivity;
import com.ellaza.xyj.app.activity.search.SearchActivity;
import com.ellaza.xyj.app.activity.seller.ProductDetailActivity;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;
import com.ellaza.xyj.app.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class SearchTabTest {

	private static final State ST = AppTestRunner.server.state;

	/**
	 * FragmentPagerAdapter tags its fragments android:switcher:pager id:position, so this finds
	 * the fragment of page i. The lookup returns null, and this throws, if that page was never
	 * created.
	 */
	private static XListView tabList(HotCateActivity h, int i) {
		Fragment f = h.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.Viewpager + ":" + i);
		return (XListView) f.getView().findViewById(R.id.xlistview);
	}

	/** 搜索页：分类、热门品牌、足迹；分类开热门分类，子分类开商品列表，品牌搜索，足迹开商品 */
	@Test
	public void searchTab() {
		Accounts.loggedIn();
		// 看过商品3，留下足迹
		Screens.open(ProductDetailActivity.class, new Intent().putExtra("KEY_ID", "3"));
		// ST is locked while read; the wait ends once the first footprint belongs to the logged-in
		// app user.
		Wait.until(() -> { synchronized (ST) { return !ST.footprints.isEmpty() && ST.footprints.get(0).uid.equals(com.ellaza.xyj.app.MyApp.uid); } });

		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab button is clicked before Ui.tab(a, 2) reads the fragment tagged tab2.
		a.findViewById(R.id.Tab_search).performClick();
		XListView lv = (XListView) Ui.tab(a, 2).findViewById(R.id.xlistview);
		// All three grids sit in the row at position 1 and fill separately, so the wait needs each
		// one non-empty.
		Wait.until(() -> {
			View r = Ui.row(lv, 1);
			return ((GridView) r.findViewById(R.id.GridView_productCate)).getCount() > 0 && ((GridView) r.findViewById(R.id.GridView_hotGrand)).getCount() > 0
					&& ((GridView) r.findViewById(R.id.GridView_footProduct)).getCount() > 0;
		});
		View row = Ui.row(lv, 1);
		GridView cates = (GridView) row.findViewById(R.id.GridView_productCate);
		GridView brands = (GridView) row.findViewById(R.id.GridView_hotGrand);
		GridView foot = (GridView) row.findViewById(R.id.GridView_footProduct);
		assertEquals(ST.categories.size(), cates.getCount());
		assertEquals(ST.brands.size(), brands.getCount());
		assertEquals("樱花精华水 200ml", ((TextView) foot.getAdapter().getView(0, null, foot).findViewById(R.id.TextView_item_title)).getText().toString());

		// 足迹开商品
		foot.performItemClick(null, 0, 0);
		assertEquals("3", Ui.next(a, ProductDetailActivity.class).getStringExtra("KEY_ID"));
		// 品牌按名称搜索
		brands.performItemClick(null, 1, 1);
		// Brand index 1 opens SearchActivity with that brand's title as KEY_CONTENT, and the
		// search then lists the brand's product first.
		Intent search = Ui.next(a, SearchActivity.class);
		assertEquals(ST.brands.get(1).title, search.getStringExtra("KEY_CONTENT"));
		SearchActivity s = Screens.open(SearchActivity.class, search);
		XListView sl = (XListView) s.findViewById(R.id.xlistview);
		Wait.until(() -> Screens.inner(sl).getCount() > 0);
		assertEquals("雪颜蜗牛面膜 10片", ((TextView) Screens.inner(sl).getView(0, null, sl).findViewById(R.id.TextView_item_title)).getText().toString());

		// 分类开热门分类，停在该分类的标签上
		State.Category c = ST.categories.get(1);
		// Category index 1 must open HotCateActivity with its pager already on item 1, the clicked
		// category.
		cates.performItemClick(null, 1, 1);
		Intent hot = Ui.next(a, HotCateActivity.class);
		HotCateActivity h = Screens.open(HotCateActivity.class, hot);
		assertEquals(1, ((ViewPager) h.findViewById(R.id.Viewpager)).getCurrentItem());
		XListView tl = tabList(h, 1);
		ListAdapter ta = Screens.inner(tl);
		// In a category tab, position 0 of the inner adapter is the subcategory grid, sized to
		// c.subs, and products start at position 1.
		Wait.until(() -> ta.getCount() > 1 && ((GridView) ta.getView(0, null, tl).findViewById(R.id.GridView_item_cate)).getCount() == c.subs.size());
		assertEquals("星光婴儿奶粉 1段 800g", ((TextView) ta.getView(1, null, tl).findViewById(R.id.TextView_item_title)).getText().toString());
		// The row view is clicked directly, and its own listener opens product 13.
		ta.getView(1, null, tl).performClick();
		assertEquals("13", Ui.next(h, ProductDetailActivity.class).getStringExtra("KEY_ID"));

		// 另一标签：本分类商品按 totalNum 翻页
		XListView t0 = tabList(h, 0);
		Wait.until(() -> Screens.inner(t0).getCount() > 1);
		// PAGE + 1 counts the subcategory row plus one full page. This category has 12 products,
		// so one load-more gives 12 + 1 and hides the footer.
		assertEquals(State.PAGE + 1, Screens.inner(t0).getCount());
		assertTrue(Ui.canLoadMore(t0));
		Ui.loadMore(t0);
		Wait.until(() -> Screens.inner(t0).getCount() > State.PAGE + 1);
		assertEquals(12 + 1, Screens.inner(t0).getCount());
		assertFalse(Ui.canLoadMore(t0));

		// 子分类开热卖商品列表
		GridView subs = (GridView) ta.getView(0, null, tl).findViewById(R.id.GridView_item_cate);
		// Subcategory index 1 opens HotProductListActivity, titled with that subcategory's title.
		subs.performItemClick(null, 1, 1);
		Intent list = Ui.next(h, HotProductListActivity.class);
		HotProductListActivity p = Screens.open(HotProductListActivity.class, list);
		assertEquals(c.subs.get(1).title, ((TextView) p.findViewById(com.ellaza.commonlibs.R.id.Nav_title)).getText().toString());
		XListView pl = (XListView) p.findViewById(R.id.xlistview);
		Wait.until(() -> Screens.inner(pl).getCount() > 0);
		assertEquals("星光纸尿裤 M码 60片", ((TextView) Screens.inner(pl).getView(0, null, pl).findViewById(R.id.TextView_item_title)).getText().toString());
		// That list fits on one page, so the footer stays hidden. Its first product, 14, is at
		// click position 1, after the header at 0.
		assertFalse(Ui.canLoadMore(pl));
		pl.performItemClick(null, 1, 0);
		assertEquals("14", Ui.next(p, ProductDetailActivity.class).getStringExtra("KEY_ID"));
	}
}
