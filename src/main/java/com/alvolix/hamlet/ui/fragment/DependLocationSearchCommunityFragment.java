/*
 * Lists communities near the device. When the view is created, it starts AMap location updates. A
 * later usable fix sends its longitude and latitude to the zone/v2/list endpoint, and the result
 * fills AroundCommunityAdapter. Three fields gate this lookup: they skip the first fix, allow one
 * request in flight, and block requests once a list has loaded. A successful load also stops
 * location updates. Tapping a row posts the chosen zone id and writes the zone into the cached
 * login entry, the zone cache and the zone history. It then either restarts the main activity or
 * moves on to IDentityChoiceFragment.
 */
package com.alvolix.hamlet.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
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
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.IntentUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.List;

import org.apache.http.Header;

public class DependLocationSearchCommunityFragment extends BaseFragment implements AMapLocationListener{
    
    ListView communityList;
    View back;
    AroundCommunityAdapter adapter;
    ProgressBar progress_dlg;
    
    LocationManagerProxy mLocMgrProxy;
    /**
     * Casts the adapter item at the clicked position to ZoneEntry and sends only its id.
     */
    private AdapterView.OnItemClickListener lsn = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            upLoadZoneToSever(((ZoneEntry)adapter.getItem(position)).id);
        }
    };

    AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
        
        @Override
        public void onViewClick(View v) {
            if (v == back) {
                popSelf();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container.
        View v = inflater.inflate(R.layout.around_community_ly, null);
        return v;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
    
    private void initView(View v){
    	startLocation();
    	// Both title bars show only when the fragment was given arguments, whatever those
    	// arguments contain.
    	int visibility = getArguments() != null ? View.VISIBLE : View.GONE;
    	v.findViewById(R.id.title_ly).setVisibility(visibility);
    	v.findViewById(R.id.title_lable_ly).setVisibility(visibility);
    	back = v.findViewById(R.id.title_left_btn);
    	communityList = (ListView) v.findViewById(R.id.communityList);
    	TextView title_text = (TextView) v.findViewById(R.id.title_text);
    	title_text.setText(R.string.choose_community);
    	progress_dlg = (ProgressBar) v.findViewById(R.id.progress_dlg);

        buildAdapter();
        setWidgetListener();
    }
    
    void buildAdapter(){
    	adapter = new AroundCommunityAdapter(getActivity());
    	communityList.setAdapter(adapter);
    }

    private void setWidgetListener() {
        back.setOnClickListener(onClick);
        communityList.setOnItemClickListener(lsn);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
    
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The proxy is cleared so that a new view calls startLocation again. locationCount,
		// requestPending and listLoaded keep their values across view recreation.
		stopLocation();
		mLocMgrProxy = null;
	}
	
	private void startLocation(){
		if(mLocMgrProxy == null){
			mLocMgrProxy = LocationManagerProxy.getInstance(getActivity());
			// Asks the AMap "lbs" provider for a fix every 1000 ms with no minimum distance, and
			// delivers each fix to this fragment's listener methods.
			mLocMgrProxy.requestLocationData("lbs", 1000, 0, this);
		}
	}
	
	private void stopLocation(){
		if(mLocMgrProxy != null){
			mLocMgrProxy.removeUpdates(this);
			mLocMgrProxy.destroy();
		}
	}
	
    
    // The first successful location fix is skipped; later ones trigger the lookup.
    private int locationCount = 0;
    /**
     * True from the moment a lookup is scheduled until its HTTP request finishes, so fixes that
     * arrive in between do not start a second request.
     */
    private boolean requestPending = false;
    /**
     * Set only after a response parses with no errmsg. From then on, no more lookups are made.
     */
    private boolean listLoaded = false;
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only fixes whose AMap error code is 0 count. A failed fix neither advances locationCount
        // nor triggers anything.
        if(location != null &&  location.getAMapException().getErrorCode() == 0){
            // The post-increment compares the old value. The first good fix sees 0, becomes 1 and
            // is skipped. The second good fix sees 1 > 0 and schedules the lookup, provided
            // nothing is pending and no list has loaded. For example, with fixes at 0 s and 1 s,
            // the request goes out after the 1 s fix.
            if(locationCount++ > 0 && !requestPending && !listLoaded){
                requestPending = true;
                // requestPending is set before posting, so fixes that arrive before the Runnable
                // runs on this thread's Looper are ignored.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        reqeusetCommunityDependLonLat(location.getLongitude(),location.getLatitude());
                    }
                });
            }
        }
    }

    /**
     * Required by the listener interface. The AMapLocation overload above is the one that does the
     * work, and the provider callbacks below are empty too.
     */
    @Override
    public void onLocationChanged(Location location) {
        
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        
    }

    @Override
    public void onProviderEnabled(String provider) {
        
    }

    @Override
    public void onProviderDisabled(String provider) {
        
    }
	
	private void reqeusetCommunityDependLonLat(double log,double lat) {
        RequestParams params = new RequestParams();
        // Coordinates go out as decimal strings made by string concatenation, with lng first and
        // then lat.
        params.add("lng", ""+log);
        params.add("lat", ""+lat);
        HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl()+"zone/v2/list", params, new AsyncHttpResponseHandler() {
        	@Override
        	public void onStart() {
        	    if(progress_dlg != null){
        	        progress_dlg.setVisibility(View.VISIBLE);
        	    }
        		super.onStart();
        	}
        	
        	@Override
        	public void onFinish() {
              // onFinish runs after both success and failure. Clearing the flag here lets the next
              // location fix retry after a failed, empty or error response.
              requestPending = false;
              if(progress_dlg != null){
                  progress_dlg.setVisibility(View.GONE);
              }
        		super.onFinish();
        	}
        	
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // An empty body loads nothing and leaves listLoaded false, so a later fix retries
                // the request.
                if(responseBody != null && responseBody.length > 0){
                    ZoneListEntry zEntry = JsonUtilsParser.fromJson(new String(responseBody),ZoneListEntry.class);
                    if(zEntry != null){
                    	// A non-empty errmsg shows a toast and does not mark the list as loaded,
                    	// so later fixes keep retrying.
                    	if(!TextUtils.isEmpty(zEntry.errmsg)){
                    		ToastHelper.showShort(getActivity(), zEntry.errmsg);
                    	}else{
                            listLoaded = true;
                            addDataToAdapter(zEntry.aList);
                            // Location stops only once a list is shown. listLoaded already blocks
                            // any further request.
                            stopLocation();                    		
                    	}
                    }
                }
            }

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				ToastHelper.showShort(getActivity(), "加载失败...");
			}
        });
	}

	private void addDataToAdapter(List<ZoneEntry> aList) {
		// addAll appends, but the listLoaded gate means only one successful response ever reaches
		// here per fragment instance.
		adapter.addAll(aList);
		adapter.notifyDataSetChanged();
	}
	
    /**
     * Posts the zone id and, on success, makes the returned zone the user's current zone in every
     * cache before it navigates.
     */
    private void upLoadZoneToSever(final int zoneId){

        RequestParams params = new RequestParams();
        params.add("id", ""+zoneId);
        CommonHttpRequest<ZoneEntry> mRequest = new CommonHttpRequest<ZoneEntry>();
        mRequest.postZoneSelect(params, new RequestCallbackHandler<ZoneEntry>(getActivity()) { 
            @Override
            public void onSuccess(ZoneEntry zEntry,byte[] responseBody) {
                super.onSuccess(zEntry,responseBody);
                
                // Needs a cached login entry. The zone id, name, city, status and cid from the
                // response overwrite the matching fields.
                UserLoginEntry uEntry = new CacheManager(getActivity()).getUserLoginEntry();
                uEntry.zid = zEntry.id;
                uEntry.zname = zEntry.name;
                uEntry.city = zEntry.city;
                uEntry.status = zEntry.status;
                uEntry.cid = zEntry.cid;
                
                UserLoginItem uItem = new UserLoginItem();
                uItem.object = uEntry;
                // The updated login entry, the raw zone response and the history entry are saved
                // through separate CacheManager instances, in that order.
                new CacheManager(getActivity()).saveUserLoginCacheToDisk(uItem);
                new CacheManager(getActivity()).saveZoneCacheToDisk(responseBody);
                
                ZoneHistoryKey zKey = new ZoneHistoryKey();
                zKey.object = zEntry;
                new CacheManager(getActivity()).saveZoneHistory(zKey);

                // If the chosen id equals ozid, which is left untouched above, this starts the
                // main activity with the zone and a new-task flag. It then sends UpdateHome and
                // pops the whole back stack inclusively. Any other id goes on to
                // IDentityChoiceFragment in mainpage_ly.
                if(zoneId == uEntry.ozid){
                    Intent intent = new Intent(getActivity(),AlvoLixMainActivity.class);
                    intent.putExtra("ZoneEntry", zEntry);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    IntentUtil.sendUpdateMsg(getActivity(), "UpdateHome");
                    final FragmentManager fManager = getActivity().getSupportFragmentManager();
                    fManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }else{
                    gotoFragment(R.id.mainpage_ly,new IDentityChoiceFragment(), IDentityChoiceFragment.class.getName());
                }
            }
        }); 
    }

}
