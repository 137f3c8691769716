/*
 * Maps a touch x to a star count from 1 to 5, using the star width and gap. It stores the count as
 * score and passes it to GradeView. Release leaves the last score in place.
 */
package com.ellaza.xyj.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.commonlibs.widget.GradeView;

/**
 * 可点选的星级评分：按下或滑过第n颗星即为n分；未点过时为0分
 */
public class TouchGradeView extends GradeView {

	private static final int COUNT = 5;
	private float score = 0;

	public TouchGradeView(Context context) {
		this(context, null);
	}

	public TouchGradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// 与GradeView相同的星宽：(宽+间隔)/5-间隔，且不超过高
			int margin = ScreenUtil.getPixel(getContext(), 2);
			// e.g. width 210, height 50, margin 2: 212/5 - 2 = 40, so a star plus its gap is 42,
			// and x = 85 gives 85/42 = 2, plus 1 = 3 stars.
			int one = Math.min((getWidth() + margin) / COUNT - margin, getHeight());
			// When the size leaves one at 0 or below, every touch counts as 5; the clamp keeps
			// taps left of the first star at 1.
			int n = one <= 0 ? COUNT : (int) (event.getX() / (one + margin)) + 1;
			score = Math.max(1, Math.min(COUNT, n));
			setSelectCnt(score);
		}
		return true;
	}

	public float getScore() {
		return score;
	}
}
