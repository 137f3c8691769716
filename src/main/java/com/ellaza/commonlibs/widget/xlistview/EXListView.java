/*
 * Subclass that adds nothing to XListView; both constructors pass straight to the parent.
 */
package com.ellaza.commonlibs.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与XListView相同的刷新、加载更多列表
 */
public class EXListView extends XListView {

	public EXListView(Context context) {
		super(context);
	}

	public EXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
