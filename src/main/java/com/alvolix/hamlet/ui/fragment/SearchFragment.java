/*
 * Lets the user search zones by keyword within the city passed in the arguments, list the matches,
 * and pick one. Typing shows or hides the search button. Tapping it sends a GET to zone/search
 * with "cid" and "kw", parses the JSON into a ZoneListEntry and replaces the list contents.
 * Tapping a result posts its id. On success the zone fields are copied into the cached login
 * entry, which is saved together with the zone data and zone history. The flow then either
 * restarts the main activity or moves on to identity choice. Views and listeners are set up only
 * in onViewCreated.
 */
package com.alvolix.hamlet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.cache.ZoneHistoryKey;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.data.ZoneEntry;
import com.alvolix.hamlet.data.ZoneListEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.ui.adapter.AroundCommunityAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.IntentUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.List;

import org.apache.http.Header;

public class SearchFragment extends BaseFragment
{  
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
	// attachToRoot is false because the fragment manager adds the returned view to the container
	// itself.
	View v = inflater.inflate(R.layout.search_community_ly, container, false);

	return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
	super.onViewCreated(view, savedInstanceState);
	// Every view field stays null until this runs, so listeners and the adapter exist only after
	// the view is created.
	initView(view);
    }

    private void initView(View v)
    {
	mSearchResultLv = (ListView) v.findViewById(R.id.mSearchResultLv);
	back = v.findViewById(R.id.title_left_btn);
	feedback_ly = v.findViewById(R.id.feedback_ly);
	keyword_et = (EditText) v.findViewById(R.id.keyword_et);
	search_community = (TextView) v.findViewById(R.id.search_community);
	TextView title = (TextView) v.findViewById(R.id.title_text);
	title.setText("搜索小区");
	// The adapter is created before the listeners are attached, so an item click always finds an
	// adapter to read from.
	buildAdapter();
	setWidgetLsn();
    }

    private void setWidgetLsn()
    {
	back.setOnClickListener(onClick);
	search_community.setOnClickListener(onClick);
	mSearchResultLv.setOnItemClickListener(onItemLsn);
	feedback_ly.setOnClickListener(onClick);
	keyword_et.addTextChangedListener(wLsn);
    }

    AdapterView.OnItemClickListener onItemLsn = new AdapterView.OnItemClickListener()
    {

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{	
	    if(aDapter != null)
	    {
		final ZoneEntry zEntry = aDapter.getItem(position);
		if(zEntry != null)
		{
		  // Only the id goes to the server; the ZoneEntry used afterwards comes from the response,
		  // not from the list row.
		  upLoadZoneToSever(zEntry.id);
		}
	    }
	}

    };
    
    private void upLoadZoneToSever(final int zoneId)
    {
      RequestParams params = new RequestParams();
      params.add("id",zoneId+"");
      CommonHttpRequest<ZoneEntry> cReq = new CommonHttpRequest<ZoneEntry>();
      cReq.postZoneSelect(params, new RequestCallbackHandler<ZoneEntry>(getActivity())
      {
	
	@Override
	public void onSuccess(ZoneEntry zEntry, byte[] data)
	{
	 super.onSuccess(zEntry, data);
	 // The cached login entry is read fresh here and updated in place with five zone fields before
	 // being written back.
	 UserLoginEntry uEntry = new CacheManager(getActivity()).getUserLoginEntry();
	 uEntry.zid = zEntry.id;
	 uEntry.zname = zEntry.name;
	 uEntry.city = zEntry.city;
	 uEntry.status = zEntry.status;
	 uEntry.cid = zEntry.cid;
	 UserLoginItem uItem = new UserLoginItem();
	 uItem.object = uEntry;
	 // The raw response bytes are cached as well as the parsed entry, and the zone is then added
	 // to the history cache.
	 new CacheManager(getActivity()).saveUserLoginCacheToDisk(uItem);
	 new CacheManager(getActivity()).saveZoneCacheToDisk(data);
	 ZoneHistoryKey zKey = new ZoneHistoryKey();
	 zKey.object = zEntry;
	 new CacheManager(getActivity()).saveZoneHistory(zKey);
	 // The branch depends on whether the chosen id equals the cached entry's ozid. If it does, the
	 // main activity is started and an "UpdateHome" message is sent. Otherwise the flow continues
	 // to IDentityChoiceFragment.
	 if(zoneId == uEntry.ozid)
	 {
	  Intent intent = new Intent(getActivity(), AlvoLixMainActivity.class);
	  intent.putExtra("ZoneEntry", zEntry);
	  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  getActivity().startActivity(intent);
	  IntentUtil.sendUpdateMsg(getActivity(), "UpdateHome");
	  // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on this activity's back stack.
	  getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	 }else
	 {
	  gotoFragment(R.id.mainpage_ly, new IDentityChoiceFragment(), IDentityChoiceFragment.class.getName());
	 }
	 
	}
      });
    }

    /**
     * One listener serves three views, and the clicked view is matched by identity against the
     * fields.
     */
    AvoidDoubleClickListener onClick = new AvoidDoubleClickListener()
    {

	@Override
	public void onViewClick(View v)
	{
	    if (v == back)
	    {
		// The keyboard is hidden while the view is still attached, before the fragment is popped.
		CommonUtils.hideVirtualKeyboard(getActivity(), v);
		getActivity().getSupportFragmentManager().popBackStack();
	    } else if (search_community == v)
	    {
		searchCommunity();
		CommonUtils.hideVirtualKeyboard(getActivity(), v);
	    } else if (feedback_ly == v)
	    {
		// The bundle gives FeedBackFragment a hint and a title, and the fragment is added rather
		// than replacing this one.
		gotoFragmentByAdd(buildBundle(), R.id.mainpage_ly, new FeedBackFragment(), FeedBackFragment.class.getName());
	    }
	}
    };
    
    TextWatcher wLsn = new TextWatcher(){

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count)
	{
	  // The whole field is re-read on every change. A whitespace-only entry still shows the
	  // button, which is why searchCommunity trims again before sending.
	  String inputStr = keyword_et.getText().toString();
	  if(TextUtils.isEmpty(inputStr))
	  {
	    search_community.setVisibility(View.GONE);
	  }else
	  {
	    search_community.setVisibility(View.VISIBLE);
	  }
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	  
	}
    };

    /*按关键字搜索小区*/
    void searchCommunity()
    {
	// Trimming turns input such as "  " into an empty keyword, which only shows a toast and sends
	// no request.
	String keyword = keyword_et.getText().toString().trim();
	if (TextUtils.isEmpty(keyword))
	{
	    ToastHelper.showShort(getActivity(), "请输入小区名称...");
	} else
	{
	    RequestParams params = new RequestParams();
	    // "cid" comes from the arguments. It is an empty string when there are no arguments, and
	    // "0" when there are arguments but no "CityId".
	    params.add("cid", buildCityId());
	    params.add("kw", keyword);
	    HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "zone/search", params, new AsyncHttpResponseHandler()
	    {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] data)
		{
		    // An empty body is ignored with no message, and the list keeps its previous results.
		    if (data != null && data.length > 0)
		    {
			ZoneListEntry zLentry = JsonUtilsParser.fromJson(new String(data), ZoneListEntry.class);
			if (zLentry != null)
			{
			 // An empty errmsg is read as success. Otherwise the server's message is shown and the
			 // list is left unchanged.
			 if(TextUtils.isEmpty(zLentry.errmsg))
			 {
			   addDataToAdapter(zLentry.aList);
			 }else
			 {
			    ToastHelper.showShort(getActivity(), zLentry.errmsg);
			 }
			}
		    }
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error)
		{
		    // A status of 0 means no HTTP response came back, so only then is the network hint
		    // shown. Other failures show nothing.
		    if(statusCode == 0)
		    {
			ToastHelper.showShort(getActivity(), "请检查您的网络后重试...");
		    }
		}

	    });
	}

    }
    
    String buildCityId()
    {
      Bundle bundle = getArguments();
      // For example, a CityId of 21 gives "21".
      return bundle !=null ? (bundle.getInt("CityId")+""):"";
    }

    void buildAdapter()
    {
	aDapter = new AroundCommunityAdapter(getActivity());
	// Distance display is turned off for search results.
	aDapter.setIsShowDistWidget(false);
	mSearchResultLv.setAdapter(aDapter);
    }

    void addDataToAdapter(List<ZoneEntry> aList)
    {
	// A null or empty result shows a "not found" toast with the trimmed keyword and keeps the
	// previous rows.
	if (aList != null && aList.size() > 0)
	{
	    if (aDapter != null)
	    {	      
	      // Clearing first makes each search replace the old results instead of appending to them.
	      aDapter.clear();
	      aDapter.addAll(aList);
	      aDapter.notifyDataSetChanged();
	    }
	} else
	{
	    ToastHelper.showShort(getActivity(), "很抱歉,未搜索到"+keyword_et.getText().toString().trim());
	}
    }

    /*私立查找控件*/
    ListView mSearchResultLv;
    View back, feedback_ly;
    EditText keyword_et;
    TextView search_community;
    AroundCommunityAdapter aDapter;

    @Override
    public boolean onBackPressed()
    {
	return false;
    }

    Bundle buildBundle()
    {
	Bundle bundle = new Bundle();
	// "FeedbackHint" and "title" are the two keys passed to FeedBackFragment.
	bundle.putString("FeedbackHint", "请输入您的小区名称");
	bundle.putString("title",getString(R.string.submit_my_community));
	return bundle;
    }
}
