/*
 * Lets the user choose the area a listing belongs to: the whole country, the zone from the cached
 * login, or one region picked from a grid the server supplies. Each choice's id is carried in its
 * view's content description. The prefixes are "cid=", "zid=" and "rid=", and the region label
 * holds a bare cid. Picking a choice saves that id and a title text through PersistanceManager,
 * then pops the fragment. onCreateView builds the views and reads the cached user; onViewCreated
 * highlights the saved choice and requests the user's zone, whose reply fills in the ids that
 * later clicks depend on. Region replies are laid out four per row in mTableLayout.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.RegionEntry;
import com.alvolix.hamlet.data.RegionListEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.data.ZoneEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 物品选区的时候，选择物品所在地，区域等(二手跳蚤)
 */
public class ProductAreaSelectFragment extends BaseFragment {

    private static final String TAG = "ProductAreaSelectAct";
    private ImageView leftImageView, blewArrowIv;
    private TextView mTitleTv;
    private TableLayout mTableLayout;
    /**
     * 全国
     */
    private TextView alloverCityTv;
    /**
     * 当前区域
     */
    private TextView curRegionTv;
    /**
     * 另外的某个区域，具体是几级，要看需求再扩展!
     */
    private TextView areaTv;

    /**
     * Text colors for unselected and selected choices. They are read from resources in initTitle,
     * before any listener can use them.
     */
    private int defaultColor, targetColor;

    /**
     * The three fixed choices; both click listeners reset all of them to the default color before
     * highlighting the tapped view.
     */
    private ArrayList<TextView> tvList1 = new ArrayList<TextView>();

    private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
        public void onViewClick(View v) {
            if (v == leftImageView) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.product_area_select_ly, null);
        initTitle(v);
        return v;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void initTitle(View v) {
        leftImageView = (ImageView) v.findViewById(R.id.title_left_btn);
        mTitleTv = (TextView) v.findViewById(R.id.title_text);
        blewArrowIv = (ImageView) v.findViewById(R.id.title_blew_arrow);

        blewArrowIv.setVisibility(View.VISIBLE);
        blewArrowIv.setImageResource(R.drawable.icon_up);

        defaultColor = getResources().getColor(R.color.text_default);
        targetColor = getResources().getColor(R.color.text_area_target);

        alloverCityTv = (TextView) v.findViewById(R.id.allover_city_tv);
        areaTv = (TextView) v.findViewById(R.id.region_tv);
        curRegionTv = (TextView) v.findViewById(R.id.current_region_tv);
        mTableLayout = (TableLayout) v.findViewById(R.id.mTableLayout);

        tvList1.add(alloverCityTv);
        tvList1.add(areaTv);
        tvList1.add(curRegionTv);
        // Must run before onViewCreated, where uEntry decides whether the zone request is sent.
        buildUserInfo();

        setWidgetListener();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setWidgetContent();
    }

    private void setWidgetContent() {
        String lastPid = PersistanceManager.getInstance().getLastPid();
        // A saved id is matched by its prefix: "cid" marks the whole country, "rid" a region, and
        // anything else the current zone. With nothing saved, the current zone is highlighted. The
        // "Title" argument is shown only when something was saved.
        if (lastPid != null && !lastPid.equals("")) {
            //说明已经保存了自定义区域
            if (lastPid.indexOf("cid") > -1) {
                alloverCityTv.setTextColor(targetColor);
            } else if (lastPid.indexOf("rid") > -1) {
                areaTv.setTextColor(targetColor);
            } else {
                curRegionTv.setTextColor(targetColor);
            }
            Bundle bundle = getArguments();
            if (bundle != null) {
                //展示地址
                mTitleTv.setText(bundle.getString("Title"));
            }
        } else {
            curRegionTv.setTextColor(targetColor);
        }
        // Without a cached user no zone request is made, so the country and zone choices keep no
        // id and their clicks return early.
        if (null != uEntry) {
            requestZones(uEntry.zid);
        }
    }

    /**
     * First cached login entry, or null when the cache holds none; its zid selects the zone to
     * request.
     */
    UserLoginEntry uEntry;

