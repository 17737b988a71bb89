/*
 * Shows the signed-in user's head image, nickname, mobile and zone name, all read once in onCreate
 * from the user the app holds.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.constant.Constants;

/** 个人信息: the signed-in user as the app holds it. */
public class InfoAct extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_act);
		((TextView) findViewById(R.id.title_text)).setText("个人信息");
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Read only here, so changes made to the user while this screen is open show after it is
		// reopened.
		User user = getUser_2();
		// The head image loads through the universal image loader, with the rounded display
		// options and the first-display listener from Constants.
		ImageLoader.getInstance().displayImage(user.getmHeadImg(),
				(ImageView) findViewById(R.id.info_act_head_img),
				Constants.image_display_options_rounde_100,
				new Constants.AnimateFirstDisplayListener());
		((TextView) findViewById(R.id.info_act_nickname)).setText(user.getmNickName());
		((TextView) findViewById(R.id.info_act_mobile)).setText(user.getmMobile());
		((TextView) findViewById(R.id.info_act_zone)).setText(user.getmZname());
	}

	public static void StartAct(Context context) {
		Intent i = new Intent(context, InfoAct.class);
		context.startActivity(i);
	}
}
