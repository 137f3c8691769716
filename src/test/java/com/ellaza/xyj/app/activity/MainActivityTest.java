/*
 * Checks MainActivity's five tabs. After launch, after each tab button and after the KEY_TOGGLE_TO
 * extra (at creation or through onNewIntent), exactly one fragment is visible and only its button
 * is selected. The fragments are found by the tags tab0 to tab4 and must have the classes of
 * AppConfig.MAIN_TAB_FRAGMENTS, in the same order.
 */
package com.ellaza.xyj.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

	private static final int[] TABS = { R.id.Tab_home, R.id.Tab_spot, R.id.Tab_search, R.id.Tab_cart, R.id.Tab_user };

	/** 只有第 index 个标签的 fragment 可见，且其按钮为选中态 */
	private static void assertShown(MainActivity a, int index) {
		// Idling first runs any pending fragment transactions, so the hidden states are final
		// before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < TABS.length; i++) {
			Fragment f = a.getSupportFragmentManager().findFragmentByTag("tab" + i);
			assertEquals(AppConfig.MAIN_TAB_FRAGMENTS[i], f.getClass());
			// Both isHidden and the view's isShown are checked, since a fragment can be unhidden
			// yet still not on screen.
			assertEquals("tab " + i, i != index, f.isHidden());
			assertEquals(i == index, f.getView().isShown());
			assertEquals(i == index, a.findViewById(TABS[i]).isSelected());
		}
	}

	private static Intent toggle(int index) {
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_TOGGLE_TO, index);
	}

	@Test
	public void launcherOpensOnHomeTab() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertShown(a, 0);
	}

	@Test
	public void eachTabButtonShowsItsFragment() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Going through 1 to 4 and then 0 makes every click switch away from a different tab, and
		// returning to home is tested last.
		for (int i : new int[] { 1, 2, 3, 4, 0 }) {
			assertTrue(a.findViewById(TABS[i]).performClick());
			assertShown(a, i);
		}
	}

	@Test
	public void toggleExtraShowsItsTab() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, toggle(4)).setup();
		assertShown(c.get(), 4);
		// 已在栈顶时由 onNewIntent 切换
		c.newIntent(toggle(3));
		assertShown(c.get(), 3);
	}
}
