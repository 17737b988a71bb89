package com.alvolix.hamlet.animation;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view along a quadratic Bezier curve from (fromXDelta, fromYDelta) to (toXDelta,
 * toYDelta), bent toward the control point (all in pixels from the view's place). Without a
 * control point the path is a straight line.
 */
public class ArcTranslateAnimation extends Animation {
	private float mFromXDelta;
	private float mToXDelta;
	private float mFromYDelta;
	private float mToYDelta;
	private PointF mControl;

	public ArcTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		mFromXDelta = fromXDelta;
		mToXDelta = toXDelta;
		mFromYDelta = fromYDelta;
		mToYDelta = toYDelta;
		mControl = new PointF((fromXDelta + toXDelta) / 2, (fromYDelta + toYDelta) / 2);
	}

	public void setControl(PointF control) {
		mControl = control;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float u = 1 - interpolatedTime;
		float dx = u * u * mFromXDelta + 2 * u * interpolatedTime * mControl.x
				+ interpolatedTime * interpolatedTime * mToXDelta;
		float dy = u * u * mFromYDelta + 2 * u * interpolatedTime * mControl.y
				+ interpolatedTime * interpolatedTime * mToYDelta;
		t.getMatrix().setTranslate(dx, dy);
	}
}
