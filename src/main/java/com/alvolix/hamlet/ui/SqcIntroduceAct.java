/*
 * Introduction screen: a WebView shows a page whose address is a string resource, and the title
 * bar's left button finishes the activity.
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

public class SqcIntroduceAct extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqc_introduce_act);
		initView();
		setOnclick();
	}
	
	private void initView(){
		((TextView)findViewById(R.id.title_text)).setText(R.string.sqc_introduce_title);
		WebView mWebView = (WebView) findViewById(R.id.mWebView);
		// The address comes from resources, so the target page can change without a code edit.
		mWebView.loadUrl(getResources().getString(R.string.url_sqc_introduce));
	}
	
	private void setOnclick(){
		findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back on the title bar only finishes this activity; nothing is saved.
				SqcIntroduceAct.this.finish();
			}
		});
	}
	
	/**
	 * Plain launcher with no extras.
	 */
	public static void start(Context context) {
		Intent it = new Intent(context, SqcIntroduceAct.class);
		context.startActivity(it);
	}

}
