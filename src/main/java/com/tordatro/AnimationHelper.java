/*
 * Builds a horizontal-only translate animation from startX to endX over the given duration, using
 * the custom interpolator.
 */
package com.tordatro;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	
	/**
	 * 创建一个平移动画 Translate anim
	 */
	public static Animation createTranslateAnim(Activity context, int startX,int endX, long duration) {
		TranslateAnimation tlAnim
		   = new TranslateAnimation(startX, endX, 0, 0);
		tlAnim.setDuration(duration);
		tlAnim.setInterpolator(new DecelerateAccelerateInterpolator());
		// Fill-after keeps the view at endX once the animation ends, instead of snapping back.
		tlAnim.setFillAfter(true);
        return tlAnim;
	}
	
}
