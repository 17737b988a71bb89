package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.uicontroller.CommunityServiceController;

/**
 * 服务: the service tab of the main screen. CommunityServiceController holds the view setup and
 * opens the fee, repair, notice and phone pages.
 */
public class CommunityServiceFragment extends BaseFragment {

	CommunityServiceController sController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The controller needs this fragment before initView wires its click listener.
		sController = new CommunityServiceController();
		sController.setFragment(this);
		View view = inflater.inflate(R.layout.community_service_ly, null);
		sController.initView(view);
		return view;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
