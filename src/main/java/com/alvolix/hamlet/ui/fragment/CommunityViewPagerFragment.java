/*
 * Hosts a two-page community pager under a title bar whose two text tabs work as a switch. Tapping
 * a tab and swiping the pager both go through setCurrentItem, which moves the pager and restyles
 * the tabs so that the selected one gets the white rounded background and green text. The cached
 * login entry decides how back works: when its zid is zero or less, the title back button is
 * hidden and the system back key finishes the activity. Otherwise the title button and the back
 * key both pop this fragment. The search label opens CityChooseFragment.
 */
package com.alvolix.hamlet.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.ui.adapter.CommunityViewPagerAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;

public class CommunityViewPagerFragment extends BaseFragment {
    
    TextView nearby_community_tv,often_community_tv;
    View back;
    TextView search;
    ViewPager viewpager;
    CommunityViewPagerAdapter mPageAdapter;

    /**
     * One handler serves all four title views and picks the action by comparing the clicked view
     * with the fields set in initView. The title back button pops directly and skips the zid check
     * that back() applies.
     */
    AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
        
        @Override
        public void onViewClick(View v) {
            if (v == back) {
                popSelf();
            }else if(v == search){
                // Passes false under the ISSHOWCITYCHILD key and places CityChooseFragment in the
                // mainpage_ly container.
                gotoFragment(buildBundle(false), R.id.mainpage_ly, new CityChooseFragment(), CityChooseFragment.class.getName());
            }else if(v == often_community_tv){
                // Page indexes follow the tab layout: the right-hand tab is page 1 and the
                // left-hand tab is page 0.
                setCurrentItem(1);
            }else if(v == nearby_community_tv){
                setCurrentItem(0);
            }
        }
    };
    
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View v = inflater.inflate(R.layout.community_viewpager_ly, container,false);
		return v;
	}
	
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View v) {
        back = v.findViewById(R.id.title_left_btn);
        CacheManager cacheManager = new CacheManager(getActivity());
        UserLoginEntry entry = cacheManager.getUserLoginEntry();
        // With zid zero or less the back button is hidden, which matches back() finishing the
        // activity in that case. With no cached entry the button stays visible.
        if (entry != null && entry.zid <= 0) {
            back.setVisibility(View.GONE);
        }

        search = (TextView) v.findViewById(R.id.search_tv);
        search.setText("搜索");

        nearby_community_tv = (TextView) v.findViewById(R.id.left_community_tv);
        nearby_community_tv.setText("附近小区");
        
        often_community_tv = (TextView) v.findViewById(R.id.right_community_tv);
        often_community_tv.setText("常去小区");
        
        viewpager = (ViewPager) v.findViewById(R.id.viewpager);
        
        View mImageView =  v.findViewById(R.id.open_menu_iv);
        mImageView.setVisibility(View.GONE);

        buildPaggerAdapter();
        setWidgetLsn();
    }

    private void buildPaggerAdapter() {
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        mPageAdapter = new CommunityViewPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(mPageAdapter);
    }

    private void setWidgetLsn() {
        back.setOnClickListener(onClick);
        search.setOnClickListener(onClick);
        nearby_community_tv.setOnClickListener(onClick);
        often_community_tv.setOnClickListener(onClick);
        // Swipes report the new page here, so the tab styling follows the pager as well as the tab
        // taps.
        viewpager.setOnPageChangeListener(onPageChangeListener);
    }
    
    /**
     * A null login entry falls through to popSelf, the same as any entry with a positive zid.
     */
    private void back() {
        CacheManager cacheManager = new CacheManager(getActivity());
        UserLoginEntry entry = cacheManager.getUserLoginEntry();
        if (entry != null && entry.zid <= 0) {
            exitApp();
        } else {
            popSelf();
        }
    }
    
    @Override
    public boolean onBackPressed() {
        back();
        return false;
    }
    
    private void exitApp(){
        getActivity().finish();
    }
    
    /**
     * Wraps one boolean under the ISSHOWCITYCHILD key for the next fragment's arguments.
     */
    Bundle buildBundle(boolean isShowCityChild){
        Bundle bundle = new Bundle();
        bundle.putBoolean("ISSHOWCITYCHILD", isShowCityChild);
        return bundle;
    }
    
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
        }

        @Override
        public void onPageSelected(int position) {
            setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            
        }
        
    };
    
    /**
     * Position 0 highlights the left tab and position 1 highlights the right tab. Any other
     * position still moves the pager but leaves both tab styles unchanged. Passing 0 to
     * setBackgroundResource clears the background of the tab that is not selected.
     */
    private void setCurrentItem(int position){
        viewpager.setCurrentItem(position);
        ColorStateList textcolorwhite = getResources().getColorStateList(R.color.white);
        ColorStateList textcolorgreen = getResources().getColorStateList(R.color.guide_btn_bg);
        if(position == 0){
            nearby_community_tv.setBackgroundResource(R.drawable.white_corner);
            nearby_community_tv.setTextColor(textcolorgreen);
            often_community_tv.setBackgroundResource(0);
            often_community_tv.setTextColor(textcolorwhite);
        }else if(position == 1){
            often_community_tv.setBackgroundResource(R.drawable.white_corner);
            often_community_tv.setTextColor(textcolorgreen);
            nearby_community_tv.setBackgroundResource(0);
            nearby_community_tv.setTextColor(textcolorwhite);
        }
    }
}
