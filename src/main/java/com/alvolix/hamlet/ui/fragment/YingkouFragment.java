package com.alvolix.hamlet.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.PhoneUtil;

/**
 * 家门口药房
 * <p>
 * The pharmacy's web shop, offered to communities of city 528. Back walks the page history before
 * it leaves, and tel: links open a call.
 */
public class YingkouFragment extends BaseFragment {

	private static final String PHARMACY_URL = "https://shop.example/pharmacy";

	WebView mWebView;
	SeekBar mProgressBar;
	View back;

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		@Override
		public void onViewClick(View v) {
			if (v == back) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					popSelf();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.webview_ly, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The session cookies go to the WebView before the first load.
		PersistanceManager.getInstance().synCookies(PHARMACY_URL, getActivity());
		initView(view);
	}

	private void initView(View v) {
		mWebView = (WebView) v.findViewById(R.id.mWebView);
		back = v.findViewById(R.id.title_left_btn);
		((TextView) v.findViewById(R.id.title_text)).setText(R.string.pharmacy_store);
		mProgressBar = (SeekBar) v.findViewById(R.id.seekbar);
		back.setOnClickListener(onClick);
		setWebViewValue();
	}

	@SuppressLint("SetJavaScriptEnabled")
	void setWebViewValue() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebViewClient() {
			// 以tel:开头的网址跳转到拨号，其他网址交由WebView正常加载
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					PhoneUtil.gotoCall(getActivity(), url.substring("tel:".length()));
					return true;
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressBar.setVisibility(View.VISIBLE);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			// Progress runs from 0 to 100; at 100 the bar is hidden until the next page starts.
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setProgress(newProgress);
				}
			}
		});
		mWebView.loadUrl(PHARMACY_URL);
	}

	/**
	 * The back key goes back in the page history first, and leaves only when there is none.
	 */
	@Override
	public boolean onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return false;
	}
}
