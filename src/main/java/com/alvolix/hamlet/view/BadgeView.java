package com.alvolix.hamlet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标: a small count shown on the top-right corner of a target view. The target is wrapped in a
 * FrameLayout that takes its place in the parent, and the badge sits in that frame above it.
 * Hidden until show().
 */
public class BadgeView extends TextView {
	private int mBadgeMargin;

	public BadgeView(Context context, View target) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(0xFFFFFFFF);
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
	}

	/** 与目标右上角的距离, in pixels */
	public void setBadgeMargin(int margin) {
		mBadgeMargin = margin;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.topMargin = margin;
		lp.rightMargin = margin;
		setLayoutParams(lp);
	}

	/** 圆角, applied to a shape background */
	public void setCornerPx(int px) {
		Drawable bg = getBackground();
		if (bg instanceof GradientDrawable) {
			((GradientDrawable) bg.mutate()).setCornerRadius(px);
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/** Adds to the number shown; no number counts as 0. Returns the new number. */
	public int increment(int offset) {
		CharSequence txt = getText();
		int i = 0;
		if (!TextUtils.isEmpty(txt)) {
			try {
				i = Integer.parseInt(txt.toString());
			} catch (NumberFormatException e) {
				i = 0;
			}
		}
		i = i + offset;
		setText(String.valueOf(i));
		return i;
	}

	public int decrement(int offset) {
		return increment(-offset);
	}
}
