package com.ellaza.xyj.app.testing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ellaza.xyj.app.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps the screen tests share. */
public final class Screens {
	private Screens() {
	}

	/** The screen, created and shown with the intent that its caller started. */
	public static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() creates, starts, resumes and makes the screen visible.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The main screen opened on the user tab. */
	public static ActivityController<MainActivity> userTab() {
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_TOGGLE_TO, 4)).setup();
	}

	/** The screen's own adapter behind an XListView's header and footer. */
	public static ListAdapter inner(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Without a header or footer the adapter is already the screen's own, and it is returned
		// as is.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** An XListView's load-more footer. */
	public static View footer(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// The footer is the last position of the wrapping adapter, so this needs an XListView
		// whose footer is added.
		return a.getView(a.getCount() - 1, null, lv).findViewById(com.ellaza.commonlibs.R.id.xlistview_footer_content);
	}

	/** A laid-out one-row photo grid: each photo starts at or after the right edge of the one before it. */
	public static void sideBySide(GridView g) {
		// With fewer than two photos the loop would check nothing and pass.
		assertTrue(g.getChildCount() > 1);
		for (int i = 1; i < g.getChildCount(); i++)
			assertTrue(i + ": " + g.getChildAt(i).getLeft() + " < " + g.getChildAt(i - 1).getRight(),
					g.getChildAt(i).getLeft() >= g.getChildAt(i - 1).getRight());
	}
}
