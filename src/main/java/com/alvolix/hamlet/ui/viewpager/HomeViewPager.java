/*
 * A ViewPager that skips interception for touches in the top third of the screen when a
 * HomePagerAdapter is set. Otherwise it swipes as usual.
 */
package com.alvolix.hamlet.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alvolix.hamlet.ui.adapter.HomePagerAdapter;

public class HomeViewPager extends ViewPager {

	private int childVPHeight;

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Threshold is heightPixels / 3. For example, 2400 px gives 800.
		childVPHeight = context.getResources().getDisplayMetrics().heightPixels / 3;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		PagerAdapter adapter = getAdapter();
		if (adapter instanceof HomePagerAdapter) {
			float y = event.getY();
			// Touches above the threshold go straight to children.
			if (y < childVPHeight) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

}
