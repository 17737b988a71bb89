/*
 * Lists the communities for the "cid" and "rid" Intent extras, each tagged with a section letter
 * taken from the first letter of its pinyin, with a letter sidebar for jumping and a text box for
 * filtering. initViews binds a SortAdapter to sourceDateList and then starts requestCommunity.
 * That request's success path appends rows through filledData(List), sorts sourceDateList with
 * PinyinComparator and posts message 0 so the handler refreshes the adapter. Tapping a row sends
 * its id to the selection endpoint. A reply without an error code is stored in the app object, the
 * user object, preferences and a local table, and then IdenAct or TabAct opens depending on the
 * "fromAuth" extra.
 */
package com.alvolix.hamlet.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Zone;
import com.alvolix.hamlet.db.ZoneCacheDAO;
import com.alvolix.hamlet.util.CharacterParser;
import com.alvolix.hamlet.sortlistview.ClearEditText;
import com.alvolix.hamlet.sortlistview.PinyinComparator;
import com.alvolix.hamlet.widget.SideBar;
import com.alvolix.hamlet.sortlistview.SortAdapter;
import com.alvolix.hamlet.sortlistview.SortModel;
import com.alvolix.hamlet.util.DateUtils;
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

/**
 * 小区选择
 */
@SuppressLint("HandlerLeak")
public class CommunitySelectedAct extends BaseAct {

    /**
     * Master list of every loaded community; it is handed to the SortAdapter constructor and, when
     * the filter text is empty, passed as-is to updateListView.
     */
    private List<SortModel> sourceDateList = new ArrayList<SortModel>();
    private static final String TAG = "CommunitySelectedAct";

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;

    /**
     * Both ids are read from Intent extras in onCreate and sent unchanged as query parameters in
     * requestCommunity; they are null when the activity was launched through StartAct(Context).
     */
    private String cid;
    private String rid;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**
     * Created as a field, so it binds to the thread that builds the activity; notifyData posts
     * message 0 here instead of touching the adapter directly, and any other what value is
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

        cid = getIntent().getStringExtra("cid");
        rid = getIntent().getStringExtra("rid");

        // A missing id only shows a long toast with both values; onCreate carries on and the
        // community request is still sent with whatever was read.
        if (cid == null || rid == null) {
            Toast.makeText(mContext, "没有获得到地址" + cid + ":" + rid, Toast.LENGTH_LONG).show();
        } else {
            Log.e(TAG, "cid:" + cid + "rid:" + rid);
        }

