/*
 * Shows the integral mall web page in a WebView under a title bar with a back button.
 * onViewCreated syncs cookies for the mall URL before initView configures the WebView and loads
 * that URL, so the first request already has them. The WebViewClient adds an "_xsrf" header to
 * navigations on the mall's host and posts goods detail URLs to mHandler, which opens
 * GoodsDetailFragment. Load progress from the WebChromeClient goes through the same handler to
 * drive the SeekBar. isRoot is set on each page start and decides whether back steps through the
 * WebView history or leaves the fragment.
 */
package com.alvolix.hamlet.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.ConfigerHelper;
import com.alvolix.hamlet.util.PersistanceManager;

import java.util.HashMap;
import java.util.Map;

public class IntegralMallFragment extends BaseFragment {
	
	/**
	 * True when the page that last started loading has a URL ending in "/"; while it is true, back
	 * presses leave the fragment instead of going back in the WebView history.
	 */
	private boolean isRoot;
	
	WebView mWebView;
	SeekBar mProgressBar;
	View back;
	TextView titleView;
	UserLoginEntry uEntry;
	/**
	 * Steps back in the WebView when it can and the page is not a root page; otherwise pops this
	 * fragment and, if a listener is set, reports this class with a null result.
	 */
	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		@Override
		public void onViewClick(View v) {
			if(v == back) {
				if (mWebView.canGoBack() && !isRoot)
					mWebView.goBack();
				else {
					getActivity().getSupportFragmentManager().popBackStack();
					if (onFrgmFinishListener != null) {
						onFrgmFinishListener.onFrgmFinish (IntegralMallFragment.class, null);
					}
				}
			}
		}
	};
	
	/**
	 * Message codes for mHandler: VIEW_GOODS_DETAIL carries the URL in obj, and PROGRESS_LOADING
	 * carries the percentage in arg1.
	 */
	final int VIEW_GOODS_DETAIL = 0, PROGRESS_LOADING = 1, PROGRESS_SUCCESS = 2;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case VIEW_GOODS_DETAIL:
				// The intercepted URL is passed to the detail page under "GoodsDetailUrl".
				gotoFragment(buildBundle((String) msg.obj), R.id.mainpage_ly, new GoodsDetailFragment(), GoodsDetailFragment.class.getName());
				break;
			case PROGRESS_LOADING:
				mProgressBar.setProgress(msg.arg1);
				break;
			case PROGRESS_SUCCESS:
				mProgressBar.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.webview_ly, null);
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This runs before initView, whose setWebViewValue calls loadUrl, so the synced cookies
		// are in place for the first mall request.
		PersistanceManager.getInstance().synCookies(ConfigerHelper.getInstance().getIntegralMallUrl(), getActivity());
		initView(view);
		titleView.setText(R.string.integral_mall);
	}
	
	private void initView(View v) {
		mWebView = (WebView) v.findViewById(R.id.mWebView);
		back = v.findViewById(R.id.title_left_btn);
		titleView = (TextView) v.findViewById(R.id.title_text);
		mProgressBar = (SeekBar) v.findViewById(R.id.seekbar);
		setWidgetListener();
	}
	
	private void setWidgetListener() {
		back.setOnClickListener(onClick);
		setWebViewValue();
	}
	
	@Override
	public boolean onBackPressed() {
		// Consumes the system back press only when the WebView can step back and is not on a root
		// page; returning false leaves the press to the caller.
		if (mWebView.canGoBack() && !isRoot) {
			mWebView.goBack();
			return true;
		}
		return false;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	void setWebViewValue() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE ignores cached copies and loads from the network each time.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.loadUrl(ConfigerHelper.getInstance().getIntegralMallUrl());
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // webview中滚动条的显示风格
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Map<String, String> headerMap = new HashMap<>();
				String host = Uri.parse(url).getHost();
				if (host != null && host.equals(Uri.parse(ConfigerHelper.getInstance().getIntegralMallUrl()).getHost())) {
					headerMap.put("_xsrf", PersistanceManager.getInstance().getCookieValue());
				}
				view.loadUrl(url, headerMap);
				return true;
			}
			
			@Override
			@SuppressLint("NewApi")
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				if (url.contains("https://shop.example/detail/")) {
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
				// For example, ".../mall/" sets isRoot true and ".../mall/item" sets it false.
				isRoot = url.endsWith("/");
				mProgressBar.setVisibility(View.VISIBLE);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Message msg = mHandler.obtainMessage();
				msg.arg1 = newProgress;
				if (newProgress == 100) {
					msg.what = PROGRESS_SUCCESS;
				}else {
					msg.what = PROGRESS_LOADING;
				}
				mHandler.sendMessage(msg);
			}
		});
	}
	
	Bundle buildBundle(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("GoodsDetailUrl", url);
		return bundle;
	}

}
