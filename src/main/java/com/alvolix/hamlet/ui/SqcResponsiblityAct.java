/*
 * Disclaimer screen: a WebView loads an HTML file bundled with the app, and the title bar's left
 * button finishes the activity.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvolix.hamlet.R;

public class SqcResponsiblityAct extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.responsiblity_act);
		initView();
	}

	private void initView() {
		((TextView)findViewById(R.id.title).findViewById(R.id.title_text)).setText(R.string.title_responsiblity);
		
		findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SqcResponsiblityAct.this.finish();
			}
		});
		WebView mWebView = (WebView) findViewById(R.id.mWebView);
		mWebView.loadUrl("file:///android_asset/html/Disclaimer.html");
	}

	/**
	 * Plain launcher with no extras.
	 */
	public static void start(Context context) {
		Intent i = new Intent(context, SqcResponsiblityAct.class);
		context.startActivity(i);
	}
}
