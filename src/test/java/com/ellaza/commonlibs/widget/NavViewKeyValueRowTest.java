/*
 * Builds attribute sets by hand and constructs NavView and KeyValueRow with them. It checks that
 * each child view shows the given text, pixel size, colour, visibility and drawable. A second,
 * nearly bare instance of each shows the defaults.
 */
package com.ellaza.commonlibs.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.commonlibs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The attributes are given by the ids of the hand-written library R, so a wrong pinned id fails here. */
@RunWith(RobolectricTestRunner.class)
public class NavViewKeyValueRowTest {

	@Test
	public void navViewReadsItsAttributes() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.titleText, "我的订单")
				.addAttribute(R.attr.titleTextSize, "21px")
				.addAttribute(R.attr.titleTextColor, "#FF0000")
				.addAttribute(R.attr.leftBtnText, "返回")
				.addAttribute(R.attr.leftBtnTextColor, "#00FF00")
				.addAttribute(R.attr.rightBtnShow, "true")
				.addAttribute(R.attr.rightBtnSrc, "@drawable/star_full")
				.addAttribute(R.attr.dividerColor, "#0000FF")
				.build();
		NavView nav = new NavView(a, attrs);
		TextView title = (TextView) nav.findViewById(R.id.Nav_title);
		TextView left = (TextView) nav.findViewById(R.id.Nav_leftTxt);
		ImageView right = (ImageView) nav.findViewById(R.id.Nav_rightImg);
		assertEquals("我的订单", title.getText().toString());
		assertEquals(21f, title.getTextSize(), 0.01f);
		assertEquals(0xFFFF0000, title.getCurrentTextColor());
		assertEquals("返回", left.getText().toString());
		assertEquals(0xFF00FF00, left.getCurrentTextColor());
		// leftBtnShow is not set here, so the left button is visible by default.
		assertEquals(View.VISIBLE, nav.findViewById(R.id.Nav_left).getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals(R.drawable.star_full, shadowOf(right.getDrawable()).getCreatedFromResId());
		// dividerShow is not set either, so the divider also defaults to visible.
		assertEquals(View.VISIBLE, nav.findViewById(R.id.Nav_divider).getVisibility());

		NavView bare = new NavView(a, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.leftBtnShow, "false").addAttribute(R.attr.dividerShow, "false").build());
		assertEquals(View.GONE, bare.findViewById(R.id.Nav_left).getVisibility());
		// rightBtnShow is absent from this set, so the right image is hidden by default.
		assertEquals(View.GONE, bare.findViewById(R.id.Nav_rightImg).getVisibility());
		assertEquals(View.GONE, bare.findViewById(R.id.Nav_divider).getVisibility());
	}

	@Test
	public void keyValueRowReadsItsAttributes() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.keyText, "昵称")
				.addAttribute(R.attr.valueText, "小明")
				.addAttribute(R.attr.keyTextSize, "17px")
				.addAttribute(R.attr.valueTextSize, "13px")
				.addAttribute(R.attr.keyTextColor, "#112233")
				.addAttribute(R.attr.valueTextColor, "#445566")
				.addAttribute(R.attr.arrowShow, "true")
				.addAttribute(R.attr.arrowSrc, "@drawable/star_half")
				.build();
		KeyValueRow row = new KeyValueRow(a, attrs);
		TextView key = (TextView) row.findViewById(R.id.TextView_row_key);
		TextView value = (TextView) row.findViewById(R.id.TextView_row_value);
		ImageView arrow = (ImageView) row.findViewById(R.id.ImageView_row_arrow);
		assertEquals("昵称", key.getText().toString());
		assertEquals("小明", value.getText().toString());
		assertEquals(17f, key.getTextSize(), 0.01f);
		assertEquals(13f, value.getTextSize(), 0.01f);
		assertEquals(0xFF112233, key.getCurrentTextColor());
		assertEquals(0xFF445566, value.getCurrentTextColor());
		assertEquals(View.VISIBLE, arrow.getVisibility());
		assertEquals(R.drawable.star_half, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		// No attribute here concerns the row image, and it stays GONE.
		assertEquals(View.GONE, row.findViewById(R.id.ImageView_row_img).getVisibility());

		KeyValueRow plain = new KeyValueRow(a, Robolectric.buildAttributeSet().build());
		// An empty attribute set leaves the arrow GONE, unlike arrowShow true above.
		assertEquals(View.GONE, plain.findViewById(R.id.ImageView_row_arrow).getVisibility());
	}
}
