/*
 * Drills down through a region tree to set the user's "hometown". Each instance lists the children
 * of the "Pid" region (0 without arguments), fetched from util/region whenever the fragment
 * starts. Picking a non-leaf pushes a new instance carrying the child id, the comma-separated path
 * so far and the same range. Picking a leaf posts the full path, updates the cached login entry,
 * clears the back stack and opens ModifyInfoFragment. The path and range travel only through the
 * arguments, so each level builds on what its parent passed.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.RegionEntry;
import com.alvolix.hamlet.data.RegionListEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.ui.adapter.RegionsAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import java.util.List;

import org.apache.http.Header;

public class SecondRegionsFragment extends BaseFragment
{

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Views are bound here, so they exist before onStart triggers the request.
		View v = inflater.inflate(R.layout.city_selected_ly, null);
		initView(v);
		return v;
	}

	private void initView(View v)
	{
		mLv = (ListView) v.findViewById(R.id.mLv);
		back = v.findViewById(R.id.title_left_btn);
		pBr = (ProgressBar) v.findViewById(R.id.progress_dlg);
		TextView title = (TextView) v.findViewById(R.id.title_text);
		title.setText("地区");
		setWidgetLsn();

	}

	private void setWidgetLsn()
	{
		back.setOnClickListener(onClick);
		mLv.setOnItemClickListener(onLsn);
	}

	@Override
	public boolean onBackPressed()
	{
		return false;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The list is fetched on every start, for example after coming back from a deeper level.
		requestRegionsList();
	}

	void addDataToAdapter(List<RegionEntry> rEntry)
	{
		// Rows are appended to the adapter that requestRegionsList just created, so a restart does
		// not duplicate them.
		adapter.addAll(rEntry);
		adapter.notifyDataSetChanged();
	}

	/* 私立控件 */
	ListView mLv;
	View back;
	RegionsAdapter adapter;
	UserLoginEntry uEntry;
	ProgressBar pBr;

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener()
	{

		@Override
		public void onViewClick(View v)
		{
			if (v == back)
			{
				popBackStack();
			}
		}
	};

	AdapterView.OnItemClickListener onLsn = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
		{
			if (adapter != null)
			{
				RegionEntry rEntry = adapter.getItem(position);
				if (!rEntry.isleaf)
				{
					// The child instance gets this region's id as "Pid" and an extended path
					// prefix through buildBundle.
					gotoFragment(buildBundle(rEntry.id, rEntry.name), R.id.mainpage_ly,
							new SecondRegionsFragment(), SecondRegionsFragment.class.getName());
				} else
				{
					// At a leaf the whole accumulated path is sent. For example, "A" then "B" then
					// leaf "C" sends hometown "A,B,C".
					upLoadModifyContentToServer("hometown",
							buildRequestParams(rEntry.name));
				}
			}
		}
	};

	void requestRegionsList()
	{
		// A fresh adapter replaces the old one on each request, which drops rows from any earlier
		// load.
		buildAdapter();
		RequestParams params = new RequestParams();
		// Without arguments the range is "1". With arguments but no "Range" key it is null, and
		// the parameter is then left out.
		String range = buildRange();
		if(!TextUtils.isEmpty(range))
		{
		  params.add("range", range);
		}
		params.add("pid", getPID()+"");
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "util/region", params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				// The progress bar is visible from request start until onFinish, whether the
				// request succeeds or fails.
				super.onStart();
				if (pBr != null)
				{
					pBr.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				if (pBr != null)
				{
					pBr.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data)
			{
				if (data != null && data.length > 0)
				{
					RegionListEntry rEntry = JsonUtilsParser.fromJson(new String(data), RegionListEntry.class);
					if (rEntry != null)
					{
						// A non-empty errmsg is dropped silently, which leaves the list empty.
						if (TextUtils.isEmpty(rEntry.errmsg))
						{
							addDataToAdapter(rEntry.mList);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				// Status 0 means no HTTP response arrived, and only that case shows the network
				// hint.
				if (statusCode == 0)
				{
					ToastHelper.showShort(getActivity(), "请检查您的网络后重试.");
				}
			}

		});
	}

	void buildAdapter()
	{
		adapter = new RegionsAdapter(getActivity());
		mLv.setAdapter(adapter);
	}

	/* 上传用户修改过后的内容 */
	private void upLoadModifyContentToServer(String key, String value)
	{
		// The login entry is re-read when the upload starts, and the success handler writes into
		// this same object.
		uEntry = new CacheManager(getActivity()).getUserLoginEntry();
		RequestParams params = new RequestParams();
		params.put(key, value);
		ProgressDlg pDlg = new ProgressDlg(getActivity(), "加载中...");
		CommonHttpRequest<UserLoginEntry> cReq = new CommonHttpRequest<UserLoginEntry>();
		cReq.postUserSave(params, new RequestCallbackHandler<UserLoginEntry>(getActivity(), pDlg)
		{

			@Override
			public void onSuccess(UserLoginEntry entry, byte[] data)
			{
				super.onSuccess(entry, data);
				// Only hometown, modified and coins are taken from the response. Every other
				// cached field is kept.
				uEntry.hometown = entry.hometown;
				uEntry.modified = entry.modified;
				uEntry.coins = entry.coins;
				saveToDisk(uEntry);
			}
		});
	}

	private void saveToDisk(UserLoginEntry uEntry)
	{
		UserLoginItem uItem = new UserLoginItem();
		uItem.object = uEntry;
		new CacheManager(getActivity()).saveUserLoginCacheToDisk(uItem);
		// Popping inclusively from null removes every region level at once, and ModifyInfoFragment
		// is then opened in its place.
		getActivity().getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		gotoFragment(R.id.mainpage_ly, new ModifyInfoFragment(), ModifyInfoFragment.class.getName());
	}

	int getPID()
	{
		Bundle bundle = getArguments();
		// A missing bundle means the top level, pid 0.
		return bundle != null ? bundle.getInt("Pid") : 0;
	}

	Bundle buildBundle(int pid, String name)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("Pid", pid);
		// The prefix is the prefix this instance received, then this level's name and a comma.
		bundle.putString("RequestParams", buildRequestParams(name) + ",");
		bundle.putString("Range",buildRange());
		return bundle;
	}

	String buildRequestParams(String params)
	{
		Bundle bundle = getArguments();
		// Without arguments the name is returned as is. With them, the parent's prefix is
		// prepended, for example "A," plus "B" gives "A,B".
		return bundle != null ? bundle.getString("RequestParams") + params : params;
	}
	
	String buildRange()
	{
	  Bundle bundle = getArguments();
	  // "1" is the default only at the top level, where there are no arguments. Deeper levels
	  // carry forward what they received.
	  return bundle != null ? bundle.getString("Range") : "1";
	}
}
