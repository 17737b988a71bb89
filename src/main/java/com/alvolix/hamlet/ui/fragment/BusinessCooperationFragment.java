/*
 * Shows a business-cooperation screen with two phone entries that each start a call through
 * PhoneUtil, plus a title-bar back button that pops the back stack. onCreateView inflates the
 * layout and initView looks up the views, sets the title and attaches one shared click listener
 * that tells the three views apart by reference.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.PhoneUtil;

public class BusinessCooperationFragment extends BaseFragment {
	View community_business_phone;
	View business_cooperation_phone;
	View back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.business_cooperation_ly, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		community_business_phone = v.findViewById(R.id.community_business_phone);
		business_cooperation_phone = v.findViewById(R.id.business_cooperation_phone);
		back = v.findViewById(R.id.title_left_btn);
		TextView title = (TextView) v.findViewById(R.id.title_text);
		title.setText(R.string.business_cooperation);

		setWidgetListener();
	}
	
	private void setWidgetListener() {
		community_business_phone.setOnClickListener(onClick);
		business_cooperation_phone.setOnClickListener(onClick);
		back.setOnClickListener(onClick);
	}
	
	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		
		@Override
		public void onViewClick(View v) {
			// Compares by reference against the fields that initView fills, so initView must run
			// before any click can be handled.
			if (v == community_business_phone) {
				PhoneUtil.gotoCall(getActivity(), "13800000000");
			} else if (v == business_cooperation_phone) {
				PhoneUtil.gotoCall(getActivity(), "010-00000000");
			} else if (v == back) {
				popBackStack();
			}
		}
	};


	/**
	 * Returns false because nothing on this screen is edited; CameraRepairFragment instead returns
	 * true when it shows its quit prompt.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}

}
