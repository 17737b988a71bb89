package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;

/**
 * 报修成功
 * <p>
 * Shown after a repair request is accepted. The link opens the user's repair list; back returns
 * to the repair menu.
 */
public class SuccessRepairFragment extends BaseFragment {
	private TextView mRepairListTv;
	private ImageView backBtn;

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		@Override
		public void onViewClick(View v) {
			if (v == mRepairListTv) {
				gotoRepairList();
			} else if (v == backBtn) {
				popSelf();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_success_repair, null);
		initView(v);
		return v;
	}

	private void initView(View view) {
		backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
		((TextView) view.findViewById(R.id.title_text)).setText(R.string.property_repair);
		mRepairListTv = (TextView) view.findViewById(R.id.repair_list_tv);
		setOnclick();
	}

	private void setOnclick() {
		mRepairListTv.setOnClickListener(onClick);
		backBtn.setOnClickListener(onClick);
	}

	/**
	 * This page is popped first, so back from the list returns to the repair menu, not here.
	 */
	private void gotoRepairList() {
		popSelf();
		gotoFragmentByAdd(R.id.mainpage_ly, new RepairListFragment(), RepairListFragment.class.getName());
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
