/*
 * Shows a web page under a title bar. The URL and the title string resource come from the "URL"
 * and "TitleId" arguments read in onCreateView, and the back button pops the back stack.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;

public class AboutSqcCommonFragment extends BaseFragment {

    View back;
    WebView mWebView;
    String url;
    int titleId;

    private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

        @Override
        public void onViewClick(View v) {

            if (AboutSqcCommonFragment.this.back == v) {
                popBackStack();
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.about_sqc_ly, null);
        Bundle bundle = getArguments();
        // Without arguments, url stays null and titleId stays 0.
        if(bundle != null) {
            url = bundle.getString("URL");
            titleId = bundle.getInt("TitleId");
        }
        initView(v);
        return v;
    }

    void initView(View v) {

        back = v.findViewById(R.id.title_left_btn);
        mWebView = (WebView) v.findViewById(R.id.mWebView);
        ((TextView) v.findViewById(R.id.title_text)).setText(titleId);
        // Loading happens only after initView has found mWebView, and it uses the url already read
        // from the arguments.
        loadSqcAboutContent();
        setWidgetListener();
    }

    private void loadSqcAboutContent() {
        mWebView.loadUrl(url);
    }

    private void setWidgetListener() {

        back.setOnClickListener(onClick);
    }
}
