/*
 * Shows a product's detail page inside an in-app WebView, using a title bar with the user's
 * community name. startFromUrl puts the page address in the "url" extra, and initWebview reads it
 * back, copies cookies for that address and loads it with JavaScript on and caching off. Later
 * link clicks stay in the same WebView. In the title bar, only the back button acts (it closes the
 * screen); the search icon and the title just log.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.util.CookiesUtils;

/**
 * 商品详情
 */
public class ProductDetailAct extends BaseAct {
    /** 标题工具栏中的右边控件 */
    private ImageView rightImageView;
    private TextView titleTextView;
    /** 右边的向下图片 */
    private ImageView blewArrowIv;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.product_detail_act);
        initTitle();
        // 初始化界面
        initWebview();
        // 设置点击事件
        setOnClick();
    }

    /** 设置点击事件 */
    private void setOnClick() {
        this.rightImageView.setOnClickListener(mOnClickListener);
        this.titleTextView.setOnClickListener(mOnClickListener);
        findViewById(R.id.title_left_btn).setOnClickListener(mOnClickListener);
    }

    /** 初始化标题工具栏 */
    private void initTitle() {
        titleTextView = (TextView) findViewById(R.id.title).findViewById(
                R.id.title_text);
        blewArrowIv = (ImageView) findViewById(R.id.title_blew_arrow);
        blewArrowIv.setVisibility(View.VISIBLE);
        blewArrowIv.setImageResource(R.drawable.ic_down);
        rightImageView = (ImageView) findViewById(R.id.title).findViewById(
                R.id.title_right_btn);
        rightImageView.setImageResource(R.drawable.search);
        rightImageView.setVisibility(View.VISIBLE);
        // 设置当前小区的名称到标题中
        User user = getUser_2();
        // The title is replaced only when the user has a community name; otherwise the layout's
        // text stays.
        if (!TextUtils.isEmpty(user.getmZname())) {
            titleTextView.setText(user.getmZname());
        }
    }

    private void initWebview() {
        // 从xml布局中获取到相应的ＵＩ控件
        this.mWebView = (WebView) findViewById(R.id.mWebView);

        WebSettings webSettings = mWebView.getSettings();

        // JavaScript is turned on for the loaded pages; caching is off, so every visit fetches
        // fresh content.
        webSettings.setJavaScriptEnabled(true);

        // Set cache mode
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Solve chinese char display
        webSettings.setDefaultTextEncodingName("GBK");

        // With no "url" extra nothing is loaded and no clients are attached, leaving a blank
        // WebView.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            Log.e("@", url);
            // Cookies for the URL are synced before loadUrl, so the first request already carries
            // them.
            CookiesUtils.synCookies(mWebView.getContext(), url);
            mWebView.loadUrl(url);

            mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            // Cause the program to display html,
            // rather than jump to external explorer`s url
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true after loading the link here keeps navigation inside this
                    // WebView instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }
            });
            // Progress updates are only logged; no progress is shown on screen.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    Log.e("@@", "onProgressChanged");
                }
            });
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The search icon and the title only log; the back button closes the screen.
            if (v == rightImageView) {
                Log.e("FleaMarketAct", "@@rightImageView is onclick");
            } else if (v == titleTextView) {
                Log.e("FleaMarketAct", "@@titleTextView is onclick");
            } else if (v.getId() == R.id.title_left_btn) {
                finish();
            }
        }
    };

    /**
     * 独立启动
     */
    public static void startFromUrl(Context mContext, String url) {
        // The "url" extra key must match the one initWebview reads.
        Intent intent = new Intent(mContext, ProductDetailAct.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }
}
