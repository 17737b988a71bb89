package com.alvolix.hamlet.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvolix.hamlet.data.NavigationItem;
import com.alvolix.hamlet.ui.fragment.CommunityServiceFragment;
import com.alvolix.hamlet.ui.fragment.DiscoveryFragment;
import com.alvolix.hamlet.ui.fragment.MineFragment;
import com.alvolix.hamlet.ui.fragment.NeighborCircleFragment;

import java.util.ArrayList;

/**
 * The four tabs of the main screen: 邻居圈, 服务, 发现, 我的. The navigation list gives the page count
 * and the titles; the page at each index is fixed.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

	private ArrayList<NavigationItem> mNaviList = new ArrayList<NavigationItem>();

	public HomePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setNaviList(ArrayList<NavigationItem> naviList) {
		mNaviList = naviList;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new NeighborCircleFragment();
		case 1:
			return new CommunityServiceFragment();
		case 2:
			return new DiscoveryFragment();
		default:
			return new MineFragment();
		}
	}

	@Override
	public int getCount() {
		return mNaviList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mNaviList.get(position).itemTitle;
	}
}