        // initViews must run before setOnclick, because setOnclick dereferences sortListView,
        // which is only assigned inside initViews.
        initTitle();
        initViews();
        setOnclick();
    }

    private void initTitle() {
        findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("小区选择");
    }

    private void setOnclick() {
        // This replaces the back-button listener set in initTitle; both listeners just finish the
        // activity.
        findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in the list the adapter reports, which filterData
                // swaps through updateListView, rather than in sourceDateList.
                List<SortModel> list = adapter.getList();
                SortModel sm = list.get(position);
                if (sm != null) {
                    requestZoneSelect(sm.getId());
                }
            }
        });
    }

    private void initViews() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setVisibility(View.VISIBLE);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        // Assigned after the sidebar listener is registered; that listener only reads sortListView
        // when touched, by which time this line has run.
        sortListView = (ListView) findViewById(R.id.country_lvcountry);

        // 根据a-z进行排序源数据
        Collections.sort(sourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, sourceDateList);
        sortListView.setAdapter(adapter);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Issued last so the adapter already exists when the response posts message 0.
        requestCommunity(cid, rid);// 联网获取小区数据
    }

    /**
     * 为ListView填充数据
     * 
     * @param date
     * @return
     */

    @SuppressWarnings("unused")
    private List<SortModel> filledData(String[] date) {
        // Builds fresh SortModels from plain names, without ids, into a new list rather than
        // sourceDateList.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            // 汉字转换成拼音
            String sortString = characterParser.getSelling(date[i]).substring(0, 1).toUpperCase();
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
     * 将小区数据填充到源数据列表
     * 
     * @param zones
     * @return
     */
    private List<SortModel> filledData(List<Zone> zones) {
        // Unlike the String[] overload, this appends straight into sourceDateList, so each call
        // adds its zones on top of the rows already there.
        for (Zone zone : zones) {
            SortModel sortModel = new SortModel();
            sortModel.setName(zone.getmName());
            // The zone id is kept on the row so a tap can pass it to requestZoneSelect.
            sortModel.setId(zone.getmId());

            // 汉字转换成拼音
            String pinyin = null;
            try {
                pinyin = PinYinUtils.formatToPinYin(zone.getmName());
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // The first pinyin character, uppercased, is the candidate section letter; only A to Z
            // is kept, and anything else becomes "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            Log.e(TAG, "pinying:" + pinyin);

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
            } else {
                sortModel.setSortLetters("#");
            }

            sourceDateList.add(sortModel);
        }
        // The result is always null; notifyData ignores it and reads sourceDateList instead.
        return null;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * 
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // With empty text the master list itself is shown. Otherwise a row is kept when its name
        // contains the text or its getSelling result starts with it. Both checks are
        // case-sensitive, so "zh" matches a pinyin beginning "zh" but not "Zh".
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * Puts no cid or rid extras, so onCreate takes the toast branch and the request goes out
     * without ids.
     */
    public static void StartAct(Context mContext) {
        Intent i = new Intent(mContext, CommunitySelectedAct.class);
        mContext.startActivity(i);
    }

    /**
     * Called from the request's success callback: append the rows, sort the whole master list,
     * then let the handler refresh the adapter.
     */
    private void notifyData(List<Zone> zones) {
        filledData(zones);
        Collections.sort(sourceDateList, pinyinComparator);

        mHandler.sendEmptyMessage(0);
    }

    /**
     * 获取小区数据
     * 
     * @param cid
     * @param rid
     */
    private void requestCommunity(String cid, String rid) {
        // Sends cid, rid and a fixed group value of "1".
        RequestParams params = new RequestParams();
        params.add("cid", cid);
        params.add("rid", rid);
        params.add("group", "1");

        Log.e(TAG, "小区params:" + params.toString());

        // onStart shows the progress dialog, and both onFailure and onFinish dismiss it.
        HttpUtil.getInstance().get(mContext, "https://api.community.example/zone/list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @SuppressWarnings("unused")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only status 200 is handled; the body is decoded with the platform default
                // charset and parsed as a Zone whose getmZones() list holds the communities.
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    Log.e(TAG, result);
                    Zone zone = JsonUtilsParser.fromJson(result, Zone.class);
                    Log.e(TAG, String.valueOf(zone));

                    // A body that fails to parse gives null, and then the list is left untouched.
                    if (zone != null) {
                        notifyData(zone.getmZones());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                Log.e(TAG, "onFailure:" + throwable.getMessage());
                dissProgressDialog();
                // A toast appears only when the error message contains "timed out"; every other
                // failure is only logged.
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

    public static void start(Context cxt, String cid, String rid) {
        Intent it = new Intent(cxt, CommunitySelectedAct.class);
        it.putExtra("cid", cid);
        it.putExtra("rid", rid);
        cxt.startActivity(it);
    }

    /**
     * The fromAuth flag is read back in requestZoneSelect to choose the next screen; the
     * three-argument start leaves it absent, which reads as false.
     */
    public static void start(Context cxt, String cid, String rid, boolean fromAuth) {
        Intent it = new Intent(cxt, CommunitySelectedAct.class);
        it.putExtra("cid", cid);
        it.putExtra("rid", rid);
        it.putExtra("fromAuth", fromAuth);
        cxt.startActivity(it);
    }

    /**
     * 选择小区并保存到用户信息及缓存
     * 
     * @param id
     */

    private void requestZoneSelect(String id) {
        Log.e(TAG, "requestZoneSelect()");

        RequestParams params = new RequestParams();
        // Sends the value stored under the "_xsrf" preference key, or "" when none is stored,
        // together with the tapped zone id.
        params.add("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", ""));
        params.add("id", id);

        HttpUtil.getInstance().post(mContext, "https://api.community.example/zone/select", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                if (statusCode == 200) {
                    Log.e(TAG, new String(bytes));
                    Zone zone = JsonUtilsParser.fromJson(new String(bytes), Zone.class);
                    if (zone == null) {
                        return;
                    }
                    // An empty error code means the selection was accepted; otherwise the server's
                    // error message is shown and nothing is stored.
                    if (StringUtils.isEmpty(zone.getmErrCode())) {// 没有错误码即选择成功
                        getApp().setZone(zone);
                        getUser_2().setmZid(zone.getmId());// 设置用户中的小区id
                        getUser_2().setmZname(zone.getmName());// 设置用户中的小区名称

                        // An empty zone id is only logged; it is still written to the user object,
                        // the preferences and the database below.
                        if (TextUtils.isEmpty(zone.getmId())) {
                            Log.e(TAG, "异常：zid为空");
                        }

                        // These three preference keys keep the chosen zone's id, name and status
                        // for later launches.
                        PreferenceUtils.setPrefString(mContext, "cache_user_zid", zone.getmId());
                        PreferenceUtils.setPrefString(mContext, "cache_zone_name_data", zone.getmName());
                        PreferenceUtils.setPrefString(mContext, "cache_zone_status_data", zone.getStatus());

                        // The cache insert returns -1 on failure; that only skips the log line,
                        // and navigation below still happens.
                        if (persistentZoneCache(zone, headers) > -1) {
                            Log.e(TAG, "保存小区缓存到数据库");
                        }

                        // Opens IdenAct when launched with fromAuth true and TabAct otherwise;
                        // this activity is not finished here.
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
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                dissProgressDialog();
                if (arg3.getMessage() != null && arg3.getMessage().indexOf("timed out") > -1) {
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
     * Inserts one row holding the zone name, current user id, zone id and a time from the response
     * headers, as produced by DateUtils. It returns the insert result, or -1 when insert throws,
     * and the DAO is closed in every case.
     */
    private long persistentZoneCache(Zone zone, Header[] headers) {
        ZoneCacheDAO dao = new ZoneCacheDAO(mContext);
        dao.openToWrite();
        ContentValues values = new ContentValues();
        values.put("name", zone.getmName());
        values.put("user_id", getUser_2().getmId());
        values.put("zone_id", zone.getmId());
        values.put("last_date", DateUtils.getTimeFromHeaders(headers));

        long id = -1;
        try {
            id = dao.insert(values);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            id = -1;
        } finally {
            if (dao != null) {
                dao.close();
            }
        }

        return id;
    }

}
