/*
 * Decides on launch whether to show a three-page guide pager or just the logo, then routes the
 * user to the login or main screen. Shared helpers are set up first in initParams; only then is
 * the persisted guide flag read. When the flag is set, a one-second delayed handler message
 * triggers navigation. Otherwise the last guide page's button saves the flag, drops the pager
 * references and navigates at once. Both paths pick the target in buildGotoClass.
 */
package com.alvolix.hamlet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.PersistentCookieStore;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.constants.Constants;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.ui.adapter.ViewPagerAdapter;
import com.alvolix.hamlet.ui.baseactivity.BaseFragmentActivity;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.DeviceInfo;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.PersistanceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class SplashActivity extends BaseFragmentActivity {

	private ViewPager viewPager;
	private ViewPagerAdapter vpAdapter;
	/**
	 * Guide pages, one inflated per entry of pics; the adapter keeps a reference to this list.
	 */
	private ArrayList<View> views ;
	
	/** 界面图片 */
	private int[] pics = {R.drawable.guide_repair, R.drawable.guide_neighbor_circle, R.drawable.guide_fleamarket};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViewPager, which looks up the logo and pager views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_logo_ly);
		
		initViewPager();
		
	}

	/**
	 * 初始化引导层
	 */
	private void initViewPager(){
		// Image cache, persistence, device info and HTTP context are set up before any of them is
		// read below or in buildGotoClass.
		initParams();
		
		PersistanceManager.getInstance().initContext(getApplicationContext());
		
		// True once the guide was completed: the last page's button saves it as true. So the guide
		// is shown only until that first completion.
		boolean isLogin = PersistanceManager.getInstance().getGuideValue();
		if(isLogin){
			
			findViewById(R.id.logo).setVisibility(View.VISIBLE);
			// The message is handled by mHandler, which navigates after one second; onDestroy
			// removes it if the activity goes away first.
			mHandler.sendEmptyMessageDelayed(0, 1000);
			return;
		}
		viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		
		views = new ArrayList<View>();
		
		// The adapter is attached while the list is still empty; pages are added afterwards, which
		// is why notifyDataSetChanged is called after the loop.
		vpAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(vpAdapter);
		
		// 初始化引导图片列表
		for (int i = 0; i < pics.length; i++) {
			
			View welcomeView = (View) LayoutInflater.from(this).inflate(R.layout.guide_item_ly,null);

			((ImageView)welcomeView.findViewById(R.id.img)).setBackgroundResource(pics[i]);
			
			// Only the last guide page shows the enter button, so the user must page through to
			// the end to leave the guide.
			if(i == pics.length - 1){
				
				welcomeView.findViewById(R.id.welcome_btn).setVisibility(View.VISIBLE);
				
				welcomeView.findViewById(R.id.welcome_btn).setOnClickListener(new AvoidDoubleClickListener() {
					
					@Override
					public void onViewClick(View v) {
						
						// Saved before navigating so the next launch takes the logo path instead.
						PersistanceManager.getInstance().saveGuideValue(true);
				
						releaseResource();
						
						gotoOtherActivity(buildGotoClass());
					}
				});
			}
			
			views.add(welcomeView);
		}
		
		// Tells the pager about the pages added after setAdapter.
		vpAdapter.notifyDataSetChanged();
	  
	}
	
	/**
	 * Each component is initialised only if it reports it is not yet initialised. The HTTP
	 * helper's context is set on every call.
	 */
	public void initParams() {
		initImageCache();
		if(!PersistanceManager.getInstance().isInit())
			PersistanceManager.getInstance().initContext(getApplicationContext());
		if(!DeviceInfo.isInit())
			new DeviceInfo(getApplicationContext());
		
		HttpRequestUtil.setContext(getApplicationContext());

	}
	
	private void initImageCache(){
		if(!ImageCacheManager.isInit()){
			
			ImageCacheManager.getInstance().init(getApplicationContext(), "cacheimg",
					Constants.DISK_IMAGECACHE_SIZE, Constants.DISK_IMAGECACHE_COMPRESS_FORMAT, Constants.DISK_IMAGECACHE_QUALITY);
		}
		
	}
	/**
	 * 根据登录cookie的有效性，跳转至主页或登录页
	 * @return 生成下一页的跳转信息
	 */
	private Class buildGotoClass(){
		// Defaults to LoginActivity; each check below returns it early on a missing or empty
		// value. The result is the main activity only if the cookie store has cookies, a stored
		// cookie value is non-empty, and the first cached login entry has zid > 0. For example,
		// cookies present but zid 0 still gives LoginActivity.
		Class cls = LoginActivity.class;
		PersistentCookieStore pStroe = HttpRequestUtil.getCookieObj();
		if(pStroe == null) return cls;
		List<Cookie>  pScookies = pStroe.getCookies();
		if(pScookies == null || pScookies.isEmpty()) return cls;
		String valueCookie = PersistanceManager.getInstance().getCookieValue();
		if(TextUtils.isEmpty(valueCookie)) return cls;
		
		boolean isCookieEmpty = true;
		CacheManager mCacheManager = new CacheManager(getApplicationContext());
		UserLoginItem[] uItem =  mCacheManager.getUserLoginEntryList();
		if(uItem == null ||uItem.length <= 0) return cls;
		UserLoginEntry uEntry =(UserLoginEntry) uItem[0].object;
		if(uEntry != null&&uEntry.zid>0)isCookieEmpty=false;
		
		 if(!isCookieEmpty) cls = AlvoLixMainActivity.class;
		 
		 return cls;
	}
	 final void gotoOtherActivity(Class cls) {
		
		Intent mIntent = new Intent(SplashActivity.this, cls);
		
		startActivity(mIntent);

		// Finishing removes the splash from the back stack, so back from the next screen does not
		// return here.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back ends the whole process, not just this activity.
		System.exit(0);
	}
	
	@Override
	protected void onDestroy() {
		// Drops the pending delayed message so navigation cannot fire after the splash is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**清空引导页的适配器及页面引用*/
	void releaseResource(){
		if(vpAdapter != null){
			vpAdapter.clear();
			vpAdapter = null;
		}
		if(views != null){
			views.clear();
			views = null;
		}
	}
	
private Handler mHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		gotoOtherActivity(buildGotoClass());
	};
};
	
}
