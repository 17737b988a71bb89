/*
 * Shows a province and city picker whose regions come from a server request and are sorted by
 * pinyin, with an option to jump back to the user's own zone or a recently viewed one. onCreate
 * starts AsyncTaskSelectZoneCache to read this user's recent zone history from the local database.
 * Its result either builds a history header through uiRefreshZoneCache or is skipped, and both
 * paths then call requestCity, so the region list is requested once per creation. notifyData turns
 * the response into sorted SortModel rows held in sourceDateList and a new SortAdapter. Tapping a
 * region opens AreaSelectedAct; tapping a zone header posts to the zone-select endpoint, stores
 * the returned zone in the app, user and preferences, and moves on to the next screen.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.Regions;
import com.alvolix.hamlet.bean.base.Region;
import com.alvolix.hamlet.bean.base.Zone;
import com.alvolix.hamlet.constant.Role;
import com.alvolix.hamlet.db.ZoneCacheDAO;
import com.alvolix.hamlet.db.ZoneCacheModel;
import com.alvolix.hamlet.util.CharacterParser;
import com.alvolix.hamlet.sortlistview.ClearEditText;
import com.alvolix.hamlet.sortlistview.PinyinComparator;
import com.alvolix.hamlet.widget.SideBar;
import com.alvolix.hamlet.sortlistview.SortAdapter;
import com.alvolix.hamlet.sortlistview.SortModel;
import com.alvolix.hamlet.util.DensityUtil;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.pinyin.PinYinUtils;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.Header;

/** 省市选择 */
public class CitySelectedAct extends BaseAct {
    private static final String TAG = "CitySelectedAct";
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;
    /** 汉字转换成拼音的类 */
    private CharacterParser characterParser;
    /**
     * Region rows in display order; stays null until notifyData runs after a successful city
     * request, and the list click handler indexes into it with header-adjusted positions.
     */
    private List<SortModel> sourceDateList = null;
    /** 根据拼音来排列ListView里面的数据类 */
    private PinyinComparator pinyinComparator;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity (the
     * main thread); a message with what 0 refreshes the adapter there and any other what is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_select_act);
        // 首先查数据库！
        new AsyncTaskSelectZoneCache().execute();
        initTitle();
        initViews();
        // Runs after initViews, so its list click listener replaces the toast listener set there,
        // because a ListView keeps only one OnItemClickListener.
        setOnclick();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setOnclick() {
        // Same back action initTitle already attaches; setting it again only replaces that
        // listener.
        findViewById(R.id.title_left_btn).setOnClickListener( //
                new View.OnClickListener() {

                    public void onClick(View v) {
                        finish();
                    }
                });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "position:" + position);
                Log.e(TAG, "id:" + id);
                // 减去列表头部（历史小区等）的数量
                int newPos = position - sortListView.getHeaderViewsCount();
                Log.e(TAG, "newPos:" + newPos);
                // Example: with the return-home and history headers both present, position 2 gives
                // newPos 0, the first region; that row's region id and the fromAuth extra (default
                // false) go to AreaSelectedAct.
                SortModel sm = sourceDateList.get(newPos);
                if (sm != null) {
                    Log.e(TAG, "参数rid:" + sm.getId());
                    AreaSelectedAct.start(mContext, sm.getId(), getIntent().getBooleanExtra("fromAuth", false));
                }

            }

        });

    }

    private void initTitle() {
        findViewById(R.id.title_left_btn).setOnClickListener( //
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText("省市选择");
    }

    private void initViews() {

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        String role = getApp().getUser_2().getmRole();
        // Added here, synchronously in onCreate, so this header always sits above the history
        // header that the background task adds later.
        if (!TextUtils.isEmpty(role) && !Role.ANONY.getValue().equals(role)) { // 未登录用户，不用显示此项
            Log.e(TAG, "role:" + role);
            addBackMyZone();
        } else {
            Log.e(TAG, "null or 0 role:" + role);
        }

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                // getPositionForSection returns an index into the adapter data, which excludes
                // headers, so the header count is added back; -1 means no region starts with that
                // letter, and a null adapter means the region list has not arrived yet. Example:
                // first C row at data index 4 with one header scrolls to list position 5.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                }

            }
        });

        // Only shows the tapped name as a toast; setOnclick, called later in onCreate, replaces
        // this listener.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                Toast.makeText(getApplication(), ((SortModel) adapter.getItem(position)).getName(), Toast.LENGTH_SHORT)
                        .show();
            }

        });

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        // The filter box stays hidden, so the list always shows the whole sourceDateList.
        mClearEditText.setVisibility(View.GONE);

    }

    /**
     * 为ListView填充数据
     * 
     * @param date
     * @return
     */
    private List<SortModel> filledData(String[] date) {
        // Builds name-only rows without ids; the section letter is the uppercased first pinyin
        // letter, so pinyin "beijing" gives "B", and anything outside A to Z falls into "#".
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 规范省市地区包装为sortModel
     * 
     * @param region
     * @return
     */
    private List<SortModel> filledData(Region[] region) {
        // Keeps each region's id so a tap can pass it on. Unlike the String[] overload, the first
        // pinyin letter is not uppercased before the [A-Z] test, so only an uppercase letter gives
        // a section and anything else becomes "#".
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < region.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(region[i].getName());
            sortModel.setId(region[i].getId());
            // 汉字转换成拼音
            String pinyin = null;
            try {
                pinyin = PinYinUtils.formatToPinYin(region[i].getName());
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }

            String sortString = pinyin.substring(0, 1);
            Log.e(TAG, "pinying:" + pinyin);
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
                // 重庆固定归入C
                if (region[i].getName().equals("重庆") || region[i].getName().equals("重庆市")) {
                    Log.e(TAG, "过滤重庆");
                    sortModel.setSortLetters("C");
                }
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }

        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * 
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Empty or null input reuses sourceDateList itself, so the sort below reorders the source
        // list in place; otherwise a row matches when its name contains the input or its full
        // pinyin starts with it, so "bei" matches a name whose pinyin is "beijing".
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name)
                        .startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // updateListView swaps the adapter's data, but only notifyData creates the adapter, so
        // that must have run first.
        adapter.updateListView(filterDateList);
    }

    /**
     * Opens the screen without the fromAuth extra, which every reader here then takes as false.
     */
    public static void StartAct(Context mContext) {
        Intent i = new Intent(mContext, CitySelectedAct.class);

        mContext.startActivity(i);
    }

    /**
     * fromAuth decides where a history-zone selection leads and is forwarded to AreaSelectedAct
     * when a region is tapped.
     */
    public static void StartAct(Context mContext, boolean fromAuth) {
        Intent i = new Intent(mContext, CitySelectedAct.class);
        i.putExtra("fromAuth", fromAuth);
        mContext.startActivity(i);
    }

    /** 请求城市 */
    private void requestCity() {
        RequestParams params = new RequestParams();
        params.add("type", "2");
        params.add("group", "1");
        Log.e(TAG, params.toString());
        // showProgressDialog in onStart is paired with dissProgressDialog in onFinish, which runs
        // on every outcome, including the early returns inside onSuccess.
        HttpUtil.getInstance().get(mContext, "https://api.neighborhood.example/util/region", params,
                new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any status other than 200 leaves the list as it was.
                if (statusCode == 200) {

                    String result = new String(responseBody);
                    Log.e(TAG, result);
                    Regions regions = JsonUtilsParser.fromJson(result, Regions.class);
                    // A body that does not parse returns silently; onFinish still dismisses the
                    // progress dialog.
                    if (regions == null) {
                        return;
                    }
                    // An empty error code is the success signal; an empty or missing region array
                    // keeps the current list instead of clearing it.
                    if (TextUtils.isEmpty(regions.getErrCode())) {
                        Log.e(TAG, regions.toString());
                        if (regions != null && regions.getRegions() != null && regions.getRegions().length > 0) {
                            notifyData(regions.getRegions());
                        }

                    } else {
                        Toast.makeText(mContext, regions.getErrMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                Log.e(TAG, "onFailure:" + throwable.getMessage());
                dissProgressDialog();
                // java.net.SocketTimeoutException: Read timed out
                if (throwable.getMessage() != null && throwable.getMessage().indexOf("timed out") > -1) {
                    Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFinish() {
                dissProgressDialog();
            }

        });

    }

    private void notifyData(Region[] regions) {
        // Each call replaces the data and builds a new SortAdapter, so the sidebar and click
        // handler see the latest list; header views already added stay in front of it.
        sourceDateList = filledData(regions);

        // 根据a-z进行排序源数据
        Collections.sort(sourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, sourceDateList);
        sortListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 小区登录接口（回到我的小区）
     */
    private void requestZoneSelect() {
        Log.e(TAG, "requestZoneSelect()");
        // Sends the user's own ozid instead of the current zid that history selections overwrite,
        // so this always returns to that one zone.
        final String ozid = getUser_2().getmOzid();

        RequestParams params = new RequestParams();
        // The _xsrf value saved in preferences is posted along with the id, falling back to the
        // empty default when nothing is stored.
        params.add("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", ""));
        params.add("id", ozid);
        Log.e(TAG, "ozid:" + ozid);

        HttpUtil.getInstance().post(mContext, "https://api.neighborhood.example/zone/select", params,
                new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    Log.e(TAG, new String(bytes));
                    Zone zone = JsonUtilsParser.fromJson(new String(bytes), Zone.class);
                    // On success the zone becomes the app's current zone and the user's zid and
                    // zname, and three preference keys store its id, name and status.
                    if (StringUtils.isEmpty(zone.getmErrCode())) {

                        getApp().setZone(zone);
                        getUser_2().setmZid(zone.getmId());
                        getUser_2().setmZname(zone.getmName());
                        PreferenceUtils.setPrefString(mContext, "cache_user_zid", zone.getmId());
                        // An empty zone id is only logged; it is still saved and used below.
                        if (TextUtils.isEmpty(zone.getmId())) {
                            Log.e(TAG, "异常：zid为空");
                        }
                        PreferenceUtils.setPrefString(mContext, "cache_zone_name_data", zone.getmName());
                        PreferenceUtils.setPrefString(mContext, "cache_zone_status_data", zone.getStatus());

                        // 小区id个推
                        com.igexin.sdk.Tag tZid = new com.igexin.sdk.Tag();
                        tZid.setName("zid_" + zone.getmId());
                        com.igexin.sdk.Tag[] tags = new com.igexin.sdk.Tag[] { tZid };
                        PushManager.getInstance().setTag(mContext, tags);

                        // Opens the home tab for the selected zone id.
                        TabAct.startActRequestHome(mContext, zone.getmId());
                    } else {
                        // A server error shows its message and the user stays on this screen.
                        T.showLong(mContext, zone.getmErrMsg());

                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e(TAG, String.valueOf(throwable.getMessage()));
                dissProgressDialog();
                // java.net.SocketTimeoutException: Read timed out
                if (throwable.getMessage() != null && throwable.getMessage().indexOf("timed out") > -1) {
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
     * 最新 回到我的小区
     */
    private void addBackMyZone() {
        // The root uses AbsListView.LayoutParams because it becomes a ListView header, while its
        // single TextView uses LinearLayout params.
        LinearLayout backMyLinearlayout = new LinearLayout(mContext);
        backMyLinearlayout.setOrientation(LinearLayout.VERTICAL);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        backMyLinearlayout.setLayoutParams(lp);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.LEFT;
        // A bottom gap of 12, passed through DensityUtil.dip2px, separates this item from whatever
        // follows it in the list.
        lp2.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 12)); // int left, int top, int right, int bottom

        TextView tv = new TextView(mContext);
        tv.setLayoutParams(lp2);

        tv.setText("回到我的小区");

        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setBackgroundResource(R.drawable.common_item_level2_selector);
        tv.setPadding(DensityUtil.dip2px(mContext, 24), DensityUtil.dip2px(mContext, 18), 0,
                DensityUtil.dip2px(mContext, 18));
        tv.setTextColor(getResources().getColor(R.color.zone_cache_text));
        // Tapping calls the no-argument requestZoneSelect, which posts the user's ozid.
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestZoneSelect();
            }
        });
        backMyLinearlayout.addView(tv);

        sortListView.addHeaderView(backMyLinearlayout);
    }

    /**
     * 最新 刷新数据库中的历史小区
     */
    private void uiRefreshZoneCache(List<ZoneCacheModel> result) {
        // Built as one vertical header: child 0 is the 历史查看小区 caption, followed by one row for
        // each usable cached zone.
        LinearLayout communityHistory = new LinearLayout(mContext);
        communityHistory.setOrientation(LinearLayout.VERTICAL);
        AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        communityHistory.setLayoutParams(lp1);
        communityHistory.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.LEFT;

        TextView tv1 = new TextView(mContext);// 历史小区
        tv1.setLayoutParams(lp2);
        tv1.setText("历史查看小区");
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv1.setBackgroundResource(R.color.area_select_a_z_tv_bg);
        tv1.setPadding(DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 6), 0,
                DensityUtil.dip2px(mContext, 6));
        tv1.setTextColor(getResources().getColor(R.color.zone_cache_text));
        communityHistory.addView(tv1, lp2);

        int i = 0;
        for (final ZoneCacheModel zone : result) {

            // Entries with no zone id are dropped, and so is the zone the user is in now, compared
            // against getmZid; both skips leave i unchanged.
            if (TextUtils.isEmpty(zone.getZone_id())) {
                continue;
            }

            final String zid = getUser_2().getmZid();
            Log.e(TAG, "历史小区：" + zone.getName() + " id:" + zone.getZone_id());
            if (zone.getZone_id().equals(zid)) {
                Log.e(TAG, "正在登陆的小区id" + zone.getZone_id());
                // 不显示正在登陆的小区
                continue;
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // i counts only rows actually added. The last added row also gets its bottom margin
            // after the loop, since later cached entries may still be skipped.
            if (i == result.size() - 1) {
                lp.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 12)); // int left, int top, int right, int bottom
            }
            lp.gravity = Gravity.LEFT;
            TextView tv = new TextView(mContext);// 历史小区
            tv.setLayoutParams(lp);
            tv.setText(zone.getName());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setBackgroundResource(R.drawable.common_item_level2_selector);
            tv.setPadding(DensityUtil.dip2px(mContext, 24), DensityUtil.dip2px(mContext, 18), 0,
                    DensityUtil.dip2px(mContext, 18));
            tv.setTextColor(getResources().getColor(R.color.zone_cache_text));
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each row posts its own cached zone id through the one-argument
                    // requestZoneSelect, captured by the final loop variable.
                    requestZoneSelect(zone.getZone_id());
                }
            });

            communityHistory.addView(tv, lp);
            i++;
        }

        // More than one child means at least one zone row besides the caption. Example: three
        // cached zones with one current gives the caption plus two rows, so the header is added
        // and the second row gets the 12 bottom margin; with no rows the caption is dropped and no
        // header is added.
        if (communityHistory.getChildCount() > 1) {
            View lastRow = communityHistory.getChildAt(communityHistory.getChildCount() - 1);
            ((LinearLayout.LayoutParams) lastRow.getLayoutParams()).setMargins(0, 0, 0,
                    DensityUtil.dip2px(mContext, 12));
            // Added before requestCity, so it is already in place when notifyData sets the
            // adapter, and it follows the return-home header added in initViews.
            sortListView.addHeaderView(communityHistory);
        }
        // Called whether or not a header was added, keeping one region request per history load.
        requestCity();
    }

    /**
     * 小区登录接口（历史小区）
     * 
     * @param id
     */
    private void requestZoneSelect(String id) {

        // Same zone-select post as the no-argument version, but it sends the tapped history id and
        // registers no push tag.
        RequestParams params = new RequestParams();
        params.add("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", ""));
        params.add("id", id);
        Log.e(TAG, params.toString());

        HttpUtil.getInstance().post(mContext, "https://api.neighborhood.example/zone/select", params,
                new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.e(TAG, "requestZoneSelect onSuccess");
                if (i == 200) {
                    Log.e(TAG, new String(bytes));
                    Zone zone = JsonUtilsParser.fromJson(new String(bytes), Zone.class);
                    if (StringUtils.isEmpty(zone.getmErrCode())) {

                        getApp().setZone(zone);
                        getUser_2().setmZid(zone.getmId());
                        getUser_2().setmZname(zone.getmName());
                        PreferenceUtils.setPrefString(mContext, "cache_user_zid", zone.getmId());
                        if (TextUtils.isEmpty(zone.getmId())) {
                            Log.e(TAG, "异常：zid为空");
                        }
                        PreferenceUtils.setPrefString(mContext, "cache_zone_name_data", zone.getmName());
                        PreferenceUtils.setPrefString(mContext, "cache_zone_status_data", zone.getStatus());

                        // The fromAuth extra given to StartAct picks the next screen: IdenAct when
                        // true, TabAct when false or absent.
                        if (getIntent().getBooleanExtra("fromAuth", false)) {
                            IdenAct.StartAct(mContext);
                        } else {
                            TabAct.startAct(mContext);
                        }
                    } else {
                        T.showLong(mContext, zone.getmErrMsg());

                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dissProgressDialog();
                // java.net.SocketTimeoutException: Read timed out
                if (throwable.getMessage() != null && throwable.getMessage().indexOf("timed out") > -1) {
                    Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFinish() {
                dissProgressDialog();
            }
        });
    }

    /** 从数据库中查最近的小区历史记录 */
    private class AsyncTaskSelectZoneCache extends AsyncTask<String, Integer, List<ZoneCacheModel>> {

        @Override
        protected List<ZoneCacheModel> doInBackground(String... params) {
            // Runs on a background thread; the DAO is opened for reading and closed on every path,
            // in finally after a query or directly when there is no user id.
            ZoneCacheDAO dao = new ZoneCacheDAO(mContext);
            dao.openToRead();
            String id = getUser_2().getmId();
            if (!TextUtils.isEmpty(id)) {
                try {
                    // Only the current user's rows are queried, with the id bound as an argument;
                    // a query exception is logged and falls through to return null.
                    return dao.select(null, "user_id=?", new String[] { getUser_2().getmId() },
                            "zone_id", null, "last_date desc", "0,6");

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                } finally {
                    dao.close();
                }
            } else {
                dao.close();
            }
            // null means there was no user id or the query failed; onPostExecute treats it like an
            // empty history.
            return null;
        }

        @Override
        protected void onPostExecute(List<ZoneCacheModel> result) {
            // Runs on the main thread, so building header views here is allowed; both branches end
            // in requestCity.
            if (result != null && result.size() > 0) {
                uiRefreshZoneCache(result);

            } else {
                Log.e(TAG, "数据库没有小区历史记录");
                requestCity();
            }

        }

    }
}
