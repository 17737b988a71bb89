/*
 * Lists the zones saved in the local zone history and lets the user pick one, or long-press one to
 * delete it. Picking posts the zone id to the server; on success the returned zone is copied into
 * the cached login entry, the zone cache and the history, then either the main activity is
 * restarted when the id equals the login entry's ozid, or IDentityChoiceFragment is opened. Back
 * finishes the activity when the cached user has a zid of 0 or below, and otherwise pops the
 * fragment stack. Views are looked up in onViewCreated, after onCreateView has inflated the
 * layout.
 */
package com.alvolix.hamlet.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.cache.ZoneHistoryKey;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.data.ZoneEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.ui.adapter.AroundCommunityAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.IntentUtil;

/**
 * 常用小区
 *
 */
public class OftenCommunityFragment extends BaseFragment {

	View back;
	ListView communityList;
	TextView no_community_tv;
	AroundCommunityAdapter aDapter;
	/**
	 * Stored in initView and used later by back() and exitApp(), so those must not run before the
	 * view is created.
	 */
	private FragmentActivity mAct;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.around_community_ly, null);
		return v;
	}

	private void initView(View v) {
		 mAct = getActivity();
		no_community_tv = (TextView) v.findViewById(R.id.no_community_tv);

		back = v.findViewById(R.id.title_left_btn);
		communityList = (ListView) v.findViewById(R.id.communityList);
		// The layout's title and progress views are hidden; the list comes from the local cache,
		// so there is no loading state to show.
		v.findViewById(R.id.title_tv).setVisibility(View.GONE);
		v.findViewById(R.id.progress_dlg).setVisibility(View.GONE);

		buildAdapter();
		setOnClick();
	}

	private void setOnClick() {
		back.setOnClickListener(onClick);
	}

	void buildAdapter() {
		aDapter = new AroundCommunityAdapter(getActivity());
		// Distance widgets are turned off for these history rows.
		aDapter.setIsShowDistWidget(false);
		communityList.setAdapter(aDapter);
		ZoneEntry[] zEntry = new CacheManager(getActivity()).getZoneHistory();
		// Item listeners are attached only when history exists; a null or empty history leaves the
		// list without click handlers and just shows the empty note.
		if (zEntry == null || zEntry.length <= 0) {
			showNothingNote();
		} else {
			communityList.setOnItemClickListener(onItemLsn);
			communityList.setOnItemLongClickListener(onItemLongLsn);
			aDapter.addAll(zEntry);
			aDapter.notifyDataSetChanged();
			hideNothingNote();
		}
	}

	AdapterView.OnItemLongClickListener onItemLongLsn = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
			// With no adapter the long press is still consumed by returning true; a null item
			// returns false, so the press is not consumed.
			if (aDapter != null) {
				ZoneEntry zEntry = aDapter.getItem(position);
				if (zEntry != null) {
					showDelDlg(zEntry);
					return true;
				}
				return false;
			}
			return true;
		}
	};

	private void showDelDlg(final ZoneEntry zEntry) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("提示");
		builder.setMessage("是否删除本条记录");
		// The confirm action sits on the negative button and cancel on the neutral one. Removal
		// deletes from the cache first, then from the adapter, and then sets the empty note from
		// the remaining count, e.g. deleting the only entry leaves a count of 0 and shows the
		// note.
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ZoneHistoryKey zKey = new ZoneHistoryKey();
				zKey.object = zEntry;
				new CacheManager(getActivity()).delZoneHistory(zKey);
				if (aDapter != null) {
					aDapter.remove(zEntry);
					aDapter.notifyDataSetChanged();
					if (aDapter.getCount() <= 0) {
						showNothingNote();
					} else {
						hideNothingNote();
					}
				}
			}
		});
		builder.setNeutralButton("取消", null);
		builder.create().show();
	}

	AdapterView.OnItemClickListener onItemLsn = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (aDapter != null) {
				final ZoneEntry zEntry = aDapter.getItem(position);
				// Nothing local changes here; the selection is stored only after the server reply
				// arrives in onSuccess.
				upLoadZoneToSever(zEntry.id);

			}
		}
	};

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == back) {
				back();
			}
		}
	};

	@Override
	public boolean onBackPressed() {
		back();
		return false;
	}

	private void showNothingNote() {
		no_community_tv.setVisibility(View.VISIBLE);
	}

	private void hideNothingNote() {
		no_community_tv.setVisibility(View.GONE);
	}

	private void back() {
		final CacheManager cacheManager = new CacheManager(mAct);
		UserLoginEntry userLoginEntry = cacheManager.getUserLoginEntry();
		// A null login entry also pops the stack; only a cached entry whose zid is 0 or below
		// finishes the activity.
		if (userLoginEntry != null && userLoginEntry.zid <= 0)
			exitApp();
		else
			mAct.getSupportFragmentManager().popBackStack();
	}

	private void upLoadZoneToSever(final int zoneId) {
		RequestParams param = new RequestParams();
		// The id is sent as a string form field, e.g. zone 42 is posted as id=42.
		param.add("id", "" + zoneId);
		new CommonHttpRequest<ZoneEntry>().postZoneSelect(param, new RequestCallbackHandler<ZoneEntry>(getActivity()) {
			@Override
			public void onSuccess(ZoneEntry zEntry, byte[] data) {
				super.onSuccess(zEntry, data);
				// Copies zid, zname, city, status and cid from the server's zone into the cached
				// login entry and writes it back, so later reads of the login cache see the new
				// zone; skipped when no user is cached.
				UserLoginEntry uEntry = new CacheManager(getActivity()).getUserLoginEntry();
				if (uEntry != null) {
					uEntry.zid = zEntry.id;
					uEntry.zname = zEntry.name;
					uEntry.city = zEntry.city;
					uEntry.status = zEntry.status;
					uEntry.cid = zEntry.cid;
					UserLoginItem uItem = new UserLoginItem();
					uItem.object = uEntry;
					new CacheManager(getActivity()).saveUserLoginCacheToDisk(uItem);
				}

				// The raw response bytes are stored as the zone cache, and the chosen zone is then
				// added to the history.
				new CacheManager(getActivity()).saveZoneCacheToDisk(data);// save zoneEntry to disk
				ZoneHistoryKey zKey = new ZoneHistoryKey();
				zKey.object = zEntry;
				new CacheManager(getActivity()).saveZoneHistory(zKey);
				// When the chosen zone equals ozid, the main activity is started in a new task
				// with the zone as an extra, an "UpdateHome" message is sent through IntentUtil,
				// and the whole back stack is popped inclusively; any other zone moves on to
				// identity choice.
				if (uEntry != null && zoneId == uEntry.ozid) {
					Intent intent = new Intent(getActivity(), AlvoLixMainActivity.class);
					intent.putExtra("ZoneEntry", zEntry);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
					IntentUtil.sendUpdateMsg(getActivity(), "UpdateHome");
					getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}else {
					gotoFragment(R.id.mainpage_ly, new IDentityChoiceFragment(), IDentityChoiceFragment.class.getName());
				}
			}
		});
	}

	private void exitApp(){
		mAct.finish();
	}

}
