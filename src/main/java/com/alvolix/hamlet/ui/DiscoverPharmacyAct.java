/*
 * Shows a web page for the pharmacy section inside a WebView with JavaScript enabled and caching
 * off, after syncing cookies for the coins-market URL. WebChromeClient progress is turned into
 * handler messages that move a SeekBar used as a progress bar, which hides at 100 and reappears
 * when each page starts. tel: links go to the phone helper, and all other URLs load in place. The
 * title back button and the hardware back key both step through WebView history before the
 * activity finishes.
 */
package com.alvolix.hamlet.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.util.CookiesUtils;
import com.alvolix.hamlet.util.PhoneUtils;

/**
 * 家门口药房
 */

@SuppressWarnings("unused")
public class DiscoverPharmacyAct extends BaseAct {

    /**
     * Two log tags are used: tag for page and navigation logs, and TAG for the JavaScript call
     * log.
     */
    private static final String tag = "CoinsShopAct";
    /**
     * Message what codes: LOADING carries the percentage in arg1, and SUCCESS hides the bar.
     */
    private static final int PROGRESS_LOADING = 1;
    private static final int PROGRESS_SUCCESS = 2;
    private Handler mHandler ;
    /**
     * Set in finish(); after that, LOADING messages still in the queue no longer move the bar.
     */
    private boolean isFinish = false;

    
    private WebView mWebView;
    private SeekBar mProgressBar;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.title_left_btn) {

                Log.e(tag, "返回前：" + mWebView.getUrl());
                // On the market home URL, with or without a trailing slash, the button finishes at
                // once instead of walking back through history; for example getUrl() equal to that
                // string resource plus "/" finishes.
                if (mWebView.getUrl().equals(getResources().getString(R.string.url_coins_market_main) + "/")
                        || mWebView.getUrl().equals(getResources().getString(R.string.url_coins_market_main))) {
                    Log.e(tag, "首页：" + mWebView.getUrl());
                    finish();
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            }

        }
    };
    private static final String TAG = "DiscoverPharmacyAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_pharmacy_act);
        // Built in onCreate on the main thread, so progress callbacks reach the SeekBar through
        // this queue.
        mHandler = new Handler(){
            @Override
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

                default:
                    break;
                }

            }
        } ;
        mWebView = (WebView) findViewById(R.id.web_wv);
        CookiesUtils.synCookies(mContext, getString(R.string.url_coins_market_main));
        initTitle();
        initView();
    }

    private void initTitle() {
         ((TextView) findViewById(R.id.title_text)).setText(R.string.pharmacy_send);
    }

    private void initView() {
        mProgressBar = (SeekBar) findViewById(R.id.seekbar);
        findViewById(R.id.title_left_btn).setOnClickListener(mOnClickListener);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every page load go to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.loadUrl(getString(R.string.url_pharmacy));
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the tel: URL itself; false lets it
                // load normally.
                if (url.startsWith("tel:")) {// 以tel:开头的网址在此URL中处理，由此,跳转到拨号界面
                    PhoneUtils.callPhoneByUrlInWebView(mContext, url);
                    return true;
                } else {// 其他网址交由WebView正常加载
                    return false;
                }
            }
            
            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only logs the URL; the default implementation decides the response.
                Log.e(tag, "拦截的url:" + url);
                return super.shouldInterceptRequest(view, url);
                
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown again on each page start because the SUCCESS message hid it on the
                // previous page.
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.e("@@", "onProgressChanged");
                // newProgress runs from 0 to 100; exactly 100 is sent as SUCCESS and any other
                // value as LOADING with the number in arg1.
                Message msg = mHandler.obtainMessage() ;
                msg.arg1 = newProgress ;
                if (newProgress == 100) {
                    msg.what = PROGRESS_SUCCESS ;
                } else {
                    msg.what = PROGRESS_LOADING ;
                }
                mHandler.sendMessage(msg) ;
            }

        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the title button, the hardware back key has no home-URL check; it leaves only
        // when there is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void finish() {
        super.finish();
        isFinish = true ;
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped before destroy so no callbacks arrive for a torn-down view.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
    
    
    /**
     * js调用系统拨打电话
     *
     */
    class CallByJS{
        
        @JavascriptInterface
        public void callPhone(String number) {
            Log.e(TAG, "phone number:" + number);
            PhoneUtils.callPhoneInWebView(mContext, number);
        }
    }
    

    public static void start (Context context) {
        Intent i = new Intent (context, DiscoverPharmacyAct.class) ;
        context.startActivity(i) ;
    }

}
