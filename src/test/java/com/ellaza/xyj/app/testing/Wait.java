package com.ellaza.xyj.app.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Idles the main looper until an answer that a background thread posts has arrived. */
public final class Wait {
	private Wait() {
	}

	/**
	 * Fails after 10 s. Sleeps 10 ms between idles so the background thread can post its answer.
	 */
	public static void until(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle runs what was posted with the answer before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
