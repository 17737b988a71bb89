/*
 * Shows a picker for the flea market's scope: the whole city, an area chosen from a grid, or the
 * user's current community. onCreate binds the views, then initData highlights the scope passed in
 * through the "lastPid" extra and posts the user's community id to zone/select. The zone reply
 * fills the title and the content descriptions of the three top selectors. When the scope is AREA,
 * the reply also triggers requestRegion, whose result addRow lays out four cells per row. Clicking
 * a selector or a grid cell recolours the choices and opens FleaMarketAct with the chosen id
 * string and name.
 */
package com.alvolix.hamlet.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.Regions;
import com.alvolix.hamlet.bean.base.Region;
import com.alvolix.hamlet.bean.base.Zone;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.LogUtils;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;

import java.util.ArrayList;

import org.apache.http.Header;

public class ProductAreaSelectAct extends BaseAct {


    private static final String TAG = "ProductAreaSelectAct";
    /**
     * The three top selectors; their content descriptions stay null until the zone reply arrives,
     * and the click handlers read them as the id to open.
     */
    private TextView alloverCityTv,// 全城
            areaTv,// 区域
            curRegionTv;// 当前的小区

    private TableLayout mTableLayout;// 放在小区名称
    private int defaultColor;// 默认颜色
    private int targetColor;// 目标颜色

    /**
     * Holds exactly the three top selectors, so both click listeners can reset them to
     * defaultColor before highlighting the one clicked.
     */
    private ArrayList<TextView> tvList1 = new ArrayList<TextView>();
    /** 标题栏左边的返回按钮 */
    private ImageView leftImageView;
    /** 标题文本 */
    private TextView mTitleTv;
    /** 标题栏右边的arrow图標 */
    private ImageView blewArrowIv;

    /**
     * Last parsed zone/select reply; its cid and id feed the selectors' content descriptions.
     */
    private Zone zone;
    private String title;// 标题
    /** 当前领域名称 */
    private String curRegionName;
    /**
     * Stays null when no "lastPid" extra is given, so the zone reply then never triggers the area
     * request.
     */
    private SCOPE mScope;

    private enum SCOPE {
        CITY, // 城市
        AREA, // 区域
        REGION // 小区
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        defaultColor = getResources().getColor(R.color.text_default);
        targetColor = getResources().getColor(R.color.text_area_target);
        setContentView(R.layout.product_area_select_act);
        // Order matters: initData writes to mTitleTv and the selectors, so initTitle and initView
        // must run first.
        initTitle();
        initView();
        initData();
        // 设置点击事件
        setOnclick();
    }

    /** 初始化標題 */
    private void initTitle() {
        // 公共标题栏按键中左边按键的id
        leftImageView = (ImageView) findViewById(R.id.title).findViewById(
                R.id.title_left_btn);
        mTitleTv = (TextView) findViewById(R.id.title).findViewById(
                R.id.title_text);
        blewArrowIv = (ImageView) findViewById(R.id.title_blew_arrow);
        blewArrowIv.setVisibility(View.VISIBLE);
        blewArrowIv.setImageResource(R.drawable.ic_up);
    }

    /** 初始化控件 */
    private void initView() {
        // 从xml布局中获取到相应的控件
        // 全城按钮
        this.alloverCityTv = (TextView) this.findViewById(R.id.allover_city_tv);
        this.areaTv = (TextView) this.findViewById(R.id.region_tv); // 区域
        this.areaTv.setText("区域");
        this.curRegionTv = (TextView) this.findViewById(R.id.current_region_tv);// 获取当前的小区
        this.mTableLayout = (TableLayout) this.findViewById(R.id.mTableLayout);
        this.tvList1.add(this.alloverCityTv);
        this.tvList1.add(this.areaTv);
        this.tvList1.add(this.curRegionTv);
    }

