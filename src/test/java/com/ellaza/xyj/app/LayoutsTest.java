/*
 * Inflates every layout in the app's R.layout inside a themed context. Each failure is collected
 * rather than thrown, so one run reports all broken layouts at once. The test then asserts that
 * there were layouts and that none failed.
 */
package com.ellaza.xyj.app;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Inflates every layout of R.layout; a missing view class or a bad attribute fails here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		// Wrapping in HotCateTheme lets layouts that reference theme attributes resolve them.
		Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.HotCateTheme);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		List<String> failed = new ArrayList<String>();
		Field[] fields = R.layout.class.getFields();
		for (Field f : fields) {
			try {
				// Each layout gets its own new FrameLayout parent and is attached to it, so its
				// layout params are read against a real parent.
				inflater.inflate(f.getInt(null), new FrameLayout(ctx), true);
			} catch (Throwable e) {
				// Inflation errors are usually wrapped, so the deepest cause is reported as the
				// useful message.
				Throwable c = e;
				while (c.getCause() != null) {
					c = c.getCause();
				}
				failed.add(f.getName() + ": " + c);
			}
		}
		// Guards against an empty R.layout, which would otherwise let the test pass without
		// inflating anything.
		assertTrue(fields.length > 0);
		assertTrue(failed.size() + " layouts fail:\n" + String.join("\n", failed), failed.isEmpty());
	}
}
