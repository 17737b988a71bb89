package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.uicontroller.PropertyNoticeController;

/**
 * 物业公告
 * <p>
 * The notice list itself is built by PropertyNoticeController; a tapped notice opens
 * PropertyNoticeDetailFragment.
 */
public class PropertyNoticeFragment extends BaseFragment {

	private PropertyNoticeController mNoticeController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.property_notice_ly, null);
		mNoticeController = new PropertyNoticeController();
		// setFragment must come first: initView starts the notice/list request.
		mNoticeController.setFragment(this);
		mNoticeController.initView(v);
		return v;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
