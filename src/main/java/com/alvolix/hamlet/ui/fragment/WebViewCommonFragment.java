/*
 * Shows one web page whose address and title come from the arguments. The WebView gets JavaScript,
 * a client that keeps followed links inside it, and a progress bar driven by the chrome client.
 * Both the title-bar back button and the system back step back through page history first, and
 * leave only when none is left. Subclasses override setWebViewValue, which must call super because
 * super performs the load, and overrideUrl, which decides link by link.
 */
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

/**
 * A plain web page: the arguments give the address under "url" and the title string id under
 * "titleId".
 */
public class WebViewCommonFragment extends BaseFragment {

	WebView mWebView;
	SeekBar mProgressBar;
	View back;
	String url;
	int titleId;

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
		View v = inflater.inflate(R.layout.webview_ly, null);
		Bundle bundle = getArguments();
		// Both values must be read before initView, which sets the title and starts the load.
		url = bundle.getString("url");
		titleId = bundle.getInt("titleId");
		initView(v);
		return v;
	}

	private void initView(View v) {
		mWebView = (WebView) v.findViewById(R.id.mWebView);
		back = v.findViewById(R.id.title_left_btn);
		((TextView) v.findViewById(R.id.title_text)).setText(titleId);
		mProgressBar = (SeekBar) v.findViewById(R.id.seekbar);
		back.setOnClickListener(onClick);
		setWebViewValue();
	}

	@SuppressLint("SetJavaScriptEnabled")
	void setWebViewValue() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// With a client set, followed links stay in this WebView.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return overrideUrl(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The bar is shown again each time a page starts, so every followed link shows its
				// own progress.
				mProgressBar.setVisibility(View.VISIBLE);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100. At 100 the bar is hidden instead of being filled.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setProgress(newProgress);
				}
			}
		});
		// Loading comes last, so both clients are in place for the first page.
		mWebView.loadUrl(url);
	}

	/** A page that handles some links itself returns true for them; the others load here. */
	boolean overrideUrl(String url) {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			// True tells the host the back press was used for page history. False at 415 means no
			// history is left.
			return true;
		}
		return false;
	}
}