    /**
     * 初始化基本的数据
     */
    private void initData() {
        // The scope is picked by substring, checked in order: "cid=5" highlights the city, "rid=7"
        // the area, and any other non-empty value such as "zid=3" the current community.
        String lastPid = getIntent().getStringExtra("lastPid");// 表示全城，或者具体的区域，或者小区

        if (!TextUtils.isEmpty(lastPid)) {// 含"cid"为全城；含"rid"为区域；否则为小区
            if (lastPid.indexOf("cid") > -1) {
                Log.e(TAG, "lastPid cid:" + lastPid);
                alloverCityTv.setTextColor(targetColor);
                mScope = SCOPE.CITY;
            } else if (lastPid.indexOf("rid") > -1) {
                Log.e(TAG, "lastPid rid:" + lastPid);
                areaTv.setTextColor(targetColor);
                mScope = SCOPE.AREA;
            } else {
                // zid
                Log.e(TAG, "lastPid:" + lastPid);
                curRegionTv.setTextColor(targetColor);
                mScope = SCOPE.REGION;
            }
            // The title extra is read only in this branch; when it is empty or absent, the zone
            // reply later supplies the community name as the title.
            title = getIntent().getStringExtra("title");
            Log.e(TAG, "title:" + title);
            if (!TextUtils.isEmpty(title)) {
                mTitleTv.setText(title);
            } else {
                Log.e(TAG, "异常：标题参数为空");
            }
        } else {
            // With no lastPid the current community is highlighted, but mScope is left unset.
            Log.e(TAG, "lastPid is null");
            curRegionTv.setTextColor(targetColor);
        }
        // The community id comes from the logged-in user, not from the intent; without it no data
        // is loaded at all.
        String zid = getUser_2().getmZid();
        if (!TextUtils.isEmpty(zid)) {
            // 获取小区数据
            requestZones(zid);
        } else {
            Log.e(TAG, "异常：小区id不存在");
        }
    }

