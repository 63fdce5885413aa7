/*
 * Builds 200 ms accelerating scale animations that pivot on the view's centre (0.5 of its own
 * size). Because fill-after is set, the view stays at the final scale after the animation ends.
 */
package com.zalvalin.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleAnimEffect {

	private long duration = 200;

	// 以view中心为原点的缩放动画
	public Animation ScaleAnimation(float fromXScale, float toXScale, float fromYScale, float toYScale) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		scaleAnimation.setDuration(duration);
		return scaleAnimation;
	}
}
