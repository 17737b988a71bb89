/*
 * Confirms a placed order. Tapping submit passes the response JSON received under "orderRes" on to
 * OrderDetailAct, while the back key and the title back button both open DiscoverSmallMarketAct.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvolix.hamlet.R;

public class OrderSuccessAct extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_success_act);
		initView();
		setOnclick();
	}
	
	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText(R.string.title_order_success);
	}
	
	private void setOnclick() {
		findViewById(R.id.title_left_btn).setOnClickListener(mOnClickListener);
		findViewById(R.id.submit_tv).setOnClickListener(mOnClickListener);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.title_left_btn) {
				DiscoverSmallMarketAct.start(mContext);
			} else if(v.getId() == R.id.submit_tv) {
				OrderDetailAct.start(mContext, getIntent().getStringExtra("orderRes"));
			}
		}
	};
	
	/**
	 * Without a call to super, the back key does not finish this screen; it only starts
	 * DiscoverSmallMarketAct.
	 */
	@Override
	public void onBackPressed() {
		DiscoverSmallMarketAct.start(mContext);
	}
	
	/**
	 * orderRes is the raw order response string that OrderSubmitAct passes on success.
	 */
	public static void start(Context context, String orderRes) {
		Intent it = new Intent(context, OrderSuccessAct.class);
		it.putExtra("orderRes", orderRes);
		context.startActivity(it);
	}
}