    /**
     * 获取小区数据（zone/select）
     */
    private void requestZones(final String id) {
        Log.e(TAG, "requestZones（）");
        RequestParams params = new RequestParams();
        // Sends the "_xsrf" value saved in preferences with the POST; the default is used if none
        // was stored.
        params.add("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", ""));
        params.add("id", id);
        HttpUtil.getInstance().post(mContext,
                "https://api.market.example/zone/select", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        // Only HTTP 200 is handled; any other success code leaves the views
                        // unchanged.
                        if (statusCode == 200) {
                            LogUtils.e(TAG, new String(responseBody));
                            zone = JsonUtilsParser.fromJson(new String(responseBody),
                                    Zone.class);
                            // An empty error code means the request succeeded; otherwise the
                            // server's error message is shown as a long toast.
                            if (StringUtils.isEmpty(zone.getmErrCode())) {
                                // 查询是否有标题 没有，才使用默认值，如果有则使用预设置的值
                                if (TextUtils.isEmpty(title)) {
                                    Log.e(TAG,
                                            "标题首次没有被设定成功"
                                                    + mTitleTv.getText()
                                                            .toString());
                                    mTitleTv.setText(zone.getmName());
                                }
                                // The city and current-community descriptions carry their prefix
                                // ("cid=", "zid="), which is passed on to FleaMarketAct as is. The
                                // area selector gets the bare cid, because requestRegion sends it
                                // as "pid".
                                alloverCityTv.setContentDescription("cid="
                                        + zone.getmCid());
                                areaTv.setContentDescription(zone.getmCid());
                                curRegionTv.setContentDescription("zid="
                                        + zone.getmId());
                                // Kept apart so that a click on the current community opens it
                                // with the zone's name rather than the selector's label.
                                curRegionName = zone.getmName();
                                // Only in AREA scope is the area grid loaded at once; in the other
                                // scopes it waits for a click on the area selector.
                                if (mScope == SCOPE.AREA) {
                                    requestRegion(zone.getmCid());
                                }
                            } else {
                                T.showLong(mContext, zone.getmErrMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        // Timeouts are found by looking for "timed out" in the error message; any
                        // other failure only closes the progress dialog.
                        dissProgressDialog();
                        if (error.getMessage() != null
                                && error.getMessage().indexOf("timed out") > -1) {
                            Toast.makeText(mContext, "网络超时",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        dissProgressDialog();
                    }
                });

    }

    /**
     * 获取区域数据
     */
    private void requestRegion(String cid) {
        Log.e(TAG, "requestRegion:cid" + cid);
        RequestParams params = new RequestParams();
        // Areas are requested as children of the city id, using the key "pid".
        params.add("pid", cid);
        HttpUtil.getInstance().get(mContext,
                "https://api.market.example/util/region", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        Log.e(TAG, "onStart()");
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        if (statusCode == 200) {
                            String result = new String(responseBody);
                            Log.e(TAG, result);
                            Regions r = JsonUtilsParser.fromJson(result,
                                    Regions.class);
                            Log.e(TAG, r.toString());
                            // On success the regions array goes to addRow, which appends rows to
                            // mTableLayout; callers that reload must clear the table first.
                            if (StringUtils.isEmpty(r.getErrCode())) {
                                addRow(r.getRegions());
                            } else {
                                showToast(r.getErrMsg());
                            }
                        } else {
                            Log.e(TAG, "code:" + statusCode);
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        Log.e(TAG, "bytesWritten:" + bytesWritten);
                        Log.e(TAG, "totalSize:" + totalSize);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        Log.e(TAG, "err:" + error.getMessage());
                        dissProgressDialog();
                        if (error.getMessage() != null
                                && error.getMessage().indexOf("timed out") > -1) {
                            Toast.makeText(mContext, "网络超时",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        Log.e(TAG, "onFinish()");
                        dissProgressDialog();
                        dissProgressDialog();
                    }
                });
    }

    /** 设置点击事件 */
    private void setOnclick() {
        this.leftImageView.setOnClickListener(mOnClickListener);
        this.alloverCityTv.setOnClickListener(mOnClickListener2);
        this.areaTv.setOnClickListener(mOnClickListener2);
        this.curRegionTv.setOnClickListener(mOnClickListener2);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button uses this listener.
            if (v == leftImageView) {
                ProductAreaSelectAct.this.finish();
            }
        }
    };
    /**
     * 区域表格中单元格的点击事件
     */
    private View.OnClickListener mOnClickListener1 = new View.OnClickListener() {
        // Handles grid cells: resets the top selectors and every enabled cell, then highlights the
        // clicked one with colour and stroke and opens FleaMarketAct with its "rid=" description
        // and its name.
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            for (TextView item : tvList1) {
                item.setTextColor(defaultColor);// 重置颜色
            }
            for (int i = 0; i < mTableLayout.getChildCount(); i++) {
                TableRow row = (TableRow) mTableLayout.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    View cell = row.getChildAt(j);
                    // Disabled cells are the placeholders that pad the last row; skipping them
                    // keeps their fill colour and stroke-free background.
                    if (cell.isEnabled()) {
                        ((TextView) cell).setTextColor(defaultColor);// 重置颜色
                        cell.setBackgroundResource(R.drawable.product_area_select_tv_stroke);
                    }
                }
            }
            tv.setTextColor(targetColor);
            tv.setBackgroundResource(R.drawable.product_area_select_tv_stroke2);
            FleaMarketAct.startAsArea(mContext, tv.getContentDescription()
                    .toString(), tv.getText().toString());
        }
    };
    /**
     * Handles the three top selectors. Each click recolours them first, so the highlight moves
     * even when no action follows.
     */
    private View.OnClickListener mOnClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            for (TextView item : tvList1) {
                item.setTextColor(defaultColor);// 重置颜色
            }
            tv.setTextColor(targetColor);
            if (tv == alloverCityTv) {
                // Before the zone reply arrives, the description is null, so the city click only
                // logs.
                if (tv.getContentDescription() != null) {
                    FleaMarketAct.startAsArea(mContext, tv
                            .getContentDescription().toString(), tv.getText()
                            .toString());
                } else {
                    Log.e(TAG, "异常：全城没有内容描述");
                }
            } else if (tv == areaTv) {
                // The table is cleared before each request, so repeated clicks on the area
                // selector do not stack duplicate rows.
                mTableLayout.removeAllViews();
                if (v.getContentDescription() != null) {
                    String cid = tv.getContentDescription().toString();// 获取cid
                    requestRegion(cid);
                }
            } else if (tv == curRegionTv) {// 当前的小区
                if (tv.getContentDescription() != null) {
                    // Opens with the "zid=" description and curRegionName from the zone reply.
                    FleaMarketAct.startAsArea(mContext, tv.getContentDescription()
                            .toString(), curRegionName);
                }
            }
        }

    };

    /**
     * @Description: 给表格行添加一个单元格
     */
    private void setView(TableRow row, Object o, int iTextWith,
            int iTextHeight, int iPadding, int marginLet, int marginTop,
            int marginRight, int marginBottom, int iColor, int tColor,
            int visibility, boolean enabled) {
        // Builds one cell: a centred TextView with the given size, padding, colours, visibility
        // and enabled state, added to the row with the given margins.
        TextView tv_next = new TextView(this);
        tv_next.setPadding(iPadding, iPadding, iPadding, iPadding);
        tv_next.setWidth(iTextWith);
        tv_next.setHeight(iTextHeight);
        tv_next.setGravity(Gravity.CENTER);
        tv_next.setBackgroundColor(iColor);
        tv_next.setEnabled(enabled);
        tv_next.setTextColor(tColor);
        // The dimension is already in pixels, so the size is set in PX to avoid scaling it a
        // second time.
        tv_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.comment_text_size));
        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        lp.setMargins(marginLet, marginTop, marginRight, marginBottom);
        // Weight 1 on every cell lets the cells share the row's width.
        lp.weight = 1;
        tv_next.setOnClickListener(mOnClickListener1);
        tv_next.setVisibility(visibility);// 设置是否显示此列
        // Only Region objects get a label and a "rid=" description; a null cell stays blank.
        if (o != null) {
            if (o instanceof Region) {// 如果是区域
                Region region = (Region) o;
                tv_next.setText(region.getName());// 按钮上显示的内容
                tv_next.setContentDescription("rid=" + ((Region) o).getId());
            }
        }
        row.addView(tv_next, lp);
    }

    /**
     * 4列一行，添加每一行数据
     */
    private void addRow(Region[] tags) {
        // A null array adds nothing; an empty one gives length 0 and adds no rows.
        if (tags != null) {
            Log.e(TAG, "regions is not null");
            int visiblity = TableRow.VISIBLE;

            int space = (int) getResources().getDimension(R.dimen.px10);
            int height = (int) getResources().getDimension(R.dimen.px128);// 文本的高度
            int color = getResources().getColor(R.color.text_area_backgroud);
            int col = 4;// 4列一行
            int length = tags.length;
            // Rounds up to a multiple of four: 6 regions give 6 - 2 + 4 = 8 slots, so the last two
            // slots are null.
            if (length % col != 0) {// 如果不能整除，则补齐
                length = length - length % col + col;
                Log.e(TAG, "length:" + length);
            }
            Region[] tags1 = new Region[length];
            // 前tags.length个为已有数据，其余补齐为null
            for (int i = 0; i < tags1.length; i++) {
                if (i >= tags.length) {
                    tags1[i] = null;
                } else {
                    tags1[i] = tags[i];
                }
            }
            for (Region region : tags1) {
                if (region == null) {
                    Log.e(TAG, "region name:" + null);
                } else {
                    Log.e(TAG, "region name:" + region.getName());
                }
            }
            // 行，列
            int iRowCount, iColCount = 4;
            // Because tags1.length is a multiple of four here, 8 slots give 2 rows.
            if (tags1.length % 4 == 0) {// 先计算有几行
                iRowCount = tags1.length / 4;
            } else {
                iRowCount = tags1.length / 4 + 1;
            }
            // 添加行输入内容
            for (int i = 0; i < iRowCount; i++) {// 行循环
                TableRow row = new TableRow(this);
                for (int j = 0; j < iColCount; j++) {// 列循环

                    // Row-major index: row 1, column 2 reads slot 4 * 1 + 2 = 6.
                    final int index = 4 * i + j;
                    final Region tag = tags1[index];
                    // Padding cells are disabled and filled with the page background. They get
                    // twice the bottom margin, and since disabled views do not deliver clicks,
                    // they never trigger mOnClickListener1.
                    if (null == tag) {// 表示没有数据,使用进行填充
                        setView(row, null, 0, height, 0, 0, 0, space, space * 2,
                                getResources().getColor(
                                        R.color.common_bg_color),// 填充色
                                defaultColor, visiblity, false);
                    } else {
                        setView(row, tag, 0, height, 0, 0, 0, space, space,
                                color, defaultColor, visiblity, true);
                    }
                }
                // Each finished row is appended after any existing rows.
                mTableLayout.addView(row, new TableLayout.LayoutParams());
            }
        } else {
            Log.e(TAG, "regions is null");
        }
    }
}
