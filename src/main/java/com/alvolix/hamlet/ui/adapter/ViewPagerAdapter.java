package com.alvolix.hamlet.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over a list of prepared views, such as the guide pages of the splash screen.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> mViews;

	public ViewPagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Every page counts as gone after a change, so clear() removes the pages from the pager.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/** Empties the page list and lets the pager drop its pages. */
	public void clear() {
		mViews.clear();
		notifyDataSetChanged();
	}
}
