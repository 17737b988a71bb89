/*
 * Entry point for outside launches, with no layout of its own. It reads a type from the launching
 * URI's query or from an extra. If login data exists, it restores the cached user and routes the
 * type to the payment list or the notices screen. Otherwise it stores the type on the application
 * and opens login.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.constant.NoticeType;
import com.alvolix.hamlet.local.LocalCacheManager;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.PreferenceUtils;

public class SqcCallerAct extends BaseAct{
	
	private static final String TAG = "SqcCallerAct";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// The URI query wins; the extra is read only when the query parameter is absent or empty.
		String type = getUriFromWeb();
		if(TextUtils.isEmpty(type)){
			type = getIntent().getStringExtra("type");
		}
		if(TextUtils.isEmpty(type)){
			Log.e(TAG,"异常：第三方type为空");
		} else {
			// Runs before both branches below, so it is in place before any next screen is
			// started.
			HttpUtil.getInstance().initCookie(this);
			if(PreferenceUtils.hasXsrf(mContext)){
				// The cached user is put on the application before any routed screen starts.
				getApp().setUser(LocalCacheManager.cacheUserInfoFromLocal(mContext));
				if(NoticeType.PROPERTY_PAY.getKey().equals(type)){
					PayListAct.StartAct(mContext,NoticeType.PROPERTY_PAY.getKey());
				} else if(NoticeType.ALL_PAY.getKey().equals(type)){
					PayListAct.StartAct(mContext,NoticeType.ALL_PAY.getKey());
				} else if(NoticeType.PROPERTY.getKey().equals(type)){
					NoticesAct.start(mContext);
				} else {
					Log.e(TAG,"异常：第三方type类型错误");
				}
			} else {
				((MyApplication)getApplication()).setFromOtherApp(type);
				LoginAct.startAct(mContext);
			}
			// Reached for every non-empty type, including unknown ones. An empty type skips finish
			// and leaves this layout-less activity open.
			finish();
		}
	}
	
	private String getUriFromWeb(){
		Uri uri = getIntent().getData();// "type" query parameter of the launching URI
		if(uri==null){
			return null;
		} else {
			return uri.getQueryParameter("type");
		}
	}
	
	/**
	 * The "type" extra is the fallback read in onCreate when the URI gives none.
	 */
	public static void StartAct(Context mContext,String type) {
		Intent i = new Intent(mContext,SqcCallerAct.class);
		i.putExtra("type", type);
		mContext.startActivity(i);
	}

}
