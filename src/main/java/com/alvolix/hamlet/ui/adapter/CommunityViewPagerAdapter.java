package com.alvolix.hamlet.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvolix.hamlet.ui.fragment.DependLocationSearchCommunityFragment;
import com.alvolix.hamlet.ui.fragment.OftenCommunityFragment;

/**
 * Pages of the community choice: nearby communities (附近小区, index 0) and often visited ones
 * (常去小区, index 1).
 */
public class CommunityViewPagerAdapter extends FragmentPagerAdapter {

	public CommunityViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new DependLocationSearchCommunityFragment();
		}
		return new OftenCommunityFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
