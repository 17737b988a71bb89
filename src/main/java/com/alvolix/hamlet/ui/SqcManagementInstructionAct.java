/*
 * Shows a management instruction page, with an agree/decline bar unless hideAction is set.
 * Agreeing stores the persistent "agree_illustrate" flag and opens ProductEditAct. The
 * one-argument start checks that flag first, so a user who has agreed goes straight to the editor.
 * The two-argument start always opens the page with the bar hidden.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.util.DensityUtil;
import com.alvolix.hamlet.util.PreferenceUtils;

public class SqcManagementInstructionAct extends BaseAct {
	/**
	 * Read from the intent extra before initView uses it; it defaults to false when the extra is
	 * absent.
	 */
	boolean hideAction = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illustrate_act);
		hideAction = getIntent().getBooleanExtra("hideAction", false);
		initView();
	}

	private void initView() {
		((TextView)findViewById(R.id.title).findViewById(R.id.title_text)).setText(R.string.sqc_management_instruction);
	
		WebView mWebView = (WebView) findViewById(R.id.mWebView);
		mWebView.loadUrl(getResources().getString(R.string.url_sqc_management_instruction));

		View view = findViewById(R.id.illustrate_action_rl);
		if(hideAction){
			view.setVisibility(View.GONE);
		} else {
			// The cast requires the WebView's parent to be a FrameLayout, or it throws
			// ClassCastException. The 56 dp bottom margin is added only when the bar is shown;
			// hidden mode keeps the layout's own margin.
			LayoutParams lp = (LayoutParams)mWebView.getLayoutParams();
			lp.bottomMargin = DensityUtil.dip2px(mContext, 56.0F);
			mWebView.setLayoutParams(lp);
			view.setVisibility(View.VISIBLE);
			findViewById(R.id.illustrate_no_tv).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Declining only finishes; the stored flag stays false, so the page shows
					// again next time.
					finish();
				}
			});
			findViewById(R.id.illustrate_yes_tv).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The flag is written before the editor starts, so later calls to
					// start(Context) skip this screen.
					PreferenceUtils.setPrefBoolean(mContext, "agree_illustrate", true);
					ProductEditAct.start(mContext);
					SqcManagementInstructionAct.this.finish();
				}
			});
		}

		findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SqcManagementInstructionAct.this.finish();
			}
		});

	}
	
	public static void start(Context context, boolean hideAction) {
		Intent i = new Intent(context, SqcManagementInstructionAct.class);
		// Puts true into the extra, so the bar is hidden on every call to this overload.
		i.putExtra("hideAction", true);
		context.startActivity(i);
	}
	
	public static void start(Context context) {
		// First call: the key is missing, false is written and the page shows. Later calls with
		// the flag false show it again. Once the flag is true, the editor opens and return skips
		// this screen.
		if(!PreferenceUtils.hasKey(context, "agree_illustrate")){
			PreferenceUtils.setPrefBoolean(context, "agree_illustrate", false);
		} else {
			if(PreferenceUtils.getPrefBoolean(context, "agree_illustrate", false)){
				ProductEditAct.start(context);
				return;
			}
		}
		Intent i = new Intent(context, SqcManagementInstructionAct.class);
		i.putExtra("hideAction", false);
		context.startActivity(i);
	}
}
