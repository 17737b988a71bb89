package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;

/**
 * 帮助
 * <p>
 * Help menu from the about page. Its disclaimer row opens the bundled disclaimer page in
 * AboutSqcCommonFragment.
 */
public class SqcHelpFragment extends BaseFragment {

	/** The disclaimer is a bundled asset, so it loads offline. */
	private static final String DISCLAIMER_URL = "file:///android_asset/html/Disclaimer.html";

	View back;
	View disclaimer_ly;

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == back) {
				popBackStack();
			} else if (v == disclaimer_ly) {
				gotoFragment(buildBundle(), R.id.mainpage_ly, new AboutSqcCommonFragment(),
						AboutSqcCommonFragment.class.getName());
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.help_ly, null);
		initView(v);
		return v;
	}

	void initView(View v) {
		back = v.findViewById(R.id.title_left_btn);
		((TextView) v.findViewById(R.id.title_text)).setText(R.string.help);
		disclaimer_ly = v.findViewById(R.id.disclaimer_ly);
		setWidgetListener();
	}

	private void setWidgetListener() {
		back.setOnClickListener(onClick);
		disclaimer_ly.setOnClickListener(onClick);
	}

	/**
	 * AboutSqcCommonFragment reads the page under "URL" and the title resource under "TitleId".
	 */
	Bundle buildBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("URL", DISCLAIMER_URL);
		bundle.putInt("TitleId", R.string.disclaimer);
		return bundle;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
