package com.ellaza.xyj.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Wait;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Steps the account tests share. */
final class Ui {
	/**
	 * This is one State shared with the stub server. Tests lock on it when they change it.
	 */
	static final State ST = AppTestRunner.server.state;
	private static int next;

	private Ui() {
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Clicks the view and returns the screen it started, which must be of class c. */
	static Intent click(Activity a, int id, Class<?> c) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Clicks and expects this toast (at once or once the answer arrives). */
	static void toast(Activity a, int id, String text) {
		// The reset keeps an earlier toast with the same text from satisfying the wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** An image loaded from the server is shown (the loader's round drawable, not the default icon). */
	static void shown(ImageView v) {
		// The round drawable appears only after the loader displays a downloaded bitmap.
		Wait.until(() -> v.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	static String newPhone(String prefix) {
		// Milliseconds over 10 count centiseconds, and ++next separates calls within the same 10
		// ms. For example, 1234567890 ms gives 123456789, plus 1 is 123456790, mod 10^8 is
		// 23456790, so "137" gives 13723456790.
		return prefix + String.format("%08d", (System.currentTimeMillis() / 10 + ++next) % 100000000);
	}
}
