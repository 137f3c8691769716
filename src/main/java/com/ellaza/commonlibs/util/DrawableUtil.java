/*
 * Builds a GradientDrawable from an optional stroke, an optional fill colour and a corner radius.
 */
package com.ellaza.commonlibs.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawable操作
 *
 */
public class DrawableUtil {
	
	/**
	 * Gradient
	 * 
	 * @param strokeWidth
	 * @param strokeColor
	 * @param fillColor
	 * @param radius
	 * @return
	 */
	public static Drawable createShape(int strokeWidth, String strokeColor,
			String fillColor, int radius) {

		GradientDrawable gd = new GradientDrawable();// 创建drawable

		// A null colour string skips that part. Color.parseColor throws IllegalArgumentException
		// for a string it cannot parse.
		if (strokeColor != null) {
			int sc = Color.parseColor(strokeColor);
			gd.setStroke(strokeWidth, sc);
		}

		if (fillColor != null) {
			int fc = Color.parseColor(fillColor);
			gd.setColor(fc);
		}

		// The radius and the stroke width are used as raw pixel values.
		gd.setCornerRadius(radius);
		
		return gd;
	}
	
}
