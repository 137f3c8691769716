/*
 * Drives XListView through its header and footer states with real touch events and clicks. It runs
 * once inside a BaseActivity and once inside a BaseFragment. Counter checks that onRefresh and
 * onLoadMore each fire exactly as often as expected. The tests also check that onComplete, given
 * each AppConfig state, closes the matching header or footer.
 */
package com.ellaza.commonlibs.widget.xlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ellaza.commonlibs.R;
import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.constants.AppConfig;
import com.ellaza.commonlibs.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	/** counts what the list reports */
	static class Counter implements XListView.IXListViewListener {
		/**
		 * Incremented only by the list's callbacks, so the tests can assert how many refreshes and
		 * loads fired.
		 */
		int refreshes, loads;

		@Override
		public void onRefresh() {
			refreshes++;
		}

		@Override
		public void onLoadMore() {
			loads++;
		}
	}

	/**
	 * Gives every list the same three-row adapter and the given Counter, so both tests start from
	 * the same content.
	 */
	static XListView newList(android.content.Context c, Counter counter) {
		XListView lv = new XListView(c, null);
		lv.setAdapter(new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		lv.setXListViewListener(counter);
		return lv;
	}

	public static class ListActivity extends BaseActivity {
		XListView lv;
		Counter counter = new Counter();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// initViews is called here explicitly, so lv exists as soon as setup returns.
			initViews();
		}

		@Override
		protected void initViews() {
			lv = newList(this, counter);
			setContentView(lv);
		}

		@Override
		protected void initDatas() {
		}
	}

	public static class ListFragment extends BaseFragment {
		XListView lv;
		Counter counter = new Counter();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The list is built in onCreateView, so f.lv is set only once the fragment transaction
			// has run.
			lv = newList(getActivity(), counter);
			return lv;
		}

		@Override
		protected void initViews() {
		}

		@Override
		protected void initDatas() {
		}
	}

	/**
	 * Sends DOWN at the first y, one MOVE per further y 20 ms apart, and UP at the last y, all at
	 * x 50. It then idles the main looper so posted work finishes before the asserts.
	 */
	private static void drag(XListView lv, float... ys) {
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length * 20, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The pulled-out header is measured by the layout height of its content view, which is 0 when
	 * collapsed.
	 */
	private static int headerHeight(XListView lv) {
		return lv.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
	}

	private static boolean visible(XListView lv, int id) {
		return lv.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void activityListReportsRefreshAndLoadMoreAndEndsEachState() {
		ListActivity a = Robolectric.buildActivity(ListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		XListView lv = a.lv;
		TextView time = (TextView) lv.findViewById(R.id.xlistview_header_time);

		// first load: spinner header, no callback; state 0 ends it and stamps the time
		lv.fisrtRefresh();
		assertTrue(headerHeight(lv) > 0);
		assertTrue(visible(lv, R.id.xlistview_header_progressbar));
		assertEquals(0, a.counter.refreshes);
		a.onComplete(lv, AppConfig.ON_FIRST_REFRESH);
		assertEquals(0, headerHeight(lv));
		assertFalse(visible(lv, R.id.xlistview_header_progressbar));
		assertFalse(time.getText().toString().isEmpty());

		// a short pull does nothing; a long pull refreshes once
		drag(lv, 100, 110, 130);
		// A 30-pixel pull does not trigger a refresh.
		assertEquals(0, a.counter.refreshes);
		assertEquals(0, headerHeight(lv));
		drag(lv, 100, 110, 400);
		assertEquals(1, a.counter.refreshes);
		assertTrue(visible(lv, R.id.xlistview_header_progressbar));
		assertEquals("正在加载...", ((TextView) lv.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
		// Clearing the time first makes the following check prove that onComplete wrote it.
		time.setText("");
		a.onComplete(lv, AppConfig.ON_REFRESH);
		assertEquals(0, headerHeight(lv));
		assertFalse(visible(lv, R.id.xlistview_header_progressbar));
		assertFalse(time.getText().toString().isEmpty());

		// load more: off by default; on, a tap on the footer loads once until state 2 ends it
		assertFalse(visible(lv, R.id.xlistview_footer_content));
		lv.setPullLoadEnable(true);
		View footer = lv.findViewById(R.id.xlistview_footer_content);
		// The second click lands while the first load is still running, and it is ignored.
		footer.performClick();
		footer.performClick();
		assertEquals(1, a.counter.loads);
		assertTrue(visible(lv, R.id.xlistview_footer_progressbar));
		time.setText("");
		a.onComplete(lv, AppConfig.ON_LOAD);
		assertFalse(visible(lv, R.id.xlistview_footer_progressbar));
		assertTrue(visible(lv, R.id.xlistview_footer_hint_textview));
		// Ending a load leaves the header time untouched, unlike ending a refresh.
		assertTrue(time.getText().toString().isEmpty());
		footer.performClick();
		assertEquals(2, a.counter.loads);
		assertEquals(1, a.counter.refreshes);
	}

	@Test
	public void fragmentListLoadsMoreOnPullUpAndEndsAsBaseFragmentSays() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListFragment f = new ListFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		shadowOf(Looper.getMainLooper()).idle();
		XListView lv = f.lv;

		// Pulling up 300 pixels before load-more is enabled must not load.
		drag(lv, 400, 300, 100);
		assertEquals(0, f.counter.loads);
		lv.setPullLoadEnable(true);
		// With load-more enabled, a 20-pixel pull upward is still too short.
		drag(lv, 400, 390, 380);
		assertEquals(0, f.counter.loads);
		drag(lv, 400, 300, 100);
		assertEquals(1, f.counter.loads);
		assertEquals(0, f.counter.refreshes);
		f.onComplete(lv, AppConfig.ON_LOAD);
		assertFalse(visible(lv, R.id.xlistview_footer_progressbar));

		// A refresh still works after the load has ended, using the same 300-pixel pull down as in
		// the activity test.
		drag(lv, 100, 110, 400);
		assertEquals(1, f.counter.refreshes);
		f.onComplete(lv, AppConfig.ON_REFRESH);
		assertEquals(0, headerHeight(lv));
	}
}
