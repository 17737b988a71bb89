package com.alvolix.hamlet.photoselector;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Plays an animation resource on a view. The setters return this, so calls can be chained.
 */
public class AnimationUtil {

	private final Animation mAnimation;

	public AnimationUtil(Context context, int animResId) {
		mAnimation = AnimationUtils.loadAnimation(context, animResId);
	}

	public AnimationUtil setLinearInterpolator() {
		mAnimation.setInterpolator(new LinearInterpolator());
		return this;
	}

	public AnimationUtil setInterpolator(Interpolator interpolator) {
		mAnimation.setInterpolator(interpolator);
		return this;
	}

	/**
	 * With true the view stays where the animation ends.
	 */
	public AnimationUtil setFillAfter(boolean fillAfter) {
		mAnimation.setFillAfter(fillAfter);
		return this;
	}

	public void startAnimation(View view) {
		view.startAnimation(mAnimation);
	}
}
