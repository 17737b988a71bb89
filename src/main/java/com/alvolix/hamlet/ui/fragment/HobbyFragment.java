/*
 * Lets the user choose up to six hobby labels from a grid and save them to the server.
 * buildAdapter seeds the selection with the cached login entry's hobby list, which aList then
 * shares, and each checkbox click adds or removes its label there. Save joins the labels with
 * commas and posts them under "hobby"; on success it merges the reply into the cached entry,
 * writes it to disk and pops back.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.ui.adapter.HobbyItemAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import java.util.ArrayList;

public class HobbyFragment extends BaseFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.hobby_ly, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		back = v.findViewById(R.id.title_left_btn);
		((TextView) v.findViewById(R.id.title_text)).setText( "兴趣爱好" );
		mHobbyGv = (GridView) v.findViewById(R.id.mHobbyGv);
		saveTv = (TextView) v.findViewById(R.id.title_right_tv);
		saveTv.setText(R.string.save);
		setWidgetLsn();
		buildAdapter();
	}

	private void setWidgetLsn() {
		back.setOnClickListener(onClick);
		saveTv.setOnClickListener(onClick);
	}

	GridView mHobbyGv;
	View back;
	TextView saveTv;

	/**
	 * When a box becomes checked while aList already holds six or more labels, the check is undone
	 * with a toast. Otherwise count moves by one, and going past six also undoes the toggle; aList
	 * changes only when neither limit fires. toggle() does not call this listener again.
	 */
	View.OnClickListener onClt = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			boolean b = cb.isChecked();
			if(b && aList != null && aList.size() > 5) {
				ToastHelper.showShort(getActivity(), "您最多只能选择6个标签哦!");
				cb.toggle();
			} else {
				if (b) {
					count++;
				} else {
					count--;
				}
				if (count > 6) {
					ToastHelper.showShort(getActivity(), "您最多只能选择6个标签哦!");
					cb.toggle();
				} else {
					if(aList == null) aList = new ArrayList<String>();
					String label = cb.getText().toString();
					if(b) {
						aList.add(label);
					} else {
						aList.remove(label);
					}
				}
			}
		}
	};
	/**
	 * Counts clicks made on this screen only; it starts at 0 even when labels arrive preselected
	 * from the cache.
	 */
	int count = 0;

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		@Override
		public void onViewClick(View v) {
			if (v == back) {
				getActivity().getSupportFragmentManager().popBackStack();
			} else if (v == saveTv) {
				String requestParams = HobbyFragment.this.buildHobbyParam();
				// buildHobbyParam returns null when nothing is selected, which TextUtils.isEmpty
				// treats as empty.
				if(TextUtils.isEmpty(requestParams)) {
					ToastHelper.showShort(getActivity(), "请选择您的标签类型!");
				} else {
					upLoadModifyContentToServer("hobby", requestParams);
				}
			}
		}
	};

	void buildAdapter() {
		uEntry = new CacheManager(getActivity()).getUserLoginEntry();
		HobbyItemAdapter adapter = new HobbyItemAdapter(getActivity());
		// aList is the same list object as uEntry.hobby, so click changes edit the cached entry's
		// list directly.
		aList = uEntry.hobby;
		adapter.setHasChoosenValue(aList);
		mHobbyGv.setAdapter(adapter);
		adapter.buildOnClickLsn(onClt);
	}

	private ArrayList<String> aList;
	UserLoginEntry uEntry;

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Joins in selection order with bare commas, so ["a","b"] gives "a,b"; a null or empty list
	 * gives null.
	 */
	String buildHobbyParam() {
		String s = null;
		if(aList != null && aList.size() > 0) {
			int size = aList.size();
			StringBuilder result = new StringBuilder();
			for(int i = 0; i < size; i++) {
				if(result.length() > 0) {
					result.append(",");
				}
				result.append(aList.get(i));
			}
			s = result.toString();
		}
		return s;
	}

	private void upLoadModifyContentToServer(final String key, String value) {
		// Reloaded when null so the success handler has an entry to merge into.
		if(uEntry == null) {
			uEntry = new CacheManager(getActivity()).getUserLoginEntry();
		}
		RequestParams params = new RequestParams();
		params.put(key, value);
		ProgressDlg pDlg = new ProgressDlg(getActivity(), "加载中...");
		new CommonHttpRequest<UserLoginEntry>().postUserSave(params, new RequestCallbackHandler<UserLoginEntry>(getActivity(), pDlg) {
			@Override
			public void onSuccess(UserLoginEntry uuEntry, byte[] data) {
				super.onSuccess(uuEntry, data);
				// Only modified, coins and hobby come from the reply; every other field of the
				// cached entry is kept before it is saved.
				HobbyFragment.this.uEntry.modified = uuEntry.modified;
				HobbyFragment.this.uEntry.coins = uuEntry.coins;
				HobbyFragment.this.uEntry.hobby = uuEntry.hobby;
				saveToDisk(HobbyFragment.this.uEntry);
				HobbyFragment.this.getActivity().getSupportFragmentManager().popBackStack();
			}
		});
	}

	private void saveToDisk(UserLoginEntry uEntry) {
		UserLoginItem uItem = new UserLoginItem();
		uItem.object = uEntry;
		new CacheManager(this.getActivity()).saveUserLoginCacheToDisk(uItem);
	}
}
