/*
 * Certificate screen: a WebView loads a page whose address comes from a string resource, under a
 * title bar whose left button closes it.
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

public class SqcCertificateAct extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certificate_act);
		initView();
	}

	/**
	 * The title text view is looked up inside the R.id.title container, so it must be a descendant
	 * of that header.
	 */
	private void initView() {
		((TextView)findViewById(R.id.title).findViewById(R.id.title_text)).setText(R.string.title_certificate);
		
		findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SqcCertificateAct.this.finish();
			}
		});
	
		WebView mWebView = (WebView) findViewById(R.id.mWebView);
		// The address lives in a string resource, so changing the page needs no code edit.
		mWebView.loadUrl(getResources().getString(R.string.url_sqc_cerficate));

	}

	/**
	 * Plain launcher with no extras.
	 */
	public static void start(Context context) {
		Intent i = new Intent(context, SqcCertificateAct.class);
		context.startActivity(i);
	}
}
