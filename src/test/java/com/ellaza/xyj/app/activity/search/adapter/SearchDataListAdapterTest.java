/*
 * Checks that SearchDataListAdapter shows the search history followed by one extra clear-history
 * row. It also checks that the adapter reads the list it was given, so clearing that list and
 * notifying leaves only the extra row.
 */
package com.ellaza.xyj.app.activity.search.adapter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.FrameLayout;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class SearchDataListAdapterTest {

	private static String row(SearchDataListAdapter a, int pos) {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// getView is called without a convertView, so a new row is built each time, and the row
		// must itself be a TextView.
		return ((TextView) a.getView(pos, null, parent)).getText().toString();
	}

	/** 历史记录之后的最后一行是“清除搜索记录”，清空后只剩这一行 */
	@Test
	public void lastRowIsClearHistory() {
		List<String> history = new ArrayList<String>(Arrays.asList("奶粉", "面膜"));
		SearchDataListAdapter a = new SearchDataListAdapter(RuntimeEnvironment.getApplication(), history);
		// Two history items plus the clear row give a count of 3.
		assertEquals(3, a.getCount());
		assertEquals("奶粉", row(a, 0));
		assertEquals("面膜", row(a, 1));
		assertEquals("清除搜索记录", row(a, 2));

		history.clear();
		a.notifyDataSetChanged();
		assertEquals(1, a.getCount());
		assertEquals("清除搜索记录", row(a, 0));
	}
}
