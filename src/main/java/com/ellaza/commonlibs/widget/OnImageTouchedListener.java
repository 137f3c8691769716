/*
 * Declares a single no-argument callback, onImageTouched, for image touch notifications.
 */
package com.ellaza.commonlibs.widget;

public interface OnImageTouchedListener{
	/**
	 * 图片被点击，或者滑动时触发
	 */
	public void onImageTouched();
}
