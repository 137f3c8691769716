/*
 * Shows or hides views with a 300 ms fade, or switches an empty-state view without animation.
 */
package com.ellaza.commonlibs.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtil {

	/**
	 * 
	 * @param view
	 * @param isOpen true:显示，false:隐藏
	 */
	public static void toggleView(final View view, final boolean isOpen) {

		// Showing sets VISIBLE before the fade-in starts so that the animation is drawn. Hiding
		// leaves the view visible during the fade-out.
		if (isOpen) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
			view.setVisibility(View.VISIBLE);
			alphaAnimation.setDuration(300);
			view.startAnimation(alphaAnimation);
		} else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
			alphaAnimation.setDuration(300);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// GONE is set only when the fade-out ends, so the view keeps its space until
					// the animation completes.
					view.setVisibility(View.GONE);
				}
			});
			view.startAnimation(alphaAnimation);
		}
	}
	
	/**
	 * 隐藏或显示空视图
	 * @param emptyContanier
	 * @param isShow
	 */
	public static void toggleEmptyView(View emptyContanier, boolean isShow) {
		// Switches between VISIBLE and GONE at once, with no fade.
		emptyContanier.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
}
