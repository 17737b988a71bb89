/*
 * Full-screen dialog that shows the goods-release protocol page in a web view, loading its URL
 * from ConfigerHelper, with a title back button that dismisses it. The bottom bar with the refuse
 * and agree buttons shows only when the stored protocol value is false and hideAgree is not set.
 * Callers attach one listener to both buttons through buildOnClickLsn.
 */
package com.alvolix.hamlet.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.ConfigerHelper;
import com.alvolix.hamlet.util.PersistanceManager;

public class ReleaseGoodsProtocolDlg extends Dialog {

	private boolean hideAgree;

	/**
	 * hideAgree stays false here, so only the stored value decides the bottom bar.
	 */
	public ReleaseGoodsProtocolDlg(Context context) {
		super(context, R.style.FullScreenDialog);
		setContentView(R.layout.release_goods_protocol_ly);
		initView();
	}
	
	public ReleaseGoodsProtocolDlg(Context context,boolean hideAgree) {
		super(context, R.style.FullScreenDialog);
		setContentView(R.layout.release_goods_protocol_ly);
		// This must come before initView, which reads hideAgree to pick the bottom bar's
		// visibility.
		this.hideAgree = hideAgree;
		initView();
	}

	public void buildOnClickLsn(AvoidDoubleClickListener onClick) {
		findViewById(R.id.refuse).setOnClickListener(onClick);
		findViewById(R.id.agree).setOnClickListener(onClick);
	}

	private void initView() {
		WebView mWebView = (WebView) findViewById(R.id.mWebView);
		mWebView.loadUrl(ConfigerHelper.getInstance()
				.getReleaseGoodsProtocol());
		((TextView) findViewById(R.id.title_text))
				.setText(R.string.sqc_mgr_protocol);
		int vsb = PersistanceManager.getInstance().getReleaseGoodsProtocolValue() ? View.GONE: View.VISIBLE;
		vsb = hideAgree ? View.GONE : vsb;		
		findViewById(R.id.ll_bottom_widget).setVisibility(vsb);
		findViewById(R.id.title_left_btn).setOnClickListener(
				new AvoidDoubleClickListener() {
					@Override
					public void onViewClick(View v) {
						dismiss();
					}
				});
	}

}
