/*
 * Confirmation screen with a title, an info link that opens the service maintenance list, and
 * exits that lead to the tab screen. The title's left button and the system back key both start
 * TabAct instead of finishing this activity.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.hamlet.R;

public class ServiceMaintainSuccessAct extends BaseAct implements OnClickListener{

	private TextView mLookInfoTv;
	private ImageView mLeftTitleIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_maintain_success_act);
		// initView must run first, because setOnclick dereferences the two fields it fills.
		initView();
		setOnclick();
	}

	private void initView(){
		mLookInfoTv = (TextView)findViewById(R.id.look_info_tv);
		mLeftTitleIv = (ImageView)findViewById(R.id.title_left_btn);

		((TextView)findViewById(R.id.title_text)).setText(R.string.title_service_maintain);
	}
	
	private void setOnclick(){
		mLookInfoTv.setOnClickListener(this);
		mLeftTitleIv.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so the back key never finishes this activity by itself; it only
		// starts TabAct.
		TabAct.startAct(mContext);
	}
	
	@Override
	public void onClick(View v) {
		// Views are compared by identity with the fields found in initView, so only those two
		// views are handled.
		if(v == mLookInfoTv){
			ServiceMaintainListAct.start(mContext);
		} else if(v == mLeftTitleIv){
			TabAct.startAct(mContext);
		}
	}
	

	/**
	 * Plain launcher with no extras.
	 */
	public static void start(Context context) {
		Intent i = new Intent(context,ServiceMaintainSuccessAct.class);
		context.startActivity(i);
	}
	
}
