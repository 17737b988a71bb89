/*
 * Loads the user's payment list from the payment/list endpoint into a list, and when a row's pay
 * action fires, fetches a payment token from qtpay/token and opens a result page carrying the
 * token and the chosen entry. The host calls setFragment and then init, which reads the type and
 * title from the bundle, wires the back button and starts the list request. The adapter built from
 * the list response is what the token callback later reads from, and the pay listener is only
 * attached to that adapter, so a pay click can only arrive after a list has loaded.
 */
package com.alvolix.hamlet.uicontroller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.PayEntry;
import com.alvolix.hamlet.data.PayEntryList;
import com.alvolix.hamlet.data.QTpayTokenEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.ui.adapter.CostPageAdapter;
import com.alvolix.hamlet.ui.fragment.BaseFragment;
import com.alvolix.hamlet.ui.fragment.PayResultPageFragment;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;

import org.apache.http.Header;

public class PayPageController {
    PullToRefreshListView mListView;
    private CostPageAdapter adapter;
    View back;
    BaseFragment fmt;
    /**
     * Payment type filter from the bundle; 0 means no filter, and the type parameter is then left
     * off the request.
     */
    private int qType;
    /**
     * String resource id used both for the page title and passed on to the adapter; it falls back
     * to community_service only when there is no bundle at all.
     */
    private int typeId;
    
    /**
     * Attached to the adapter in buildAdapter; the id it receives is later used as the adapter
     * index in buildUserToken.
     */
    private CostPageAdapter.OnPayClickListener onPayClickListener = new CostPageAdapter.OnPayClickListener() {
        @Override
        public void onPayClick(int id) {
            buildUserToken(id);
        }
    };
    
    private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
        @Override
        public void onViewClick(View v) {
            // Only the back button is registered with this listener, so other views do nothing
            // here.
            if(v == back){
                fmt.popBackStack();
            }
        }
    };
    
    public void init(Bundle bundle,View v){
        // With no bundle, qType is 0; a bundle without the Qtype key also yields 0 through getInt,
        // so no type filter is sent either way.
        qType = bundle == null ? 0 : bundle.getInt("Qtype");
        typeId = bundle == null ? R.string.community_service : bundle.getInt("TitleName");
        ((TextView)v.findViewById(R.id.title_text)).setText(typeId);
        back = v.findViewById(R.id.title_left_btn);
        mListView = (PullToRefreshListView) v.findViewById(R.id.mListView);
        // Pull gestures are switched off, so the list is filled once per init.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        setWidgetListener();
        // Runs after the listeners are wired; its callbacks use fmt, so setFragment must already
        // have been called.
        requestCostData();
    }
    
    private void setWidgetListener(){
        back.setOnClickListener(onClick);   
    }
    
    private void requestCostData(){
        RequestParams params = new RequestParams();
        if(qType > 0)
            params.add("type", String.valueOf(qType));
        String cookieValue = PersistanceManager.getInstance().getCookieValue();
        // Without a stored cookie no request is made, and the list stays empty with no message
        // shown.
        if(TextUtils.isEmpty(cookieValue)){
            return;
        }
        HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl()+"payment/list",params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,byte[] body) {
                // The body is turned into a String with the platform default charset before
                // parsing; a null parse result shows nothing.
                PayEntryList cList = JsonUtilsParser.fromJson(new String(body),PayEntryList.class);
                if(cList != null){
                    // A non-empty list with an empty errmsg builds the adapter, a non-empty list
                    // with an errmsg shows that errmsg, and an empty or missing list shows the
                    // no-new-payments toast even if errmsg is set.
                    if(cList.aList != null && cList.aList.size() > 0){
                        if(TextUtils.isEmpty(cList.errmsg)){
                            buildAdapter(cList);
                        } else {
                            ToastHelper.showShort(fmt.getActivity(), cList.errmsg);
                        }
                    } else {
                        ToastHelper.showShort(fmt.getActivity(), "暂无您的新缴费信息");
                    }
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                
            }
        });
    }
    
    private void buildAdapter(PayEntryList costEntryList ){
        // Each successful load replaces the adapter, and with it the data buildUserToken reads
        // from.
        adapter = new CostPageAdapter(fmt.getActivity(), costEntryList.aList,typeId);
        adapter.setOnPayClickListener(onPayClickListener);
        mListView.setAdapter(adapter);
    }
    
    
    private final void buildUserToken(final int tagId){
        // Non-cancelable dialog shown in onStart and dismissed in onFinish, so it covers the whole
        // request whatever its outcome.
        final ProgressDlg pDlg = new ProgressDlg(fmt.getActivity(), "加载中...");
        pDlg.setCancelable(false);
        HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl()+"qtpay/token",new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                pDlg.show();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                pDlg.dismiss();
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers,byte[] body) {
                QTpayTokenEntry qEntry = JsonUtilsParser.fromJson(new String(body),QTpayTokenEntry.class);
               if(qEntry != null){
                   if(TextUtils.isEmpty(qEntry.errmsg)){  
                       // tagId is the value handed over by the adapter's pay click, read here as
                       // the item index in the current adapter.
                       PayEntry entry = adapter.getItem(tagId);
                       // Opens the result page inside mainpage_ly with the token and the payment
                       // entry bundled.
                       fmt.gotoFragment(buildBundle(qEntry,entry),R.id.mainpage_ly, new PayResultPageFragment(), PayResultPageFragment.class.getName());
                   } else {
                       ToastHelper.showShort(fmt.getActivity(), qEntry.errmsg);
                   }
               }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                
            }
        });
    }
    
    private Bundle buildBundle(QTpayTokenEntry qEntry, PayEntry cEntry) {
        Bundle bundle = new Bundle();
        // These keys are the ones a receiving fragment has to use to read the two entries back.
        bundle.putSerializable("QTpayTokenEntry", qEntry);
        bundle.putSerializable("CostEntry", cEntry);
        return bundle;
    }
    public void  setFragment(BaseFragment baseFmt){
        fmt = baseFmt;
    }
}
