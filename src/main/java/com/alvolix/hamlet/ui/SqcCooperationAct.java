/*
 * Business contact screen with two phone rows. Each row reads the number shown in its own TextView
 * and strips every non-digit with getDigit. The result goes through a confirmation dialog in
 * callPhone before a direct call is placed.
 */
package com.alvolix.hamlet.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alvolix.hamlet.R;

import java.util.regex.Pattern;

public class SqcCooperationAct extends BaseAct {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooperation_act);
		initTitle();
	}

	private void initTitle() {

		((TextView) findViewById(R.id.title_text)).setText("商务合作");

		findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// v.findViewById searches only the clicked row's subtree, so each phone TextView must sit
		// inside its row.
		findViewById(R.id.coopration_business_phone_rl).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView phone = (TextView)v.findViewById(R.id.coopration_business_phone_tv);
				callPhone(getDigit(phone.getText().toString()));
			}
		});
		
		findViewById(R.id.community_business_phone_rl).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				TextView phone = (TextView)v.findViewById(R.id.community_business_phone_tv);
				callPhone(getDigit(phone.getText().toString()));
			}
		});
	}
	
	/**
	 * Confirm sits in the negative-button slot and cancel in the neutral one. ACTION_CALL dials
	 * without showing the dialer and needs the CALL_PHONE permission; without it, startActivity
	 * throws SecurityException.
	 */
	private void callPhone(final String phone) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("联系商务");
		builder.setMessage("是否拨打电话:" + phone);
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));  
		        startActivity(intent);
			}
		});
		// A null listener means the button just dismisses the dialog.
		builder.setNeutralButton("取消", null);
		
		builder.create().show();
		
	}
	
	// ----------------------- 获取字符串中的数字
	public String getDigit(String args) {

		// Every character outside 0-9 is removed, so "400-123 4567" becomes "4001234567". Text
		// with no digits yields an empty string, which is still shown and dialled as "tel:".
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(args).replaceAll("").trim();

	}
	
	/**
	 * Plain launcher with no extras.
	 */
	public static void start(Context context) {
		Intent it = new Intent(context, SqcCooperationAct.class);
		context.startActivity(it);
	}

}
