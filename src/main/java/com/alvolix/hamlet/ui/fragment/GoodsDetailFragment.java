/*
 * Shows a goods detail page in a WebView loaded from the "GoodsDetailUrl" argument, with a back
 * button, a share button and a SeekBar that tracks loading. onViewCreated runs initView, which
 * wires the click listener and then configures and starts loading the WebView, before the cached
 * login entry is read and the title set. Load progress reaches the bar through mHandler: the
 * WebChromeClient posts PROGRESS_LOADING with the percent in arg1, or PROGRESS_SUCCESS at 100,
 * which hides it. Page JavaScript can ask to dial a number or show the keyboard through the object
 * named "sqcSDK", and every detach syncs cookies for the integral mall URL.
 */
package com.alvolix.hamlet.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.ConfigerHelper;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.PhoneUtil;
import com.alvolix.hamlet.util.ShareContent;
import com.alvolix.hamlet.util.ShareUtil;
import com.alvolix.hamlet.util.ToastHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailFragment extends BaseFragment {

	/**
	 * Message codes handled by mHandler; only the loading message's arg1 is read, as the progress
	 * percent.
	 */
	private static final int PROGRESS_LOADING = 1;
	private static final int PROGRESS_SUCCESS = 2;

	@Override
	public void onDetach() {
		super.onDetach();
		// Cookies are synced against the integral mall URL whichever page the WebView ended on.
		PersistanceManager.getInstance().synCookies( ConfigerHelper.getInstance().getIntegralMallUrl(), this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root view.
		return inflater.inflate(R.layout.webview_ly, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		// Runs after initView, so the page load has already been started by the time uEntry is
		// set.
		uEntry = new CacheManager(this.getActivity()).getUserLoginEntry();
		titleView.setText( R.string.goods_detail );
	}

	ImageView goods_share;

	private void initView(View v) {
		mWebView = (WebView) v.findViewById(R.id.mWebView);
		back = v.findViewById(R.id.title_left_btn);
		titleView = (TextView) v.findViewById(R.id.title_text);
		mProgressBar = (SeekBar) v.findViewById(R.id.seekbar);
		goods_share = (ImageView) v.findViewById(R.id.title_right_btn);
		goods_share.setImageResource(R.drawable.icon_share);
		goods_share.setVisibility(View.VISIBLE);
		((TextView) v.findViewById(R.id.title_right_tv)).setVisibility(View.GONE);
		setWidgetListener();
	}

	TextView titleView;
	WebView mWebView;
	UserLoginEntry uEntry;
	View back;

	/**
	 * One listener serves both title buttons and tells them apart by reference identity, so it
	 * only works after initView has assigned back and goods_share.
	 */
	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		@Override
		public void onViewClick(View v) {
			if (v == back) {
				GoodsDetailFragment.this.getActivity().getSupportFragmentManager().popBackStack();
			} else if (v == goods_share) {
				useUmengToShare();
			}
		}
	};

	private void setWidgetListener() {
		back.setOnClickListener(onClick);
		goods_share.setOnClickListener(onClick);
		setWebViewValue();
	}

	private ShareUtil shareController;

	/**
	 * The share controller is created on first use and reused; each press builds a fresh
	 * ShareContent from the URL and title the WebView holds at that moment, hands it to both
	 * wxShareContent and circleShareContent, then posts it.
	 */
	private void useUmengToShare() {
		if (shareController == null)
			shareController = new ShareUtil(getActivity());
		ShareContent shareContent = new ShareContent();
		shareContent.setUrlImage("drawable:///2130837578");
		shareContent.setTargetUrl(mWebView.getUrl());
		shareContent.setTitle(mWebView.getTitle());
		shareContent.setContent("亲！有好东西哦！快来看看吧！");
		shareController.wxShareContent(shareContent);
		shareController.circleShareContent(shareContent);
		shareController.postShare(mSnsPostListener);
	}

	private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			// Only code 200 counts as success; any other, say 500, shows "分享失败 [500]".
			String showText = "分享成功";
			if (eCode != 200) {
				showText = "分享失败 [" + eCode + "]";
			}
			ToastHelper.showShort(getActivity(), showText);
		}
	};

	void setWebViewValue() {
		// The fragment must be created with arguments, otherwise getArguments() returns null and
		// this line throws a NullPointerException.
		final String goodsDetailUrl = getArguments().getString("GoodsDetailUrl");
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setSupportMultipleWindows(true);
		mWebView.loadUrl(goodsDetailUrl);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.addJavascriptInterface(new CallByJS(), "sqcSDK");
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.addJavascriptInterface(new CallShowKeyboard(), "sqcSDK");
		mWebView.setWebViewClient(new WebViewClient() {

			// Every followed link is loaded in place; the _xsrf header is set for links on the goods page or mall host
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isSameOrigin(url, goodsDetailUrl) || isSameOrigin(url, ConfigerHelper.getInstance().getIntegralMallUrl())) {
					Map<String, String> headerMap = new HashMap<String, String>();
					headerMap.put("_xsrf", PersistanceManager.getInstance().getCookieValue());
					view.loadUrl(url, headerMap);
				} else {
					view.loadUrl(url);
				}
				// Returning true after loading the URL here stops the WebView from also loading it
				// itself.
				return true;
			}

			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown at the start of every page load, including links followed above; it is
				// hidden again only when progress reaches 100.
				mProgressBar.setVisibility(View.VISIBLE);
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress goes through the handler rather than touching the bar here; e.g. 45
				// sets the bar to 45, while 100 hides it without setting 100.
				Message msg = mHandler.obtainMessage();
				msg.arg1 = newProgress;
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
	 * Compares scheme and host only, ignoring case; port and path are not checked. A null url or
	 * base gives false, as does a URL with no host or scheme, such as "about:blank".
	 */
	private static boolean isSameOrigin(String url, String baseUrl) {
		if (url == null || baseUrl == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(baseUrl);
		String host = target.getHost();
		String scheme = target.getScheme();
		return host != null && scheme != null
				&& host.equalsIgnoreCase(base.getHost())
				&& scheme.equalsIgnoreCase(base.getScheme());
	}

	// registered last under the same name "sqcSDK", so it must offer callPhone as well
	class CallShowKeyboard extends CallByJS {

		@JavascriptInterface
		public void showKeyboard() {
			// Asks the input method to show the soft keyboard for the WebView itself, with no
			// flags.
			InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.showSoftInput(mWebView, 0);
		}

	}

	class CallByJS {

		/**
		 * Shows a confirmation dialog; only "确认", set as the negative button, dials through
		 * PhoneUtil, and "取消" just dismisses. The number from the page is passed on unchanged.
		 */
		@JavascriptInterface
		public void callPhone(final String number) {
			// The bridge runs on the WebView's JavaScript thread, so the dialog is built on the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setTitle("联系卖家");
					builder.setMessage("是否拨打电话:" + number);
					builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PhoneUtil.gotoCall(getActivity(), number);
						}
					});
					builder.setNeutralButton("取消", null);
					builder.create().show();
				}
			});
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	SeekBar mProgressBar;

	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that
	 * constructs the fragment and bar updates run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_LOADING: {
				mProgressBar.setProgress(msg.arg1);
				break;
			}
			case PROGRESS_SUCCESS: {
				mProgressBar.setVisibility(View.GONE);
				break;
			}
			}
		}
	};

}
