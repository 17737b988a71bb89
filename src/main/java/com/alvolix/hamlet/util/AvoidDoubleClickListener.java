package com.alvolix.hamlet.util;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 防止重复点击: a second tap on the same view within MIN_CLICK_INTERVAL ms is dropped, so a
 * quick double tap runs onViewClick once.
 */
public abstract class AvoidDoubleClickListener implements OnClickListener {

	private static final long MIN_CLICK_INTERVAL = 500;

	private long mLastClickTime = 0;
	private View mLastClickView;

	@Override
	public final void onClick(View v) {
		long now = System.currentTimeMillis();
		if (v == mLastClickView && now - mLastClickTime < MIN_CLICK_INTERVAL) {
			return;
		}
		mLastClickTime = now;
		mLastClickView = v;
		onViewClick(v);
	}

	public abstract void onViewClick(View v);
}
