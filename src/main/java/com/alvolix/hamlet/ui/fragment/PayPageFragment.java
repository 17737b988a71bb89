package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.uicontroller.PayPageController;

/**
 * 缴费
 * <p>
 * Lists the unpaid bills through PayPageController. The arguments carry the payment type under
 * "Qtype" (0 all, 1 property, 2 heating, 3 parking) and the title string id under "TitleName".
 */
public class PayPageFragment extends BaseFragment {

	private PayPageController mPayPageController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.cost_page_ly, null);
		mPayPageController = new PayPageController();
		// The controller needs this fragment before init, because init already sends the request.
		mPayPageController.setFragment(this);
		mPayPageController.init(getArguments(), v);
		return v;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
