/*
 * Starts ImageShowActivity with three image urls from the test server and a start index of 1. It
 * checks that there is one pager page and one indicator per url, and that all pages load their
 * images. It also checks that the highlighted indicator follows the current page after each
 * setCurrentItem, once the main looper has been idled.
 */
package com.ellaza.commonlibs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellaza.commonlibs.R;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Wait;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ImageShowActivityTest {

	@Test
	public void showsOnePagePerImageAndMovesIndicatorOnSwipe() {
		ArrayList<String> urls = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			urls.add(AppTestRunner.server.baseUrl() + "/img/big" + i + ".png");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
				.putExtra(ImageShowActivity.KEY_IMGS, urls).putExtra(ImageShowActivity.KEY_INDEX, 1);
		ImageShowActivity a = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
		LinearLayout indicators = (LinearLayout) a.findViewById(R.id.contanierIndicator);

		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(3, indicators.getChildCount());
		assertEquals(1, vp.getCurrentItem());
		assertSelected(indicators, 1);
		// every page (the shown one and its neighbours) gets its image (64 px wide) from the server
		Wait.until(() -> allLoaded(vp));
		// There are three children because ViewPager keeps one page on each side of the current
		// one, and pages 0 and 2 are the neighbours of page 1.
		assertEquals(3, vp.getChildCount());

		vp.setCurrentItem(2);
		// Idling runs the page-change work queued on the main looper before the indicator is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, vp.getCurrentItem());
		assertSelected(indicators, 2);
		vp.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertSelected(indicators, 0);
	}

	/**
	 * True only when there is at least one child and every child holds a BitmapDrawable 64 pixels
	 * wide, so neither an empty pager nor a placeholder counts as loaded.
	 */
	private static boolean allLoaded(ViewPager vp) {
		for (int i = 0; i < vp.getChildCount(); i++) {
			Drawable d = ((ImageView) vp.getChildAt(i)).getDrawable();
			if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() != 64) {
				return false;
			}
		}
		return vp.getChildCount() > 0;
	}

	/**
	 * Compares the resource id that each dot's background was created from: img_select_icon for
	 * the selected dot and img_unselect_icon for the rest.
	 */
	private static void assertSelected(LinearLayout indicators, int selected) {
		for (int i = 0; i < indicators.getChildCount(); i++) {
			int res = shadowOf(indicators.getChildAt(i).getBackground()).getCreatedFromResId();
			assertEquals("indicator " + i, i == selected ? R.drawable.img_select_icon : R.drawable.img_unselect_icon, res);
		}
	}
}
