package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for Umeng share's WeChat callback activity: the base of the app's wxapi.WXEntryActivity,
 * which handles the WeChat result itself.
 */
public class WXCallbackActivity extends Activity {
}
