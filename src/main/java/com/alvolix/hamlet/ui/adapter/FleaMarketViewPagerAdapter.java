package com.alvolix.hamlet.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvolix.hamlet.ui.fragment.MyFleaMarketFragment;

/**
 * Pages of the flea market: own community (本小区, index 0) and nearby communities (附近小区,
 * index 1). Both show the flea market page.
 */
public class FleaMarketViewPagerAdapter extends FragmentPagerAdapter {

	public FleaMarketViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return new MyFleaMarketFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
