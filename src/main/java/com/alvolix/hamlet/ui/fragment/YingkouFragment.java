package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.PhoneUtil;

/**
 * 家门口药房
 * <p>
 * The pharmacy's web shop, offered to communities of city 528: a WebViewCommonFragment at the
 * pharmacy's address, with the session's cookies, no cache, and tel: links opening a call.
 */
public class YingkouFragment extends WebViewCommonFragment {

	private static final String PHARMACY_URL = "https://shop.example/pharmacy";

	public YingkouFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("url", PHARMACY_URL);
		bundle.putInt("titleId", R.string.pharmacy_store);
		setArguments(bundle);
	}

	@Override
	void setWebViewValue() {
		// The session cookies go to the WebView before the first load.
		PersistanceManager.getInstance().synCookies(PHARMACY_URL, getActivity());
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		super.setWebViewValue();
	}

	// 以tel:开头的网址跳转到拨号，其他网址交由WebView正常加载
	@Override
	boolean overrideUrl(String url) {
		if (url.startsWith("tel:")) {
			PhoneUtil.gotoCall(getActivity(), url.substring("tel:".length()));
			return true;
		}
		return false;
	}
}
