package com.ellaza.xyj.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.testing.Screens;

import java.time.Duration;

/** Steps the browse tests share: open screens, reach list rows, the next started screen. */
final class Ui {
	private Ui() {
	}

	/** The main screen's fragment of tab i (after its tab button is clicked). */
	static View tab(MainActivity a, int i) {
		// Main tab fragments are tagged "tab" plus their index; f is null, and this throws, if
		// that tab was never created.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("tab" + i);
		return f.getView();
	}

	/** Lets queued layouts run. */
	static void settle() {
		// Advances the main looper by 50 ms of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The laid-out row view of adapter position pos (XListView: header is 0). */
	static View row(ListView lv, int pos) {
		settle();
		// Children are indexed from the first visible position; a row that is off screen gives
		// null and fails the assertion.
		View v = lv.getChildAt(pos - lv.getFirstVisiblePosition());
		assertNotNull("row " + pos, v);
		return v;
	}

	static boolean canLoadMore(XListView lv) {
		// A visible footer means another page can be requested.
		return Screens.footer(lv).getVisibility() == View.VISIBLE;
	}

	static void loadMore(XListView lv) {
		Screens.footer(lv).performClick();
	}

	static Intent next(Activity a, Class<?> expected) {
		// Takes the next intent from the started-activity queue, so successive calls check screens
		// in the order they were opened.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The text the share chooser was handed. */
	static String shared(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Shares go through a chooser; the text is in the wrapped intent's EXTRA_TEXT.
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		return ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}
}
