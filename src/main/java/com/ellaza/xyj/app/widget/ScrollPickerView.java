/*
 * Draws the strings of mData as rows centred on the selected index, shifted by offset while a
 * finger drags. Crossing half a row moves selected by one. Lifting the finger snaps offset back to
 * 0 and reports the selected string.
 */
package com.ellaza.xyj.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动选择文字的滚轮：中间一行为选中项，松手时回调onSelect
 */
public class ScrollPickerView extends View {

	/** 可见行数 */
	private static final int ROWS = 5;
	private List<String> mData = new ArrayList<String>();
	private int selected;
	/** 手指拖动的偏移（像素） */
	private float offset;
	private float lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mListener;

	public ScrollPickerView(Context context) {
		this(context, null);
	}

	public ScrollPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		mData = new ArrayList<String>(data);
		// With empty data, min gives -1 and max lifts it to 0; an index stored by setSelected
		// before any data arrives is clamped here.
		selected = Math.max(0, Math.min(selected, mData.size() - 1));
		offset = 0;
		invalidate();
	}

	/**
	 * 选中第index项；可在setData之前调用
	 */
	public void setSelected(int index) {
		selected = mData.isEmpty() ? index : Math.max(0, Math.min(index, mData.size() - 1));
		invalidate();
	}

	public String getSelectedStr() {
		return mData.isEmpty() ? null : mData.get(selected);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemH = getHeight() / (float) ROWS;
		float cy = getHeight() / 2f;
		// ROWS/2 is 2, so i runs from -3 to 3. One row beyond each visible edge is drawn so that
		// rows sliding in appear during a drag.
		for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
			int idx = selected + i;
			if (idx < 0 || idx >= mData.size()) {
				continue;
			}
			float y = cy + i * itemH + offset;
			// 离中间越远字越小越淡
			float far = Math.min(1f, Math.abs(y - cy) / (itemH * ROWS / 2f));
			paint.setTextSize(itemH * 0.5f * (1 - far * 0.4f));
			paint.setColor(far < 0.2f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			// setColor resets alpha to the colour's opaque value, so the fade has to be applied
			// after it.
			paint.setAlpha((int) (255 * (1 - far * 0.7f)));
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(mData.get(idx), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float itemH = getHeight() / (float) ROWS;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// e.g. itemH 40: a drag of 25 downward passes 20, so selected drops by one and offset
			// becomes -15. At the first or last item the loop stops and offset keeps growing until
			// release.
			while (offset > itemH / 2 && selected > 0) {
				selected--;
				offset -= itemH;
			}
			while (offset < -itemH / 2 && selected < mData.size() - 1) {
				selected++;
				offset += itemH;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			if (mListener != null && !mData.isEmpty()) {
				mListener.onSelect(mData.get(selected));
			}
			break;
		}
		// Consuming every event, including DOWN, is what makes the view receive the MOVE and UP
		// events that follow.
		return true;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
