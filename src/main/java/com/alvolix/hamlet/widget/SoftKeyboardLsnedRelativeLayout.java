package com.alvolix.hamlet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that tells its listeners when the soft keyboard opens or closes. With the
 * window resized for the keyboard, the layout shrinks by the keyboard height when it opens and
 * grows back when it closes; a change of more than a quarter of the height counts.
 */
public class SoftKeyboardLsnedRelativeLayout extends RelativeLayout {

	private final List<SoftKeyboardLsner> mLsners = new ArrayList<SoftKeyboardLsner>();

	public SoftKeyboardLsnedRelativeLayout(Context context) {
		super(context);
	}

	public SoftKeyboardLsnedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftKeyboardLsnedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addSoftKeyboardLsner(SoftKeyboardLsner lsner) {
		mLsners.add(lsner);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (oldh 0) and width changes are no keyboard events.
		if (oldh == 0 || w != oldw) {
			return;
		}
		if (oldh - h > oldh / 4) {
			for (SoftKeyboardLsner lsner : mLsners) {
				lsner.onSoftKeyboardShow();
			}
		} else if (h - oldh > h / 4) {
			for (SoftKeyboardLsner lsner : mLsners) {
				lsner.onSoftKeyboardHide();
			}
		}
	}

	public interface SoftKeyboardLsner {
		public void onSoftKeyboardShow();

		public void onSoftKeyboardHide();
	}
}
