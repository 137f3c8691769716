/*
 * Frame layout that inflates its own content layout into itself and starts hidden; troggle
 * switches between shown and gone.
 */
package com.ellaza.commonlibs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ellaza.commonlibs.R;

/**
 * 列表为空时显示的视图，默认隐藏
 */
public class EmptyView extends FrameLayout {

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bxs_empty_view, this, true);
		// GONE rather than INVISIBLE, so the hidden view takes no layout space.
		setVisibility(View.GONE);
	}

	/**
	 * true:显示，false:隐藏
	 */
	public void troggle(boolean isShow) {
		setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
