/*
 * Shows the main occupations supplied by MainOccupationAdapter and, when a row is tapped, opens
 * SubOccupationFragment in the mainpage_ly container with a Bundle describing that row. The layout
 * is inflated, looked up and wired in onCreateView, so the list, its adapter and the back button
 * are all in place before any click can arrive.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ui.adapter.MainOccupationAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;

public class OccupationFragment extends BaseFragment {

	ListView mainOccupationLv;
	View back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters from the container are not applied to
		// the root view.
		View v = inflater.inflate(R.layout.main_occupation_ly, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		mainOccupationLv = (ListView) v.findViewById(R.id.mainOccupationLv);
		back = v.findViewById(R.id.title_left_btn);
		((TextView) v.findViewById(R.id.title_text)).setText("职业");
		setWidgetLsn();
		buildAdapter();
	}

	private void setWidgetLsn() {
		back.setOnClickListener(onClick);
		mainOccupationLv.setOnItemClickListener(onItmLsn);
	}

	AdapterView.OnItemClickListener onItmLsn = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The cast holds because buildAdapter is the only place in this class that sets the
			// list's adapter.
			MainOccupationAdapter adapter = (MainOccupationAdapter) parent.getAdapter();
			String[] values = adapter.getSubOccuptionFromTable(position);
			gotoFragment(buildBundle(values, adapter.getItem(position), adapter.getMainOccuptionLable(position),
					adapter.getLabelBgId(position)), R.id.mainpage_ly, new SubOccupationFragment(),
					SubOccupationFragment.class.getName());
		}
	};

	/**
	 * Packs the sub-occupation values, header text, main label and label background resource id
	 * under fixed keys; the receiving fragment must read them with these same key strings.
	 */
	Bundle buildBundle(String[] values, String headTip, String mOlabel,int mLabelBgId) {
		Bundle bundle = new Bundle();
		bundle.putStringArray("SubOccupationValue", values);
		bundle.putString("HeadTip", headTip);
		bundle.putString("MainOccupationLable", mOlabel);
		bundle.putInt("MainLableBgId", mLabelBgId);
		return bundle;
	}

	void buildAdapter() {
		MainOccupationAdapter adapter = new MainOccupationAdapter(getActivity());
		mainOccupationLv.setAdapter(adapter);
	}

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			// Only the back button is given this listener here, so any other view is ignored.
			if (v == back) {
				popBackStack();
			}
		}
	};

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
