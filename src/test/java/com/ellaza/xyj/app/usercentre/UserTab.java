package com.ellaza.xyj.app.usercentre;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;

import stubserver.State;

/** The user tab (MainActivity tab 4) as the app starts it, and small helpers for the user-centre tests. */
final class UserTab {
	/**
	 * The stub server's state; tests change it directly.
	 */
	static final State ST = AppTestRunner.server.state;

	private UserTab() {
	}

	/** The intent the user tab starts when the row/button is clicked. */
	static Intent open(int id) {
		// Opens a new user tab on each call.
		return next(Screens.userTab().get(), id);
	}

	/** Clicks the view and returns the intent of the activity it started. */
	static Intent next(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	/** Row pos of a list's own adapter, bound as the list would bind it. */
	static View row(ListAdapter a, int pos) {
		// A null convertView makes the adapter build and bind a new row view.
		return a.getView(pos, null, null);
	}

	static void seed(Runnable r) {
		// Any code that also locks ST sees all of the seed or none of it.
		synchronized (ST) {
			r.run();
		}
	}
}
