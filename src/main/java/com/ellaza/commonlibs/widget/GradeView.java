/*
 * Draws a row of star drawables that fill the measured width, one slot per star, and shows a
 * rating on them. onMeasure works out the gap and the square star size from the width and height.
 * onDraw first paints every slot with the empty star. It then overlays full stars for the integer
 * part of the score, plus a half star when the fraction is at least 0.5. getAngleRect supplies
 * each slot's bounds, and setSelectCnt stores a new score and repaints.
 */
package com.ellaza.commonlibs.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.commonlibs.R;
import com.ellaza.commonlibs.util.ScreenUtil;

public class GradeView extends View {

	private int width = 0;
	private int height = 0;

	/**
	 * Offsets applied to the canvas before drawing; the shown code never changes them from zero.
	 */
	private int translateX = 0;
	private int translateY = 0;

	private Drawable fullStar = null;
	private Drawable emptyStar = null;
	private Drawable halfStar = null;

	/**
	 * Number of star slots; onMeasure divides by it, so it must stay positive.
	 */
	private int count = 5;
	/**
	 * The integer part gives the number of full stars, and a fractional part of 0.5 or more adds
	 * one half star after them.
	 */
	private float score = 0.0f;
	private int oneW, oneH;
	private int margin;

	public GradeView(Context context) {
		this(context, null);
	}

	public GradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		fullStar = getResources().getDrawable(R.drawable.star_full);
		emptyStar = getResources().getDrawable(R.drawable.star_empty);
		halfStar = getResources().getDrawable(R.drawable.star_half);
	}

	@SuppressLint("NewApi")
	private void init() {
		// Build.VERSION.SDK is the API level as a string; above HONEYCOMB_MR2 (API 13) the view is
		// drawn on a software layer.
		if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB_MR2) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, height);
		// Gap between stars in pixels, from ScreenUtil.getPixel with 2; it must be known before
		// the star size is derived.
		margin = ScreenUtil.getPixel(getContext(), 2);
		// Solves count*oneW + (count-1)*margin = width; e.g. width 500, margin 4, count 5 gives
		// 504/5 - 4 = 96, using 5*96 + 4*4 = 496 pixels.
		oneW = oneH = (width + margin) / count - margin;
		// Caps the side at the height so stars stay square and fit vertically; e.g. height 40
		// turns 96 into 40.
		if (oneW > height) {
			oneW = oneH = height;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(translateX, translateY);
		drawUnSelectAngles(canvas);
		drawSelectAngles(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch only triggers a repaint and is always consumed; it never changes the score.
		invalidate();
		return true;
	}

	private void drawUnSelectAngles(Canvas canvas) {
		int index = 0;
		for (index = 0; index < count; index++) {
			canvas.save();
			emptyStar.setBounds(getAngleRect(index));
			emptyStar.draw(canvas);
			canvas.restore();
		}
	}

	private void drawSelectAngles(Canvas canvas) {
		// For example, 3.7 gives three full stars and a half star in slot 3, while 3.2 gives three
		// full stars only.
		boolean hasHalf = score - (int) score >= 0.5f ? true : false;

		int index = 0;
		for (index = 0; index < (int) score; index++) {
			canvas.save();
			fullStar.setBounds(getAngleRect(index));
			fullStar.draw(canvas);
			canvas.restore();
		}
		if (hasHalf) {
			canvas.save();
			halfStar.setBounds(getAngleRect((int) score));
			halfStar.draw(canvas);
			canvas.restore();
		}
	}

	private Rect getAngleRect(int i) {
		Rect rect = new Rect();
		// Slot i starts after i stars and i gaps; e.g. oneW 96, margin 4, i 2 gives left 200 and
		// right 296.
		rect.left = (oneW + margin) * i;
		rect.top = 0;
		rect.bottom = oneH;
		rect.right = (i + 1) * oneW + margin * i;
		return rect;
	}

	/**
	 * Any float is stored as given; the repaint applies it.
	 */
	public void setSelectCnt(float score) {
		this.score = score;
		invalidate();
	}
}
