package com.alvolix.hamlet.ui;

import android.os.Bundle;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ui.baseactivity.BaseFragmentActivity;
import com.alvolix.hamlet.ui.fragment.LoginModeChooseFragment;

/**
 * 登录界面. Hosts the login pages in R.id.content_frame, starting with the login mode choice.
 */
public class LoginActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_ly);
		// The first page is not put on the back stack, so Back on it closes the activity. A
		// recreated activity gets its pages back from the fragment manager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new LoginModeChooseFragment()).commit();
		}
	}
}
