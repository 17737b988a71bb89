/*
 * Shows a list of zones in two groups and lets the user pick one. Frequently used zones come from
 * a local cache task, and nearby zones come from a server query made after the first AMap network
 * location fix. The adapter is shared by both groups. Tapping a child posts the zone id and, on
 * success, stores the chosen zone in the app, the user object, preferences and the cache database,
 * then opens TabAct or IdenAct. The counter and mLocatingStopped fields tie locating to the
 * lifecycle: pausing stops it, and resuming restarts it only if no fix has arrived yet.
 */
package com.alvolix.hamlet.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.LocationZoneExpandableListAda;
import com.alvolix.hamlet.asynctask.AsyncTaskListener;
import com.alvolix.hamlet.asynctask.ZoneCacheSelectDescAsyncTask;
import com.alvolix.hamlet.bean.ZonesRes;
import com.alvolix.hamlet.bean.base.Zone;
import com.alvolix.hamlet.db.ZoneCacheDAO;
import com.alvolix.hamlet.db.ZoneCacheModel;
import com.alvolix.hamlet.uilayer.CommonGroup;
import com.alvolix.hamlet.util.DateUtils;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;
import com.alvolix.hamlet.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * One object serves as the listener for location, clicks, the cache task result and the pinned
 * header, so all of these callbacks read and change the same adapter and fields.
 */
public class ZonesLocationAct extends BaseAct implements AMapLocationListener, View.OnClickListener, AsyncTaskListener<List<ZoneCacheModel>>, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    private PinnedHeaderExpandableListView mListView;
    /**
     * Both the cached "常去小区" group and the nearby "附近小区" group are added to this one adapter.
     */
    private LocationZoneExpandableListAda adapter;
    private LocationManagerProxy mLocationManagerProxy; //高德定位用的
    private static final String TAG = "ZonesLocationAct";
    private Random mRandom = new Random();
    /**
     * The cache load starts even without a network, so cached zones can still be listed offline.
     * Locating starts only when a network connection is reported.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.location_zones_act);

        initView();
        setOnclick();
        initZoneCache();
        if (HttpUtil.getInstance().isCanConnectionNetWork(mContext)) {
            init();
        }else{
        	showToast(R.string.common_network_unavailable);
        }
    }
    /**
     * 异步加载常去小区
     */
    private void initZoneCache(){
    	// The task's result comes back through onPostExecute, because this activity registers
    	// itself as the listener.
    	ZoneCacheSelectDescAsyncTask zoneCacheAt = new ZoneCacheSelectDescAsyncTask(mContext);
    	zoneCacheAt.setAsyncTaskListener(this);
        zoneCacheAt.execute();
    }
    private void init() {
    	// This dialog stays up until the nearby-zone request finishes, since its onFinish
    	// dismisses it. It is not dismissed if no fix ever arrives.
    	showProgressDialog(R.string.common_locating);
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.setGpsEnable(false);
        // Requests network-only updates every 1000 ms with a minimum distance of 0. Updates keep
        // arriving until onPause removes them, and counter ensures only the first one is used.
        mLocationManagerProxy.requestLocationData("lbs", 1000, 0, this);
    }

    private void initView() {
        mListView = (PinnedHeaderExpandableListView) findViewById(R.id.mListView);
        adapter = new LocationZoneExpandableListAda(mContext);
        mListView.setAdapter(adapter);
        ((TextView)findViewById(R.id.title_text)).setText(R.string.title_community_select);
    }

    private void setOnclick() {
    	findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
            	Log.e("ZonesLocationAct", "onChildClick");
                boolean result = false;
                // The cast assumes every child in the adapter is a Zone. Returning true only for a
                // non-null zone marks the click as handled.
                Zone zone = (Zone) adapter.getChild(groupPosition, childPosition);
                if (null != zone) {
                	requestZoneSelect(zone.getmId());
                    result = true;
                } else {
                	Log.e("ZonesLocationAct", "异常：选择小区为空");
                }
                return result;
            }
        });
        // Pinned-header callbacks go to getPinnedHeader and updatePinnedHeader below.
        mListView.setOnHeaderUpdateListener(this);
