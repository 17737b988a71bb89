/*
 * Shows community service phone numbers grouped under headings in an expandable list.
 * requestContact fetches zone/contact, and successContact parses the JSON into Contracts groups,
 * each holding ContractsInfo entries. setData then copies those groups into the two parallel lists
 * that the inner adapter reads directly. Tapping a number offers the numbers CommonUtils.phoneArr
 * extracts from it and places a call with the chosen one. The adapter keeps a single group
 * expanded at a time, collapsing the previous one when another opens.
 */
package com.alvolix.hamlet.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.Contracts;
import com.alvolix.hamlet.data.ContractsInfo;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区号码
 *
 */
public class CommunityNOFragment extends BaseFragment {

    private static final String TAG = "CommunityNumberAct";
    private ImageView backBtn;
    private ExpandableListView mExpandableListView;
    private ExpandableAdapter adapter;

    /**
     * groupList and childList are parallel: childList.get(i) holds the entries of
     * groupList.get(i). setData replaces their contents with each non-empty result.
     */
    private List<Contracts> groupList = new ArrayList<Contracts>();
    private List<List<ContractsInfo>> childList = new ArrayList<List<ContractsInfo>>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_community_no,null);
        initView(v);
        return v;
    }


    private void initView(View view) {
        backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.mExpandableListView);

        ((TextView) view.findViewById(R.id.title_text)).setText(R.string.community_number);
        setOnclick();
        initData();
        // The request is sent from onCreateView, so a recreated view fetches again and replaces the
        // groups this instance already holds.
        requestContact();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // 为expandableListView设置适配器
    private void initData() {
        adapter = new ExpandableAdapter();
        mExpandableListView.setAdapter(adapter);

    }

    private void setOnclick() {
        backBtn.setOnClickListener(onClick);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // Returning true tells the list the click was handled, which happens only when the
                // entry has a phone string.
                boolean isPhone=false;
                // Group and child positions come from the adapter, which reads the same childList,
                // so these indexes line up with what is on screen.
                String phone=childList.get(groupPosition).get(childPosition).getPhone();
                if(phone!=null){
                    selectPhoneDialog(CommonUtils.phoneArr(phone));
                    isPhone=true;
                }
                return isPhone;
            }
        });

    }

    private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v == backBtn) {
                popSelf();
            }
        }
    };

    private void requestContact() {
        HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "zone/contact",
                new TimeoutAsyncHttpResponseHandler(getActivity()) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Only status 200 is parsed; any other success code leaves the list as it
                        // is.
                        if (statusCode == 200) {
                            successContact(new String(responseBody));
                        }
                    }
                });
    }

    // 处理JSonObject格式的数据
    private void successContact(String result) {
        try {
            // Expected shape:
            // {"contacts":{"keys":["Property","Police"],"Property":[{"title":...,"phone":...,"type":1}],"Police":[...]}}.
            // Each name in "keys" is also the key of that group's entry array.
            JSONObject jb1 = new JSONObject(result);
            // optJSONObject returns null when "contacts" is absent, and the server's error message
            // is shown instead.
            JSONObject jb2 = jb1.optJSONObject("contacts");
            if (jb2 == null){
                // If "errmsg" is missing too, getString throws and the outer catch ends the call
                // with no toast.
                String errmsg = jb1.getString("errmsg");
                ToastHelper.showShort(getActivity(), errmsg);
                return;
            }
            // A missing "keys" array throws to the outer catch, so the whole response is dropped
            // and nothing is shown.
            JSONArray jarr = jb2.getJSONArray("keys");
            List<Contracts> contractsList = new ArrayList<Contracts>();
            for (int i = 0; i < jarr.length(); i++) {
                Contracts obj = new Contracts();
                JSONArray jarr2;
                try {
                    obj.setName((String) jarr.get(i));
                    // The group is added before its array is read, so a key without a matching
                    // array still shows up as a heading with no entries.
                    contractsList.add(obj);

                    jarr2 = jb2.getJSONArray((String) jarr.get(i));
                } catch (JSONException e) {
                    // 跳过格式错误的分组
                    continue;
                }
                if (jarr2 == null)
                    continue;
                for (int j = 0; j < jarr2.length(); j++) {
                    ContractsInfo contractsInfo = new ContractsInfo();
                    try {
                        // An entry needs title, phone and type; if any is missing or of the wrong
                        // kind, only that entry is skipped.
                        JSONObject jb3 = jarr2.getJSONObject(j);
                        String title = jb3.getString("title");
                        contractsInfo.setTitle(title);
                        String phone = jb3.getString("phone");
                        int type = jb3.getInt("type");
                        contractsInfo.setPhone(phone);
                        contractsInfo.setType(type);
                        obj.getConstractInfos().add(contractsInfo);
                    } catch (JSONException e) {
                        // 跳过格式错误的号码
                    }
                }
            }

            // Called even when every group came out empty, since the list of headings itself is
            // non-empty.
            setData(contractsList);

        } catch (JSONException jex) {
        }
    }


    private void popupNoData() {
        ViewGroup parentView = (ViewGroup) mExpandableListView.getParent();
        // The id set below lets a later empty result find the placeholder already added, so only
        // one TextView is ever inserted.
        TextView tv = (TextView) parentView.findViewById(123);
        if (tv == null) {
            tv = new TextView(getActivity());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            tv.setLayoutParams(lp);
            tv.setText("暂无服务电话");
            tv.setTextSize(18);
            tv.setTextColor(getResources().getColor(R.color.common_status_gray));
            tv.setGravity(Gravity.CENTER);
            tv.setVisibility(View.VISIBLE);
            tv.setId(123);
            ((ViewGroup)mExpandableListView.getParent()).addView(tv);
        }
    }
    private void setData(List<Contracts> contractsList) {
        // An empty result leaves groupList and childList as they were and only adds the
        // placeholder.
        if (contractsList == null || contractsList.isEmpty()){
            popupNoData();
            return;
        }
        // Clearing both lists and refilling them in one loop keeps childList.get(i) paired with
        // groupList.get(i).
        groupList.clear();
        childList.clear();
        for (Contracts obj : contractsList) {
            groupList.add(obj);
            childList.add(obj.getConstractInfos());
        }
        // 刷新页面
        adapter.notifyDataSetChanged();

    }

    // 弹出选择电话对话框
    private void selectPhoneDialog(final String[] array) {
        Dialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("选择拨号").setIcon(R.drawable.ic_phone_blue)
                .setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials at once rather than opening the dialer, which needs
                        // the CALL_PHONE permission. The chosen string goes through phoneParse and
                        // then getDigit before forming the tel: URI.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                        + CommonUtils.getDigit(CommonUtils
                                .phoneParse(array[which]))));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Nothing to do here; the dialog closes on its own when a button is pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        alertDialog.show();

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Holds no data of its own: counts and items come from the fragment's groupList and childList.
     * Ids are plain positions, so they change whenever setData reorders the groups.
     */
    public class ExpandableAdapter extends BaseExpandableListAdapter {
        //记录上一个展开的group
        int lastExpandedGroupPosition = 0;

        public ExpandableAdapter() {

        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. The arrow picks
            // its image from isExpanded, so it flips whenever the group opens or closes.
            RelativeLayout item1Rl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.community_number_item1, null);
            TextView contract1 = (TextView) item1Rl.findViewById(R.id.contracts_tv);
            contract1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            contract1.setText(((Contracts) getGroup(groupPosition)).getName());
            ImageView imageView = (ImageView) item1Rl.findViewById(R.id.ic_arrow);
            if (isExpanded) {
                // group展开时
                imageView.setImageResource(R.drawable.down_arrow);
            } else {
                imageView.setImageResource(R.drawable.right_arrow);
            }
            return item1Rl;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            RelativeLayout item2Rl = (RelativeLayout) View.inflate(getActivity(), R.layout.community_number_item2, null);
            TextView name = (TextView) item2Rl.findViewById(R.id.name_tv);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            name.setTextColor(getResources().getColor(R.color.title_community_number_item2));
            String sName = ((ContractsInfo) getChild(groupPosition, childPosition)).getTitle();
            name.setText(sName);
            TextView phone = (TextView) item2Rl.findViewById(R.id.phone_tv);
            String sPhone = ((ContractsInfo) getChild(groupPosition, childPosition)).getPhone();
            phone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            phone.setTextColor(getResources().getColor(R.color.title_community_number_item2));
            phone.setText(sPhone);
            return item2Rl;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets the fragment's child click listener receive taps on number rows.
            return true;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            // Collapses the group opened before, so only one stays open. For example, expanding 2
            // and then 5 collapses 2 and records 5. Because the record starts at 0, the first
            // expansion of another group also calls collapse on group 0. Re-expanding the recorded
            // group collapses nothing.
            if (groupPosition != lastExpandedGroupPosition) {
                mExpandableListView.collapseGroup(lastExpandedGroupPosition);
            }
            super.onGroupExpanded(groupPosition);
            lastExpandedGroupPosition = groupPosition;
        }

    }


}
