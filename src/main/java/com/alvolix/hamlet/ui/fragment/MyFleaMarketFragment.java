/*
 * Hosts the flea-market web page in a WebView, loading a URL built from the cached user's zid and
 * the last chosen tag on every start. The WebViewClient adds an _xsrf header to navigations on the
 * app's two configured hosts. Requests matching the goods-detail URL are turned into handler
 * messages that open GoodsDetailFragment. Page progress flows through the same handler to a seek
 * bar. On detach, cookies are synced for the flea-market URL.
 */
package com.alvolix.hamlet.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.util.ConfigerHelper;
import com.alvolix.hamlet.util.PersistanceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MyFleaMarketFragment extends BaseFragment {
	private static final int PROGRESS_LOADING = 1;
	private static final int PROGRESS_SUCCESS = 2;
	SeekBar mProgressBar;
	WebView mWebView;

	/**
	 * The handler is created on the main thread, so messages posted from WebView callbacks are
	 * handled on the UI thread, where fragments and views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VIEW_GOODS_DETAIL:
				// msg.obj carries the intercepted URL, which goes into the bundle under
				// "GoodsDetailUrl".
				gotoFragment(buildBundle((String)msg.obj), R.id.mainpage_ly, new GoodsDetailFragment(),
						GoodsDetailFragment.class.getName());
				break;
			case PROGRESS_LOADING:
				mProgressBar.setProgress(msg.arg1);
				break;
			case PROGRESS_SUCCESS:
				mProgressBar.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
		PersistanceManager.getInstance().synCookies(ConfigerHelper.getInstance().getFleaMarketUrl(),getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.webview_ly, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View v) {
		v.findViewById(R.id.mall_title_ly).setVisibility(View.GONE);
		mWebView = (WebView) v.findViewById(R.id.mWebView);
		mProgressBar = (SeekBar) v.findViewById(R.id.seekbar);
		setWebViewValue();
	}

	@Override
	public void onStart() {
		super.onStart();
 		// Reloading on each start means that returning to this screen rebuilds the query from the
 		// current zid and tag.
 		reloadWebView();
	}

	private void reloadWebView() {
		mWebView.loadUrl(ConfigerHelper.getInstance().getFleaMarketUrl() + buildRequestParams());
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	void setWebViewValue() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The integral-mall URL is loaded here in onViewCreated, but onStart runs afterwards and
		// replaces it with the flea-market URL.
		mWebView.loadUrl(ConfigerHelper.getInstance().getIntegralMallUrl());
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs on other hosts load without the header; both branches return true, so the
				// WebView never handles a navigation itself.
				if (!isAppHost(url)) {
					view.loadUrl(url);
					return true;
				}
				Map<String, String> headerMap = new HashMap<String,String>();
				headerMap.put("_xsrf", PersistanceManager.getInstance()
						.getCookieValue());
				view.loadUrl(url, headerMap);
				return true;
			}

			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				// Matching is by substring; the request still loads normally because super's
				// result is returned, while the detail fragment opens alongside it.
				if (url.contains(ConfigerHelper.getInstance().getGoodsDetailUrl())) {
					Message msg = new Message();
					msg.obj = url;
					msg.what = VIEW_GOODS_DETAIL;
					mHandler.sendMessage(msg);
				}
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressBar.setVisibility(View.VISIBLE);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Message msg = mHandler.obtainMessage();
				msg.arg1 = newProgress;
				// Progress 100 hides the bar; onPageStarted makes it visible again for the next
				// page.
				if (newProgress == 100) {
					msg.what = PROGRESS_SUCCESS;
				} else {
					msg.what = PROGRESS_LOADING;
				}
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Hosts are compared case-insensitively, so a URL and a base that differ only in path or host
	 * letter case match; a null URL, a URL without a host, or a null base never matches.
	 */
	private boolean isAppHost(String url) {
		if (url == null)
			return false;
		String host = Uri.parse(url).getHost();
		if (TextUtils.isEmpty(host))
			return false;
		String[] bases = { ConfigerHelper.getInstance().getFleaMarketUrl(),
				ConfigerHelper.getInstance().getIntegralMallUrl() };
		for (String base : bases) {
			if (base == null)
				continue;
			String baseHost = Uri.parse(base).getHost();
			if (host.equalsIgnoreCase(baseHost))
				return true;
		}
		return false;
	}

	/**
	 * The value 0 is distinct from 1 and 2, and the final int with a constant initializer can
	 * serve as a switch case label.
	 */
	final int VIEW_GOODS_DETAIL = 0;
	Bundle buildBundle(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("GoodsDetailUrl", url);
		return bundle;
	}
	
	/**
	 * For zid 5 and stored tag "a b" this yields "?zid=5&tags=a+b"; the tag "全部" becomes empty,
	 * giving "?zid=5&tags=", and no stored tag gives just "?zid=5".
	 */
	String buildRequestParams() {
		StringBuilder sb = new StringBuilder("?");
		CacheManager cm = new CacheManager(getActivity());
		UserLoginEntry uEntry = cm.getUserLoginEntry();
		sb.append("zid=" + uEntry.zid);
		String lastTagsPrams = PersistanceManager.getInstance().getFleamarketLastTag();
		if(!TextUtils.isEmpty(lastTagsPrams)) {
			if(lastTagsPrams.equals("全部"))
				lastTagsPrams = "";
			sb.append("&");
			try {
				// UTF-8 is a charset every Java platform must support, so the catch branch is not
				// reached in practice.
				sb.append("tags=" + URLEncoder.encode(lastTagsPrams, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