//屏蔽分组点击，分组始终保持展开
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming every group click stops groups from collapsing, so the expansion done
				// by expandAllGroup stays in place.
				return true;
			}
        	
        });
    }
    

    @Override
    public View getPinnedHeader() {
        // 这里设置悬浮的头布局 为自己设置的一个组布局文件
        // 布局中有个一个TextView 他正是悬浮距离上方的组头的TextView， 布局类似系统实现
        ViewGroup headerView = (ViewGroup) View.inflate(this, R.layout.common_group, null);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The empty listener swallows taps on the floating header so they do not reach the row
        // underneath.
        headerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 消费点击，不做处理
            }
        });
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        //根据参数group 位置 对应的组头部 设置布局内容 这里用了一个TextView title_tv
        CommonGroup firstVisibleGroup = (CommonGroup) adapter.getGroup(firstVisibleGroupPos);
        if (firstVisibleGroup != null) {
            TextView textView = (TextView) headerView.findViewById(R.id.title_tv);
            textView.setText(firstVisibleGroup.getName());
        }
    }
    


    /**
     * The plain platform Location overload only logs. Fixes are handled in the AMapLocation
     * overload.
     */
    @Override
    public void onLocationChanged(Location location) {
    Log.e(TAG, "onLocationChanged(Location location)");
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
    /**
     * Counts successful fixes. It is never reset, so at most one nearby-zone request is made
     * during this activity's life.
     */
    private int counter = 0;
    /**
     * Set when onPause tears down locating, and read by onResume to decide whether to start again.
     */
    private boolean mLocatingStopped = false;
	@Override
	public void onLocationChanged(final AMapLocation amapLocation) {
		Log.e(TAG, "onLocationChanged(AMapLocation amapLocation)");
        // An error code of 0 means success. The null check comes first, so getAMapException is
        // never called on a null location.
        if (amapLocation != null&& amapLocation.getAMapException().getErrorCode() == 0) { // 定位成功回调信息，设置相关消息
        	Log.e(TAG, "counter:" + counter);
            // Because of the pre-increment, fix 1 gives 1 and triggers the request, while fixes 2
            // and 3 give 2 and 3 and are ignored.
            if(++counter == 1){
                Handler handler = new Handler();
                // The request is posted to a Handler created on the callback's thread, so it runs
                // after this callback returns.
                handler.post(new Runnable() {
                    public void run() {
                    	requestLocationList(amapLocation.getLongitude(), amapLocation.getLatitude());
                    }
                });
            }
            Log.e("onLocationChanged", amapLocation.getLatitude() + "/" + amapLocation.getLongitude());
        } else if (amapLocation == null) {
            Log.e("AmapErr", "Location ERR: null");
        } else {
            Log.e("AmapErr", "Location ERR:" + amapLocation.getAMapException().getErrorCode());
        }
	}
	 @Override
    public void onPause() {
		super.onPause();
		
        // The proxy is non-null only if init ran, which needs a network at creation. Without it,
        // pausing leaves the flag false and resuming never starts locating.
        if (mLocationManagerProxy != null) {
        	mLocationManagerProxy.removeUpdates(this);
        	mLocationManagerProxy.destroy();
        	mLocatingStopped = true;
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Locating resumes only when it was stopped before the first fix arrived.
		if (mLocatingStopped && counter == 0) {
			// The flag is cleared before init, so a second resume without a pause in between does
			// not start locating again.
			mLocatingStopped = false;
			init();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
    /**
     * Coordinates are sent as decimal strings in the order lng, lat. The locating dialog is
     * dismissed in onFinish whether the request succeeds or fails.
     */
    private void requestLocationList(double lng, double lat) {
        RequestParams params = new RequestParams();
        params.add("lng", String.valueOf(lng));
        params.add("lat", String.valueOf(lat));
        Log.e(TAG, params.toString());
        HttpUtil.getInstance().get(mContext, "https://api.zones.example/zone/v2/list", params, new JsonHttpResponseHandler() {

            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e(TAG, response.toString());
                if (statusCode == 200) {
                    // Only status 200 is parsed. The JSON object is turned back into a string and
                    // mapped onto ZonesRes.
                    ZonesRes bean = JsonUtilsParser.fromJson(response.toString(), ZonesRes.class);
                    if (null != bean) {
                    	Log.e(TAG, bean.toString());
                        updateDataToView(bean);
                    }else{
                    	Log.e(TAG, "异常：没有请求到数据");
                    }
                }else{
                	Log.e(TAG, "statusCode" + statusCode);
                }
            }

            @Override
            public void onFinish() {
                dissProgressDialog();
            }
        });
    }

    private void updateDataToView(ZonesRes bean) {
        // A null or empty zone list adds no group, so only the cached group, if any, appears.
        if (null != bean.getZones() && bean.getZones().size() >=1) {
        	Log.e(TAG, "updateDataToView");
            adapter.addAll(new CommonGroup("附近小区"), bean.getZones());
            expandAllGroup();
        } else {
        	Log.e(TAG, "异常：没有获取附近小区");
        }
    }

    /*
     * 请求选择小区接口
     */
    private void requestZoneSelect(String id) {
    	Log.e(TAG, "requestZoneSelect");
        RequestParams params = new RequestParams();
        // The token is read from preferences and defaults to an empty string when none was ever
        // stored.
        params.add("_xsrf", PreferenceUtils.getPrefString(mContext,"_xsrf",""));
        params.add("id", id);
        
        HttpUtil.getInstance().post(mContext, "https://api.zones.example/zone/select", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                	Log.e(TAG, new String(responseBody));
                    // A successful selection and a rejection are both parsed into a Zone. A
                    // rejection fills the error code and message fields instead.
                    Zone zone = JsonUtilsParser.fromJson(new String(responseBody), Zone.class);
                    if (null == zone) {
                    	Log.e(TAG, "异常：没有请求到数据");
                    	return;
                    }
                    if(StringUtils.isEmpty(zone.getmErrCode())){ //如果错误代码返回为空才进行其他操作
                    	Log.e(TAG, zone.toString());
                    	boolean isCertificateZone = false; //是否认证过小区 true认证过 false跳转认证
                    	// If the selected id matches the user's stored certified-zone id, the user
                    	// is treated as already certified and goes to the home tab. Otherwise the
                    	// user goes to the identification screen.
                    	if(zone.getmId().equals(getUser_2().getmOzid())){
                    		isCertificateZone = true;
                    	}
                        // The zone is saved to the app, then the in-memory user, then preferences
                        // and the database, and only after that does navigation start. The next
                        // screen therefore sees the new zone.
                        getApp().setZone(zone);
                        //保存选择的小区到内存
                        getUser_2().setmZid(zone.getmId());
                        getUser_2().setmZname(zone.getmName());
                        getUser_2().setCid(zone.getmCid());
                        getUser_2().setSelectZoneBgImg(zone.getmBgImg());
                        //保存选择的小区到cache
                        PreferenceUtils.setPrefString(mContext, "cache_user_cid", zone.getmCid());
                        PreferenceUtils.setPrefString(mContext, "cache_user_zid", zone.getmId());
                        PreferenceUtils.setPrefString(mContext, "cache_zone_name_data", zone.getmName());
                        PreferenceUtils.setPrefString(mContext, "cache_zone_status_data", zone.getStatus());
                        PreferenceUtils.setPrefString(mContext, "cache_select_zone_bg_img", zone.getmBgImg());
                        
                        // The returned row id is ignored. A failed insert is only logged and does
                        // not block navigation.
                        persistentZoneCache(zone, headers);
                        Log.e(TAG, "onSuccess end");
                        
                        if(isCertificateZone){ //如果本次选择的小区等于已认证小区，为老用户
                        	TabAct.startActRequestHome(mContext, zone.getmId());
                        }else{
                        	IdenAct.StartAct(mContext);
                        }
                    }else{
                    	T.showLong(mContext, zone.getmErrMsg());
                    }
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only failures whose message contains "timed out" show a toast. Any other failure
                // just dismisses the dialog in onFinish.
                if (error != null && error.getMessage() != null && error.getMessage().indexOf("timed out") > -1) {
                    Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                dissProgressDialog();
            }
        });
    }
    
    /**
     * This is called after each group is added, because a newly added group starts collapsed.
     * Groups that are already open are skipped.
     */
    private void expandAllGroup() {
    	Log.e(TAG, "expandAllGroup" + mListView.getCount());
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
        	if(!mListView.isGroupExpanded(i)){
        		mListView.expandGroup(i);
        	}
        }
    }
	/**
	 * Each cache row becomes a Zone with only a name and an id set. These two fields are all the
	 * list and the select request need.
	 */
	@Override
	public void onPostExecute(List<ZoneCacheModel> result) {
		List<Zone> zones = new ArrayList<Zone>();
		for(ZoneCacheModel model : result){
			Zone zone = new Zone();
			zone.setmName(model.getName());
			zone.setmId(model.getZone_id());
			zones.add(zone);
		}
        // An empty cache adds no group, so no empty "常去小区" header appears.
        if (!zones.isEmpty()) {
        	Log.e(TAG, "本地小区缓存有数据");
            adapter.addAll(new CommonGroup("常去小区"), zones);
            expandAllGroup();
        }
	}
	   /*持久化小区缓存数据到数据库*/
    private long persistentZoneCache(Zone zone, Header[] headers){
        ZoneCacheDAO dao = new ZoneCacheDAO(mContext);
        dao.openToWrite();

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", zone.getmName());
        // Each cache row records the current user's id, so rows are tied to the user who made the
        // selection.
        contentValues.put("user_id",getUser_2().getmId());
        contentValues.put("zone_id", zone.getmId());
        contentValues.put("last_date", DateUtils.getTimeFromHeaders(headers));
        long l = -1;
        try{
            l = dao.insert(contentValues);
        }catch (Exception e){
        	Log.e(TAG, "异常：数据库插入小区失败" + e.getMessage());
        }finally {
            if(null != dao){
                dao.close();
            }
        }
        return l;
    }
    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e(TAG, "onKeyDown");
		// Back while a progress dialog is showing only closes the dialog and consumes the key, so
		// the activity stays. Nothing here cancels the request that is still running.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Log.e(TAG, "onKeyDown1");
			if(isShowProgressDialog()){
				Log.e(TAG, "onKeyDown2");
				dissProgressDialog();
				return true;
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts the screen with an Intent that carries no extras. All data is loaded after it opens.
	 */
	public static void StartAct(Context mContext){
		Intent i = new Intent(mContext, ZonesLocationAct.class);
		mContext.startActivity(i);
	}
}
