/*
 * Shows an order-success screen; its button replaces this screen with the order detail screen, and
 * its back button simply pops it.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;

public class MiniMarketSuccessFragment extends BaseFragment {
	private TextView mLookInfoTv;
	private ImageView backBtn;

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		@Override
		public void onViewClick(View v) {
			if (v == mLookInfoTv)
				gotoOrderDtlFrgm();
			else if (v == backBtn) {
				popSelf();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_minimarket_success, null);
		initView(v);
		return v;
	}

	private void initView(View view) {
		mLookInfoTv = (TextView) view.findViewById(R.id.submit_tv);
		backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
		((TextView) view.findViewById(R.id.title_text))
				.setText(R.string.order_success);
		setOnclick();
	}

	private void setOnclick() {
		mLookInfoTv.setOnClickListener(onClick);
		backBtn.setOnClickListener(onClick);
	}

	/**
	 * Pops itself first, then adds MiniMarketOrderInfoFragment with this fragment's own arguments
	 * passed on unchanged, so whatever the caller supplied reaches the detail screen.
	 */
	private void gotoOrderDtlFrgm() {
		popSelf();
		startFragmentByAdd(getArguments(),
				new MiniMarketOrderInfoFragment(), MiniMarketOrderInfoFragment.class);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
