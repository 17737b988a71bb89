/*
 * A ViewPager that leaves touches near the top of the screen to its children when its adapter is a
 * FleaMarketViewPagerAdapter. It uses normal ViewPager interception for every other touch, or for
 * any other adapter.
 */
package com.alvolix.hamlet.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alvolix.hamlet.ui.adapter.FleaMarketViewPagerAdapter;

public class FleaMarketViewPager extends ViewPager {
	private int childVPHeight;

	public FleaMarketViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cut-off is one third of the display height in pixels. For example, 1920 px gives
		// 640. Both constructors compute it the same way.
		childVPHeight = context.getResources().getDisplayMetrics().heightPixels / 3;
	}

	public FleaMarketViewPager(Context context) {
		super(context);
		childVPHeight = context.getResources().getDisplayMetrics().heightPixels / 3;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		PagerAdapter adapter = getAdapter();
		if (adapter instanceof FleaMarketViewPagerAdapter) {
			float y = event.getY();
			// Returning false leaves the gesture to child views, such as a nested pager in that
			// band. The y value is measured from this view's top edge.
			if (y < childVPHeight) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

}
