/*
 * Hosts the flea-market screen: a pager whose two pages are switched by the "本小区" (own community)
 * and "附近小区" (nearby communities) title tabs, a search entry, and a floating button that shows or
 * hides the release and manage buttons. Taps and swipes both go through setCurrentItem, which
 * moves the pager and restyles the tabs. Releasing goods depends on a persisted protocol flag:
 * once it is set, ReleaseGoodsFragment opens directly; otherwise ReleaseGoodsProtocolDlg is shown,
 * and only its agree button saves the flag and continues.
 */
package com.alvolix.hamlet.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ui.adapter.FleaMarketViewPagerAdapter;
import com.alvolix.hamlet.ui.viewpager.FleaMarketViewPager;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.widget.dialog.ReleaseGoodsProtocolDlg;

public class FleaMarketViewPagerFragment extends BaseFragment {

	View back;
	TextView owner_community_tv;
	TextView arround_community_tv;

	FleaMarketViewPager viewpager;
	ImageView open_menu_iv;
	ImageView release_goods_iv;
	ImageView manger_goods_iv;
	TextView search_tv;

	/**
	 * The adapter is built on the child fragment manager, so the pages belong to this fragment
	 * rather than to the activity.
	 */
	FleaMarketViewPagerAdapter mPageAdapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.community_viewpager_ly, container,
				false);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View v) {
		back = v.findViewById(R.id.title_left_btn);

		owner_community_tv = (TextView) v.findViewById(R.id.left_community_tv);
		owner_community_tv.setText("本小区");

		arround_community_tv = (TextView) v
				.findViewById(R.id.right_community_tv);
		arround_community_tv.setText("附近小区");

		viewpager = (FleaMarketViewPager) v.findViewById(R.id.viewpager);
		open_menu_iv = (ImageView) v.findViewById(R.id.open_menu_iv);
		release_goods_iv = (ImageView) v.findViewById(R.id.release_goods);
		manger_goods_iv = (ImageView) v.findViewById(R.id.mgr_goods);

		search_tv = (TextView) v.findViewById(R.id.search_tv);
		buildPaggerAdapter();
		buildSearchIconSize();
		setWidgetLsn();
	}

	// 搜索图标缩小为原尺寸的一半后放在文字右侧
	void buildSearchIconSize() {
		Drawable drawable = getResources().getDrawable(R.drawable.icon_search);
		// A right shift by one halves each side, so an icon of 48 by 32 becomes 24 by 16.
		int scaleWidth = drawable.getIntrinsicWidth() >> 1, scaleHeight = drawable
				.getIntrinsicHeight() >> 1;

		// The halving works through these bounds, because setCompoundDrawables draws with the
		// bounds already set. sd.getDrawable() hands back this wrapped drawable, not the
		// ScaleDrawable.
		drawable.setBounds(0, 0, scaleWidth, scaleHeight);
		ScaleDrawable sd = new ScaleDrawable(drawable, 0, scaleWidth,
				scaleHeight);
		search_tv.setCompoundDrawables(null, null, sd.getDrawable(), null);
	}

	private void buildPaggerAdapter() {
		mPageAdapter = new FleaMarketViewPagerAdapter(getChildFragmentManager());
		viewpager.setAdapter(mPageAdapter);
	}

	private void setWidgetLsn() {
		back.setOnClickListener(onClick);
		owner_community_tv.setOnClickListener(onClick);
		arround_community_tv.setOnClickListener(onClick);
		open_menu_iv.setOnClickListener(onClick);
		release_goods_iv.setOnClickListener(onClick);
		manger_goods_iv.setOnClickListener(onClick);
		search_tv.setOnClickListener(onClick);
		// The page listener routes swipes into setCurrentItem as well, so the tab styling follows
		// the visible page whether it changed by tap or by swipe.
		viewpager.setOnPageChangeListener(onPageChangeListener);
	}

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == back) {
				popBackStack();
			} else if (v == arround_community_tv) {
				setCurrentItem(1);
			} else if (v == owner_community_tv) {
				setCurrentItem(0);
			} else if (v == open_menu_iv) {
				// isShowSubMenu starts false, so the first tap shows both sub-buttons with the
				// pressed icon and the next tap hides them again.
				isShowSubMenu = !isShowSubMenu;
				int visible = isShowSubMenu == true ? View.VISIBLE : View.GONE;
				open_menu_iv.setImageResource(isShowSubMenu == true ? R.drawable.ic_add_pressed
						: R.drawable.ic_add_normal);
				release_goods_iv.setVisibility(visible);
				manger_goods_iv.setVisibility(visible);
			} else if (v == release_goods_iv) {
				// Once true is stored, later release taps skip the protocol dialog.
				if(PersistanceManager.getInstance().getReleaseGoodsProtocolValue()){
					gotoFragment(R.id.mainpage_ly, new ReleaseGoodsFragment(),
							ReleaseGoodsFragment.class.getName());
				} else {
					// The dialog is kept in pDlg so that releaseGoodsOnClick can dismiss it.
					pDlg = new ReleaseGoodsProtocolDlg(getActivity());
					pDlg.buildOnClickLsn(releaseGoodsOnClick);
					pDlg.show();
				}
			}else if (search_tv ==v){
				gotoFragment(R.id.mainpage_ly, new ChooseProductTypeFragment(),
						ChooseProductTypeFragment.class.getName());
			}else if (manger_goods_iv ==v){
				gotoFragmentByAdd(R.id.mainpage_ly, new FleaMarketGoodsManageFragment(),
						FleaMarketGoodsManageFragment.class.getName());
			}
		}
	};
	
	ReleaseGoodsProtocolDlg pDlg;
	AvoidDoubleClickListener releaseGoodsOnClick = new AvoidDoubleClickListener() {
		
		@Override
		public void onViewClick(View v) {
			  // The listener dispatches by view id because it is handed to the dialog, whose
			  // buttons are not fields here. Refuse only closes the dialog, agree saves consent
			  // before navigating, and any other id is ignored.
			  switch (v.getId()) {
			case R.id.refuse:
				if (pDlg != null)
					pDlg.dismiss();
				break;
			case R.id.agree:
				if (pDlg != null)
					pDlg.dismiss();
				PersistanceManager.getInstance().saveReleaseGoodsProtocolValue(true);
				gotoFragment(R.id.mainpage_ly, new ReleaseGoodsFragment(),
						ReleaseGoodsFragment.class.getName());
				break;

			default:
				break;
			} 
		}
	};

	Bundle buildBundle(boolean isShowCityChild) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("ISSHOWCITYCHILD", isShowCityChild);
		return bundle;
	}

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			setCurrentItem(index);
		}
	};

	boolean isShowSubMenu = false;

	private void setCurrentItem(int index) {
		viewpager.setCurrentItem(index);
		ColorStateList whiteColor = getActivity().getResources()
				.getColorStateList(R.color.white);
		ColorStateList lightGreeColor = getActivity().getResources()
				.getColorStateList(R.color.guide_btn_bg);
		// The selected tab gets the white_corner background with guide_btn_bg text, and the other
		// tab loses its background and turns white. Any index other than 0 or 1 moves the pager
		// but leaves the tabs unchanged.
		if (index == 0) {
			owner_community_tv.setBackgroundResource(R.drawable.white_corner);
			owner_community_tv.setTextColor(lightGreeColor);
			arround_community_tv.setBackgroundResource(0);
			arround_community_tv.setTextColor(whiteColor);
		} else if (index == 1) {
			arround_community_tv.setBackgroundResource(R.drawable.white_corner);
			arround_community_tv.setTextColor(lightGreeColor);
			owner_community_tv.setBackgroundResource(0);
			owner_community_tv.setTextColor(whiteColor);
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
