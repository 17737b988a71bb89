/*
 * Lists the sub-occupations of one main occupation and saves the one the user picks as their
 * career. The main label, its background, the title and the sub-occupation array come from the
 * fragment arguments. Tapping a row posts "career" to the server. On success the reply's modified,
 * coins and career fields are merged into the cached login entry, the entry is written back to
 * disk, and two back-stack entries are popped. The title-bar back button pops only this page.
 */
package com.alvolix.hamlet.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

/**
 * Lists the sub-occupations of the main occupation chosen in OccupationFragment. Picking one saves
 * the career as "main label,sub occupation" and goes back to the profile page.
 */
public class SubOccupationFragment extends BaseFragment {

	ListView subOccupationLv;
	View back;

	String[] subOccupations;
	String headTip;
	String mainOccupationLable;
	int mainLableBgId;
	UserLoginEntry uEntry;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_occupation_ly, null);
		// This runs before initView because the title text and every adapter row read the fields
		// it fills.
		readArguments();
		initView(v);
		return v;
	}

	/**
	 * The keys are the ones OccupationFragment.buildBundle writes.
	 */
	private void readArguments() {
		// With no arguments set, getArguments() returns null and the next line throws.
		Bundle bundle = getArguments();
		subOccupations = bundle.getStringArray("SubOccupationValue");
		headTip = bundle.getString("HeadTip");
		mainOccupationLable = bundle.getString("MainOccupationLable");
		// A missing key gives 0, and setBackgroundResource(0) in the rows then leaves the label
		// with no background.
		mainLableBgId = bundle.getInt("MainLableBgId");
	}

	private void initView(View v) {
		// The page reuses the main occupation layout, so the list is looked up under the
		// mainOccupationLv id.
		subOccupationLv = (ListView) v.findViewById(R.id.mainOccupationLv);
		back = v.findViewById(R.id.title_left_btn);
		((TextView) v.findViewById(R.id.title_text)).setText(headTip);
		setWidgetLsn();
		subOccupationLv.setAdapter(new SubOccupationAdapter(getActivity()));
	}

	private void setWidgetLsn() {
		back.setOnClickListener(onClick);
		subOccupationLv.setOnItemClickListener(onItmLsn);
	}

	/**
	 * The position indexes subOccupations directly, matching the adapter's row order. For example,
	 * main label "建筑" with row "设计" sends "建筑,设计".
	 */
	AdapterView.OnItemClickListener onItmLsn = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// career is stored as a list: the main label first, the sub-occupation second.
			upLoadModifyContentToServer("career", mainOccupationLable + "," + subOccupations[position]);
		}
	};

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == back) {
				popBackStack();
			}
		}
	};

	private void upLoadModifyContentToServer(String key, String value) {
		// The cached entry is read when the row is tapped. Only the three fields copied in
		// onSuccess change; every other field keeps its cached value.
		uEntry = new CacheManager(getActivity()).getUserLoginEntry();
		RequestParams params = new RequestParams();
		params.put(key, value);
		ProgressDlg pDlg = new ProgressDlg(getActivity(), "加载中...");
		new CommonHttpRequest<UserLoginEntry>().postUserSave(params, new RequestCallbackHandler<UserLoginEntry>(getActivity(), pDlg) {
			@Override
			public void onSuccess(UserLoginEntry uuEntry, byte[] data) {
				super.onSuccess(uuEntry, data);
				// Only modified, coins and career are copied from the reply.
				uEntry.modified = uuEntry.modified;
				uEntry.coins = uuEntry.coins;
				uEntry.career = uuEntry.career;
				// The merged entry is saved before the pages are popped, so the profile page reads
				// the new career from the cache.
				saveToDisk(uEntry);
				// Two entries go: this page and the main occupation list, back to the profile.
				getActivity().getSupportFragmentManager().popBackStack();
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
	}

	/**
	 * The entry is wrapped in a new UserLoginItem because CacheManager saves that type. A new
	 * CacheManager is built from the activity on each call.
	 */
	private void saveToDisk(UserLoginEntry uEntry) {
		UserLoginItem uItem = new UserLoginItem();
		uItem.object = uEntry;
		new CacheManager(getActivity()).saveUserLoginCacheToDisk(uItem);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Each row repeats the main label, on its colour, beside one sub-occupation.
	 */
	class SubOccupationAdapter extends BaseAdapter {
		private Context mContext;

		SubOccupationAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// A null array, from a missing argument, gives an empty list instead of throwing here.
			return subOccupations == null ? 0 : subOccupations.length;
		}

		@Override
		public String getItem(int i) {
			return subOccupations[i];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View v, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			if (v == null) {
				// A row is inflated only when no recycled view is passed in. Its holder is kept as
				// the tag, so recycled rows skip findViewById.
				v = LayoutInflater.from(mContext).inflate(R.layout.main_occupation_item_ly, null);
				viewHolder = new ViewHolder();
				viewHolder.occupation_label_tv = (TextView) v.findViewById(R.id.occupation_label_tv);
				viewHolder.mainoccupation_tv = (TextView) v.findViewById(R.id.mainoccupation_tv);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			// The label's background and text are the same on every row; only the sub-occupation
			// text depends on i.
			viewHolder.occupation_label_tv.setBackgroundResource(mainLableBgId);
			viewHolder.occupation_label_tv.setText(mainOccupationLable);
			viewHolder.mainoccupation_tv.setText(subOccupations[i]);
			return v;
		}

		class ViewHolder {
			TextView occupation_label_tv;
			TextView mainoccupation_tv;
		}
	}
}