    private void buildUserInfo() {
        // Only the first item of the cached list is used.
        UserLoginItem[] uItem = new CacheManager(getActivity()).getUserLoginEntryList();
        if (uItem != null && uItem.length > 0) {
            uEntry = (UserLoginEntry) uItem[0].object;
        }
    }

    /**
     * Posts the zone id. On success it stores the returned ids: "cid=<cid>" on the country choice,
     * the bare cid on the region label and "zid=<id>" on the current zone.
     */
    private void requestZones(int id) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("id", id + "");
        new CommonHttpRequest<ZoneEntry>().postZoneSelect(requestParams,
                new RequestCallbackHandler<ZoneEntry>(getActivity()) {

                    @Override
                    public void onSuccess(ZoneEntry entry, byte[] responseBody) {
                        super.onSuccess(entry, responseBody);
                        alloverCityTv.setContentDescription("cid=" + entry.cid);
                        areaTv.setText(entry.region);
                        areaTv.setContentDescription(entry.cid + "");
                        curRegionTv.setContentDescription("zid=" + entry.id);
                        // Kept for the title, since tapping the current zone saves this name
                        // rather than the label's own text.
                        curRegionName = entry.name;
                        String lastPid = PersistanceManager.getInstance().getLastPid();
                        // When the saved choice was a region, the region grid is loaded again
                        // under the same parent cid, so that region's list is shown again.
                        if (lastPid.indexOf("rid") > -1) {
                            requestRegion(areaTv.getContentDescription().toString());
                        }
                    }
                });
    }

    private String curRegionName;

    /**
     * Click handler for the region cells built by setView. It resets the three fixed choices (not
     * the other cells), then highlights the tapped cell. It saves the cell's "rid=" id and its
     * name as the title, and closes the screen.
     */
    private AvoidDoubleClickListener mOnClickListener1 = new AvoidDoubleClickListener() {
        @Override
        public void onViewClick(View v) {
            TextView tv = (TextView) v;
            for (TextView _tv : tvList1) {
                _tv.setTextColor(defaultColor);
                _tv.setBackgroundResource(R.drawable.product_area_select_tv_stroke);
            }
            tv.setTextColor(targetColor);
            tv.setBackgroundResource(R.drawable.product_area_select_tv_stroke2);
            //保存最后的选择Id
            PersistanceManager.getInstance().saveLastPid(tv.getContentDescription().toString());
            //保存展示在Title中的地址
            PersistanceManager.getInstance().saveFleamarketTitle(tv.getText().toString());
            getActivity().getSupportFragmentManager().popBackStack();
        }
    };
    private View.OnClickListener mOnClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            for (TextView _tv : tvList1) {
                _tv.setTextColor(defaultColor);
            }
            tv.setTextColor(targetColor);
            if (tv == alloverCityTv) {
                mTableLayout.removeAllViews();
                // The country choice has no id until the zone reply arrives; until then a tap only
                // clears the grid and highlights the label.
                if (tv.getContentDescription() == null) {
                    return;
                }
                //保存最后的选择Id
                PersistanceManager.getInstance().saveLastPid(tv.getContentDescription().toString());
                //保存展示在Title中的地址
                PersistanceManager.getInstance().saveFleamarketTitle(tv.getText().toString());
                getActivity().getSupportFragmentManager().popBackStack();
            } else if (tv == areaTv) {
                mTableLayout.removeAllViews();
                // The region label opens a grid of child regions instead of saving, using its bare
                // cid as the parent id.
                if (v.getContentDescription() != null) {
                    String cid = tv.getContentDescription().toString();
                    requestRegion(cid);
                }
            } else if (tv == curRegionTv) {
                mTableLayout.removeAllViews();
                if (tv.getContentDescription() == null) {
                    return;
                }
                //保存最后的选择Id
                PersistanceManager.getInstance().saveLastPid(tv.getContentDescription().toString());
                //保存展示在Title中的地址
                PersistanceManager.getInstance().saveFleamarketTitle(curRegionName);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Fetches the child regions of the given parent with a GET to util/region. An empty errmsg
     * means success and the list is laid out, while a non-empty one is shown as a toast. An
     * unparsable body or a failed request leaves the screen unchanged.
     */
    private void requestRegion(String cid) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("pid", cid);
        HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "util/region", requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        RegionListEntry rEntry = JsonUtilsParser.fromJson(result, RegionListEntry.class);
                        if (rEntry != null) {
                            if (TextUtils.isEmpty(rEntry.errmsg)) {
                                addRow(rEntry.mList);
                            } else {
                                ToastHelper.showShort(getActivity(), rEntry.errmsg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }
                });
    }

    private void setWidgetListener() {
        leftImageView.setOnClickListener(onClick);
        alloverCityTv.setOnClickListener(mOnClickListener2);
        areaTv.setOnClickListener(mOnClickListener2);
        curRegionTv.setOnClickListener(mOnClickListener2);
    }

    /**
     * Builds one cell of a row. Every cell gets weight 1, so the row's width is shared among its
     * cells. A disabled cell does not react to taps even though mOnClickListener1 is attached.
     * Only a RegionEntry gives the cell a name and a "rid=" id; null leaves it blank.
     */
    private void setView(TableRow tableRow, Object iden, int textWidth, int textHeight, int padding,
                         int marginLeft, int marginTop, int marginRight, int marginBottom, int iTextColor, int tTextColor,
                         int visibility, boolean isCanClick) {
        TextView tv_next;
        tv_next = new TextView(getActivity());//生成一个TextView
        tv_next.setPadding(padding, padding, padding, padding);

        tv_next.setWidth(textWidth);
        tv_next.setHeight(textHeight);

        tv_next.setGravity(Gravity.CENTER);
        tv_next.setBackgroundColor(iTextColor);
        tv_next.setEnabled(isCanClick);
        tv_next.setTextColor(tTextColor);
        tv_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                R.dimen.comment_text_size));
        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        lp.weight = 1;
        tv_next.setOnClickListener(mOnClickListener1);
        tv_next.setVisibility(visibility);
        if (iden != null) {
            if (iden instanceof RegionEntry) {
                RegionEntry re = (RegionEntry) iden;
                tv_next.setText(re.name);
                tv_next.setContentDescription("rid=" + re.id);
            }
        }
        tableRow.addView(tv_next, lp);
    }

    private void addRow(List<RegionEntry> rList) {
        // A null or empty list adds nothing.
        if (rList != null && rList.size() > 0) {
            int visiblity = View.VISIBLE;
            int space = (int) getResources().getDimension(R.dimen.px10);
            int height_data = (int) getResources().getDimension(R.dimen.px128);
            int iTextColor = getResources().getColor(R.color.text_area_backgroud);
            int col = 4;
            int length = rList.size();
            // Rounds the count up to a multiple of four so every row is full: 6 entries give 6 - 2
            // + 4 = 8 slots, and the last two stay null.
            if (length % col != 0) {
                length = length - length % col + col;
            }
            // 多出的位置保持为null，作为空白占位
            RegionEntry[] tags1 = new RegionEntry[length];
            for (int i = 0; i < rList.size(); i++) {
                tags1[i] = rList.get(i);
            }
            int iSize = tags1.length;
            int colNum = 4;
            int rowNum = 0;
            // iSize is already a multiple of four here, so 8 slots make 2 rows.
            if (iSize % 4 == 0) {
                rowNum = iSize / 4;
            } else
                rowNum = (iSize / 4) + 1;

            for (int i = 0; i < rowNum; ++i) {
                TableRow tableRow = new TableRow(getActivity());//依次加入每行，及每行的指定数目的tag
                for (int j = 0; j < colNum; ++j) {
                    // index stays below tags1.length, since rowNum * 4 equals it.
                    int index = i * 4 + j;
                    RegionEntry tag = tags1[index];
                    if (tag == null) {//判断是否到达list的末尾
                        // Blank placeholder: it uses the page background color, a doubled bottom
                        // margin and is not clickable, so a short last row keeps its columns
                        // aligned.
                        setView(tableRow, null, 0, height_data, 0, 10, 0, space, space * 2, getResources().getColor(R.color.common_bg_color),
                                defaultColor, visiblity, false);
                    } else {
                        setView(tableRow, tag, 0, height_data, 0, 10, 0, space, space, iTextColor, defaultColor, visiblity, true);
                    }
                }
                TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams();
                mTableLayout.addView(tableRow, layoutParams);//把每行加入TableLayout中
            }
        }
    }
}
