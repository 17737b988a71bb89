/*
 * Hosts the coin market web page in a WebView and, when the user leaves from the market's main
 * page, fetches the user's coin balance before closing. onCreate syncs cookies for the market URL
 * and then loads it. The WebViewClient keeps every link inside the view and adds an _xsrf header,
 * taken from preferences, to links on the market host. The WebChromeClient passes load progress
 * through mHandler to the seek bar. The title button and onKeyDown both test for the main page,
 * with or without a trailing slash, and finish sets isFinish so that later progress steps no
 * longer move the bar.
 */
package com.alvolix.hamlet.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.util.CookiesUtils;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgentJSInterface;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinsShopAct extends BaseAct{
	
	private static final String tag = CoinsShopAct.class.getSimpleName();
	private final static int PROGRESS_LOADING = 1;
	private static final int PROGRESS_SUCCESS = 2;
	private WebView mWebView;
	private SeekBar mProgressBar;
	/**
	 * Title back button: on the market main page it refreshes coins and closes. Elsewhere it steps
	 * back through WebView history and closes once there is no history left.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_btn:
				Log.e(tag, "返回前：" + mWebView.getUrl());
				if (mWebView.getUrl() != null) {
					if ((mWebView.getUrl().equals(getResources().getString(R.string.url_coins_market_main) + "/"))
							|| (mWebView.getUrl().equals(getResources().getString(R.string.url_coins_market_main)))) {
						Log.e(tag, "首页：" + mWebView.getUrl());
						requestCoins();
						finish();
						// Leaving the switch here keeps the history walk below from running after
						// finish().
						break;
					}
				}
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Each branch loads the URL itself and returns true, so every navigation stays inside this
	 * WebView.
	 */
	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!isMarketHost(url)) {
				view.loadUrl(url);
				return true;
			}
			// Only URLs on the market host get the _xsrf header; other hosts load without it. If
			// no _xsrf is stored, the value sent is null.
			Map<String, String> map = new HashMap<String, String>();
			map.put("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", null));
			view.loadUrl(url, map);
			return true;
		}
		
		// Hosts are compared case-insensitively, so "Shop.Example" matches "shop.example". A null
		// URL, or one with no host, never matches.
		private boolean isMarketHost(String url) {
			String host = url == null ? null : Uri.parse(url).getHost();
			String marketHost = Uri.parse(getString(R.string.url_coins_market_main)).getHost();
			return host != null && marketHost != null && host.equalsIgnoreCase(marketHost);
		}
		
		@SuppressLint("NewApi")
		public WebResourceResponse shouldInterceptRequest(WebView view,String url) {
			Log.e(tag, "拦截的url:" + url);
			return super.shouldInterceptRequest(view, url);
		};
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The bar is shown again at each page start because PROGRESS_SUCCESS hides it when
			// progress reaches 100.
			mProgressBar.setVisibility(View.VISIBLE);
		}
	};
	
	private WebChromeClient mWebChromeClient = new WebChromeClient() {
			// Hands each progress value to mHandler, which applies it to the bar. 100 marks
			// completion; any other value, such as 42, is a loading step.
			public void onProgressChanged(WebView view, int newProgress) {
				Log.e("@@", "onProgressChanged");
				Message msg = mHandler.obtainMessage();
				msg.arg1 = newProgress;
				if(newProgress == 100){
					msg.what = PROGRESS_SUCCESS;
				}else{
					msg.what = PROGRESS_LOADING;
				}
				mHandler.sendMessage(msg);
			};
	};
	
	/**
	 * Set by finish(). Once it is true, PROGRESS_LOADING messages stop changing the bar, though
	 * PROGRESS_SUCCESS still hides it.
	 */
	private boolean isFinish = false;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_LOADING:
				if(!isFinish){
					mProgressBar.setProgress(msg.arg1);
				}
				break;
			case PROGRESS_SUCCESS:
				mProgressBar.setVisibility(View.GONE);
				break;
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coins_shop_act);
		mWebView = (WebView) findViewById(R.id.mWebView);
		// Cookies are synced before initView loads the market URL, so the first request carries
		// them.
		CookiesUtils.synCookies(mContext, getString(R.string.url_coins_market_main));
		initTitle();
		initView();
	}

	private void initTitle() {
		TextView titleTextView = (TextView) findViewById(R.id.title_text);
		User user = getUser_2();
		// When the user has no mZname, the title keeps the text from the layout.
		if(user.getmZname() != null){
			titleTextView.setText(user.getmZname());
		}
	}
	
	private void initView() {
		@SuppressWarnings("unused")
		MobclickAgentJSInterface mobJs = new MobclickAgentJSInterface(mContext, mWebView, mWebChromeClient);
		mProgressBar = (SeekBar) findViewById(R.id.seekbar);
		findViewById(R.id.title_left_btn).setOnClickListener(mOnClickListener);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.loadUrl(getString(R.string.url_coins_market_main));
		mWebView.setScrollBarStyle(0);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(mWebChromeClient);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// On the main page any key refreshes coins and closes the activity. Elsewhere, Back walks
		// web history before the default handling.
		if (mWebView.getUrl() != null && (mWebView.getUrl().equals(getResources().getString(R.string.url_coins_market_main) + "/")
				|| mWebView.getUrl().equals(getResources().getString(R.string.url_coins_market_main)))) {
			Log.e(tag, "首页：" + mWebView.getUrl());
			requestCoins();
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void finish() {
		super.finish();
		isFinish = true;
	}
	
	public static void start(Context context) {
		Intent i = new Intent(context, CoinsShopAct.class);
		context.startActivity(i);
	}

	/**
	 * Fetches the balance but caches it only when the user already has a cached coin value. For
	 * example, a response {"coins":"120"} with a cached "80" stores "120" on the user and in the
	 * "cache_coin_data" preference, while an empty cache only logs.
	 */
	private void requestCoins() {
		HttpUtil.getInstance().get(mContext,
				"https://api.neighborhood.example/user/coins", new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						try {
							User user = getUser_2();
							if (TextUtils.isEmpty(user.getmCoins())) {
								Log.e(tag, "缓存积分不存在！");
							} else {
								// getString throws JSONException when "coins" is absent, and the
								// catch below logs it.
								String coins = new JSONObject(result).getString("coins");
								Log.e(tag, "coins:" + coins);
								if (!TextUtils.isEmpty(coins)) {
									user.setmCoins(coins);
									PreferenceUtils.setPrefString(mContext, "cache_coin_data", coins);
								} else {
									Log.e(tag, "coins is null");
								}
							}
						} catch (JSONException e) {
							Log.e(tag, e.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						// Only failures whose message contains "timed out" show a toast; all other
						// failures are silent.
						if (throwable != null && throwable.getMessage() != null
								&& throwable.getMessage().indexOf("timed out") > -1) {
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}
}
