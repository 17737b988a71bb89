/*
 * Drives the neighborhood feed screen: a pull-to-refresh list of posts under a header that holds a
 * slide carousel, a community notice card and a payment notice card, with a title bar carrying a
 * message bell, a certification label and a floating post button. Pulling down calls the home
 * endpoint, which fills the header and replaces the list, and pulling up pages older posts from
 * the last loaded id. Both requests fall back to bytes cached in DBManager under a URL-derived key
 * when they fail. Push notices arrive from the launching intent, from rows saved in the database,
 * and from a broadcast receiver registered on resume and released when the view or fragment is
 * destroyed; comment and cheer types light a red dot on the bell, and PROPERTY, HEAT, PARK and
 * PROPERTY_PAY types show a tappable banner. The same receiver lets other screens ask for a
 * refresh of one row, the whole home, the current user's name and avatar, or the list.
 */
package com.alvolix.hamlet.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.constants.PushType;
import com.alvolix.hamlet.data.HomeEntry;
import com.alvolix.hamlet.data.LikeEntry;
import com.alvolix.hamlet.data.NeighborCircleEntry;
import com.alvolix.hamlet.data.NeighborCircleListEntry;
import com.alvolix.hamlet.data.NoticeEntry;
import com.alvolix.hamlet.data.PayEntry;
import com.alvolix.hamlet.data.PushEntry;
import com.alvolix.hamlet.data.SlidesEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.data.ZoneEntry;
import com.alvolix.hamlet.db.DBManager;
import com.alvolix.hamlet.model.PushModel;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.ui.adapter.NeighborCircleItemAdapter;
import com.alvolix.hamlet.ui.adapter.WaveWheelImageAdapter;
import com.alvolix.hamlet.uicontroller.WidgetMgr;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ResUtil;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.cyclepic.CircleFlowIndicator;
import com.alvolix.hamlet.widget.cyclepic.ViewFlow;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements OnFrgmFinishListener so the post-release screen can hand the new post back through
 * onFrgmFinish, which inserts it at the top without a reload.
 */
public class NeighborCircleFragment extends BaseFragment implements OnFrgmFinishListener {

    TextView title, mTitleRightTv;
    ImageView msgIv, msgNoticeIv;
    RelativeLayout parentView;
    PullToRefreshListView mListView;
    WaveWheelImageAdapter mImageAdapter;
    CircleFlowIndicator mIndicator;
    ViewFlow mViewFlow;
    NeighborCircleItemAdapter adapter;
    View headView;
    /**
     * Last parsed home response, kept so the broadcast receiver and the zone-info fallback can
     * reuse its slide list after the request has finished.
     */
    HomeEntry hEntry;
    /**
     * Zone read from the disk cache in setWidgetContent; null when that cache is empty, and
     * compared with the login entry before its background image is used.
     */
    ZoneEntry zEntry;
    /**
     * Login entry, reread from CacheManager at each entry point that depends on it, such as
     * setWidgetContent, requestAppHome and the UpdateMyInfo broadcast.
     */
    UserLoginEntry uEntry;
    /**
     * Created lazily by showNoThreadNote; null means no hint footer is attached to the list.
     */
    TextView textView;//暂无帖子提示

    /**
     * Banner shown for popup push types; its tag holds the PushEntry that a click opens.
     */
    private RelativeLayout mPushMsgRl;
    private ImageView mPushMsgIv;
    private ImageView releastTalkIv;
    /**
     * True while the red dot view is attached; keeps redBell from adding a second dot and
     * removeBellRed from detaching a dot that is not there.
     */
    private boolean bellIsRed;
    /**
     * Set in onStop and not cleared anywhere in this class, so onStart requests the home feed only
     * until the first stop.
     */
    private boolean isBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.neighbor_circle_ly, null);
        initView(v);
        return v;
    }

    /**
     * 初始化控件
     *
     * @param v
     */
    public void initView(View v) {
        mPushMsgRl = (RelativeLayout) v.findViewById(R.id.push_message_rl);
        mPushMsgIv = (ImageView) v.findViewById(R.id.push_close_iv);
        msgIv = (ImageView) v.findViewById(R.id.title_left_btn);
        mListView = (PullToRefreshListView) v.findViewById(R.id.mListView);
        // BOTH lets the user pull at the top and at the bottom; the refresh listener tells the two
        // apart by checking whether the header is shown.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        msgIv.setImageResource(R.drawable.icon_msg_notification);
        title = (TextView) v.findViewById(R.id.title_text);
        mTitleRightTv = (TextView) v.findViewById(R.id.title_right_tv);
        parentView = (RelativeLayout) v.findViewById(R.id.ly);
        buildAdapter();
        // Order matters here: addReleaseTalkToPage must create releastTalkIv before
        // setWidgetListener attaches a click handler to it, and setWidgetListener also calls
        // setWidgetContent, which needs title and mTitleRightTv looked up above.
        addReleaseTalkToPage();
        setWidgetListener();
        addALlHeaderView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists because showing a banner or a red dot needs mPushMsgRl and
        // parentView to be set.
        onPushFromNotification();
    }

    private void onPushFromNotification() {
        // A push carried by the launching intent goes to the activity's own onPush, and its stored
        // copy is deleted under the key made of id and type joined as text, e.g. id 57 and type 3
        // give "573".
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            PushEntry pushEntry = (PushEntry) bundle.getSerializable("pushEntry");
            if (pushEntry != null) {
                ((AlvoLixMainActivity) getActivity()).onPush(pushEntry);
                DBManager.getInstance(getActivity()).deletePushModel("_id=?", new String[]{pushEntry.id + "" + pushEntry.type});
                // Returning here skips replaying the stored pushes whenever the launch intent
                // carried one.
                return;
            }
        }
        onPushFromLocal();
    }

    private void onPushFromLocal() {
        List<PushModel> list = DBManager.getInstance(getActivity()).selectPushModel();//查询数据库，获取上次未展示的业务通知
        if (list != null && !list.isEmpty()) {
            for (PushModel model : list) {
                // Each stored row holds the push as JSON; a row that fails to parse stays in the
                // table, while a parsed one is shown through this fragment's onPush and then
                // deleted with the same id-plus-type key.
                PushEntry pushEntry = JsonUtilsParser.fromJson(model.push_json, PushEntry.class);
                if (pushEntry != null) {
                    onPush(pushEntry);
                    DBManager.getInstance(getActivity()).deletePushModel("_id=?", new String[]{pushEntry.id + "" + pushEntry.type});
                }
            }
        }
    }

    void setWidgetContent() {
        // Reads the login fresh so the label reflects the current role; a certified user gets the
        // certified text and a disabled label that can no longer be tapped.
        uEntry = new CacheManager(getActivity()).getUserLoginEntry();
        mTitleRightTv.setVisibility(View.VISIBLE);
        if (isAuthentication()) {
            mTitleRightTv.setText(R.string.has_been_certified);
            mTitleRightTv.setEnabled(false);
        } else {
            mTitleRightTv.setText(R.string.not_authenticated);
        }
        // A cached zone overrides the title, and the label is hidden when that zone's id differs
        // from the user's ozid; with no cached zone, or one that fails to parse, the title falls
        // back to the login's zname.
        byte[] data = new CacheManager(getActivity()).getZoneCacheFromDisk();
        if (data != null && data.length > 0) {
            zEntry = JsonUtilsParser.fromJson(new String(data), ZoneEntry.class);
            if (zEntry != null) {
                title.setText(zEntry.name);
                if (uEntry.ozid != zEntry.id) {
                    mTitleRightTv.setVisibility(View.GONE);
                }
                return;
            }
        } else zEntry = null;
        title.setText(uEntry.zname);
    }

    private void addHeader() {
        // Both notice cards start hidden and become visible only when refreshNeighborUI has data
        // for them.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.neighbor_circle_head_view_ly, null);
        View payNoticeLy = headView.findViewById(R.id.pay_notice_ly);
        payNoticeLy.setVisibility(View.GONE);
        View comNoticeLy = headView.findViewById(R.id.community_notice_ly);
        comNoticeLy.setVisibility(View.GONE);
        mViewFlow = (ViewFlow) headView.findViewById(R.id.view_viewFlow);
        mIndicator = (CircleFlowIndicator) headView.findViewById(R.id.viewflowindic);
        // Added with isSelectable false, so tapping the header area does not count as a list item
        // click.
        mListView.getRefreshableView().addHeaderView(headView, null, false);
    }

    /**
     *  发帖按钮
     */
    private void addReleaseTalkToPage() {
        // Created only once; the returned view is the identity checked in onClick.
        if (releastTalkIv == null) releastTalkIv = WidgetMgr.addReleseTalkToPage(getActivity(), parentView);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isBackground) requestAppHome();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ViewFlow adapter is reattached from index 0 at each resume, reusing the last slides
        // built by loadViewFlow.
        if (mImageAdapter != null && mViewFlow != null) {
            mViewFlow.setAdapter(mImageAdapter, 0);
            mViewFlow.setFlowIndicator(mIndicator);
        }
        if (mViewFlow != null) mViewFlow.requestFocus();
        // Guarded by mIsBind, so repeated resumes register the receiver once; it is released in
        // onDestroyView or onDestroy, whichever runs first.
        doRegisterUpdateWidget();
    }

    @Override
    public void onStop() {
        super.onStop();
        isBackground = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doUnRegisterReceiver();
    }

    /**
     * Tracks whether mUpdateReceiver is registered, which lets both destroy callbacks call
     * doUnRegisterReceiver without unregistering twice.
     */
    private boolean mIsBind = false;

    private void doRegisterUpdateWidget() {
        if (!mIsBind) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.sqc.refresh.neighborcircle");
            getActivity().registerReceiver(mUpdateReceiver, intentFilter);
            mIsBind = true;
        }
    }

    private void doUnRegisterReceiver() {
        if (mIsBind) {
            getActivity().unregisterReceiver(mUpdateReceiver);
            mIsBind = false;
        }
    }

    /**
     * Handles "com.sqc.refresh.neighborcircle" broadcasts and dispatches on the UpdateAction
     * extra; an empty action or an unknown sub-action does nothing.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                String subAction = intent.getStringExtra("UpdateAction");
                if (action.equals("com.sqc.refresh.neighborcircle")) {
                    if ("UpdateAdapterItem".equals(subAction)) {
                        // Uses the position field saved when a detail page was opened, not a value
                        // from the intent, so it redraws the row that was last opened.
                        updateAdapterItem(position);
                    } else if ("UpdateHome".equals(subAction)) {
                        setWidgetContent();
                        // Rebuilds slides from the previous home response first, but only when the
                        // list reports more than one header, and then fetches a fresh home.
                        if (hEntry != null && mListView.getRefreshableView().getHeaderViewsCount() > 1) buildCommunityBg(hEntry.aSList);
                        requestAppHome();
                    } else if ("UpdateMyInfo".equals(subAction)) {
                        if (adapter != null) {
                            // Rereads the login so each loaded post whose uid matches the current
                            // user has its visible row's nickname and avatar redrawn.
                            uEntry = new CacheManager(getActivity()).getUserLoginEntry();
                            int length = adapter.getCount();
                            for (int i = 0; i < length; i++) {
                                NeighborCircleEntry entry = adapter.getItem(i);
                                if (entry != null && entry.uid == uEntry.id) updateMyInfo(i);
                            }
                        }
                    } else if ("UpdatePush".equals(subAction)) {//展示业务通知
                        PushEntry pushEntry = (PushEntry) intent.getSerializableExtra("pushEntry");
                        onPush(pushEntry);
                    } else if ("PushClose".equals(subAction)) {//关闭业务通知
                        PushEntry pushEntry = (PushEntry) intent.getSerializableExtra("pushEntry");
                        onClosePush(pushEntry);
                    } else if ("UpdateThread".equals(subAction)) adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 展示业务通知
     *
     * @param pushEntry
     */
    private void onPush(PushEntry pushEntry) {
        // Comment and cheer types light the bell; PROPERTY, HEAT, PARK and PROPERTY_PAY show the
        // banner and store the entry as its tag for the click handler; any other type is ignored.
        if (isMyNoticeType(pushEntry.type)) redBell();
        else if (isPopupPushType(pushEntry.type)) {
            mPushMsgRl.setVisibility(View.VISIBLE);
            mPushMsgRl.setTag(pushEntry);
        }
    }

    /**
     * 关闭业务通知
     *
     * @param pushEntry
     */
    private void onClosePush(PushEntry pushEntry) {
        if (isPopupPushType(pushEntry.type)) {
            // With the tag cleared, a later banner click passes null to gotoNoticeFragment, which
            // only logs an error.
            mPushMsgRl.setTag(null);
            mPushMsgRl.setVisibility(View.GONE);
        } else if (isMyNoticeType(pushEntry.type)) removeBellRed();
    }

    private void removeBellRed() {
        if (bellIsRed) {
            WidgetMgr.removeWidgetFromPage(parentView, msgNoticeIv);
            msgNoticeIv = null;
            bellIsRed = false;
        }
    }

    private void redBell() {
        if (!bellIsRed) {
            // The dot view is kept in msgNoticeIv so removeBellRed can detach exactly that view.
            msgNoticeIv = WidgetMgr.addRedPointToLeftTop(getActivity(), parentView);
            bellIsRed = true;
        }
    }

    private boolean isPopupPushType(int type) {
        return PushType.PROPERTY.getType() == type || PushType.HEAT.getType() == type || PushType.PARK.getType() == type
                || PushType.PROPERTY_PAY.getType() == type;
    }

    private boolean isMyNoticeType(int type) {
        return PushType.COMMENT.getType() == type || PushType.CHEER.getType() == type;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void requestAppHome() {
        // Drops the empty-feed footer before loading, so doAddDataToAdapter can add it again if
        // the new result is still empty.
        hideNoThreadNote();
        uEntry = new CacheManager(getActivity()).getUserLoginEntry();
        String appUrl = NetworkParam.getAlvoLixBaseUrl() + "app/home";
        // The cache key is the URL plus the login's zid, so each zone keeps its own cached home,
        // e.g. the base URL, then "app/home", then 12.
        final String key = appUrl + uEntry.zid;
        HttpRequestUtil.httpGet(appUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull animation half a second after any outcome, through mHandler on the
                // main thread.
                mHandler.sendEmptyMessageDelayed(0, 500);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                if (statusCode == 200) {
                    String result = new String(body);
                    hEntry = JsonUtilsParser.fromJson(result, HomeEntry.class);
                    if (hEntry != null) {
                        // A non-empty errmsg is shown, and the body is then neither applied nor
                        // cached.
                        if (!TextUtils.isEmpty(hEntry.errmsg)) ToastHelper.showShort(getActivity(), hEntry.errmsg);
                        else {
                            // Server slides take priority; without them the header falls back to
                            // the zone background through reloadCommunityBg.
                            if (hEntry.aSList != null && !hEntry.aSList.isEmpty()) {
                                buildCommunityBg(hEntry.aSList);
                            } else reloadCommunityBg();
                            refreshNeighborUI();
                            // A positive unread message count lights the bell; a zero count leaves
                            // a bell that is already lit as it is.
                            if (hEntry.msgcount > 0) redBell();
                            DBManager.getInstance(getActivity()).saveCacheData(key, body);//缓存首页数据
                        }
                        // Discover timestamps are broadcast whenever the body parses, including
                        // when errmsg is set.
                        sendDiscoverRedMsg(hEntry.storets, hEntry.marketts);
                    } else reloadCommunityBg();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the last cached home for this zone is applied to the notices and the
                // list; the slides are not rebuilt from it.
                byte[] data = DBManager.getInstance(getActivity()).getCacheData(key);
                if (data != null && data.length > 0) {
                    hEntry = JsonUtilsParser.fromJson(new String(data), HomeEntry.class);
                    if (hEntry != null) {
                        refreshNeighborUI();
                    }
                } else if (statusCode == 0) {//Time out and NoConnected handle
                    ToastHelper.showShort(getActivity(), "请检查您的网络后重试!");
                } else ToastHelper.showShort(getActivity(), "加载失败...");
            }
        });
    }

    /**
     * 发现 红色提示信号
     *
     * @param stores_time
     * @param market_time
     */
    private void sendDiscoverRedMsg(long stores_time, long market_time) {
        // Broadcasts the store and market timestamps from the home response under
        // "com.sqc.refresh.discoverredmsg" for any receiver registered on that action.
        Intent intent = new Intent();
        intent.setAction("com.sqc.refresh.discoverredmsg");
        intent.putExtra("stores_time", stores_time);
        intent.putExtra("market_time", market_time);
        getActivity().sendBroadcast(intent);
    }

    private void addALlHeaderView() {
        // Adds the head view only while the list reports at most one header, which stops repeated
        // calls from stacking copies; doPayNotice repeats the same check.
        if (mListView.getRefreshableView().getHeaderViewsCount() <= 1) addHeader();
    }

    private void refreshNeighborUI() {//update UI
        // All three steps read hEntry, so callers must set it non-null first; the list is scrolled
        // back to its first row afterward.
        doCommunityNotice(hEntry.notice);
        doPayNotice(hEntry.cEntry, hEntry.paycount);
        doAddDataToAdapter(hEntry.mList);
        mListView.getRefreshableView().smoothScrollToPosition(0);
    }

    private void updateAdapterItem(int position) {
        ListView mList = mListView.getRefreshableView();
        if (position >= 0 && position < adapter.getCount() && adapter.getItem(position) != null) {
            // The child index is headers plus adapter position minus the first visible position,
            // e.g. 1 header, position 5 and first visible 3 give child 3; an offscreen row yields
            // null and is skipped.
            View pView = mList.getChildAt(mList.getHeaderViewsCount() + position - mList.getFirstVisiblePosition());
            if (pView != null) {
                NeighborCircleEntry entry = adapter.getItem(position);
                TextView zambia_text = (TextView) pView.findViewById(R.id.zambia_text);
                if (zambia_text != null) {
                    // Only the like icon, the like count and the comment count are redrawn in
                    // place, without notifying the adapter.
                    zambia_text.setCompoundDrawablesWithIntrinsicBounds(entry.isLike ? getResources().getDrawable(R.drawable.icon_hand_up_hl) : getResources().getDrawable(R.drawable.icon_hand_up), null, null, null);
                    zambia_text.setText(entry.likes + "");
                }
                TextView mCommentCount = (TextView) pView.findViewById(R.id._comment_text);
                if (mCommentCount != null) {
                    mCommentCount.setText(entry.comments + "");
                }
            }
        }
    }

    private void setWidgetListener() {
        msgIv.setOnClickListener(onClick);
        releastTalkIv.setOnClickListener(onClick);
        mTitleRightTv.setOnClickListener(onClick);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A top pull, with the header shown, reloads the home; a bottom pull pages older
                // posts.
                if (mListView.isHeaderShown()) requestAppHome();
                else requestThreadList();
            }
        });
        setWidgetContent();
        mPushMsgRl.setOnClickListener(onClick);
        mPushMsgIv.setOnClickListener(onClick);
    }

    /**
     * One listener serves every title-bar and banner view, matched by identity.
     */
    private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v == msgIv) {
                // Opening the notice list clears the red dot first.
                removeBellRed();
                gotoFragment(R.id.mainpage_ly, new MyNoticeFragment(), MyNoticeFragment.class.getName());
            } else if (v == releastTalkIv) {
                ReleaseTalkFragment releaseTalkFragment = new ReleaseTalkFragment();
                // Registered as the finish listener so a new post returns through onFrgmFinish.
                releaseTalkFragment.setOnFrgmFinishListener(NeighborCircleFragment.this);
                gotoFragmentByAdd(R.id.mainpage_ly, releaseTalkFragment, ReleaseTalkFragment.class.getName());
            } else if (v == mTitleRightTv) {
                gotoFragment(new Bundle(), R.id.mainpage_ly, new CommunityViewPagerFragment(), CommunityViewPagerFragment.class.getName());
            } else if (v == mPushMsgRl) {
                // The banner's tag is the PushEntry set in onPush; the banner is hidden once its
                // detail page is opened.
                gotoNoticeFragment(mPushMsgRl.getTag());
                mPushMsgRl.setVisibility(View.GONE);
            } else if (v == mPushMsgIv) mPushMsgRl.setVisibility(View.GONE);
        }
    };

    private AvoidDoubleClickListener onListItemClik = new AvoidDoubleClickListener() {
        @Override
        public void onViewClick(View v) {
            // The view tag is read as an int adapter position, which is also recorded for the
            // later row refresh.
            gotoNeighborCircleItemDetailFragment((int) v.getTag());
        }
    };

    private AvoidDoubleClickListener onHeadClick = new AvoidDoubleClickListener() {
        @Override
        public void onViewClick(View v) {
            // Opens the information page with the post entry at the tapped position.
            int pos = (int) v.getTag();
            gotoFragment(buildBundleNeighbor(adapter.getItem(pos)), R.id.mainpage_ly, new InformationFragment(),
                    InformationFragment.class.getName());
        }
    };

    private AvoidDoubleClickListener onZanItemClick = new AvoidDoubleClickListener() {
        @Override
        public void onViewClick(View v) {//点赞
            int position = (int) v.getTag();
            ListView mList = mListView.getRefreshableView();
            // Only an unliked post whose row is on screen starts a request, so further taps on a
            // liked post do nothing.
            if (adapter.getItem(position) != null && !adapter.getItem(position).isLike) {
                View pView = mList.getChildAt(mList.getHeaderViewsCount() + position - mList.getFirstVisiblePosition());
                if (pView != null) {
                    TextView zambia_text = (TextView) pView.findViewById(R.id.zambia_text);
                    if (zambia_text != null) upLoadLikeToServer(position, zambia_text);
                }
            }
        }
    };

    private AvoidDoubleClickListener onCommentClick = new AvoidDoubleClickListener() {
        @Override
        public void onViewClick(View v) {
            gotoNeighborCircleItemDetailFragment((int) v.getTag());
        }
    };

    /**
     * Both builders put the entry under the key "NeighborCircleEntry"; this one feeds the detail
     * page and buildBundleNeighbor feeds the information page.
     */
    Bundle buildBundle(NeighborCircleEntry entry) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("NeighborCircleEntry", entry);
        return bundle;
    }

    Bundle buildBundleNeighbor(NeighborCircleEntry entry) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("NeighborCircleEntry", entry);
        return bundle;
    }

    /**
     * Maps a push type to its page: PROPERTY, HEAT and PARK pass the notice id to
     * PropertyNoticeDetailFragment, while the three pay types open PayPageFragment with Qtype 1, 2
     * or 3 and that type's title id.
     */
    private void gotoNoticeFragment(Object object) {
        if (object instanceof PushEntry) {
            PushEntry entry = (PushEntry) object;
            if (entry == null) logger.error("异常：PushEntry空"); else {
                Bundle bundle = new Bundle();
                Fragment fragment = null;
                if (PushType.PROPERTY.getType() == entry.type || PushType.HEAT.getType() == entry.type || PushType.PARK.getType() == entry.type) {//业务通知(物业，供暖，停车)
                    bundle.putInt("id", entry.id);
                    fragment = new PropertyNoticeDetailFragment();
                } else if (PushType.PROPERTY_PAY.getType() == entry.type) {//物业缴费
                    bundle.putInt("Qtype", 1);
                    bundle.putInt("TitleName", PushType.PROPERTY_PAY.getTitleId());
                    fragment = new PayPageFragment();
                } else if (PushType.HEAT_PAY.getType() == entry.type) {//供暖缴费
                    bundle.putInt("Qtype", 2);
                    bundle.putInt("TitleName", PushType.HEAT_PAY.getTitleId());
                    fragment = new PayPageFragment();
                } else if (PushType.PARK_PAY.getType() == entry.type) {//停车缴费
                    bundle.putInt("Qtype", 3);
                    bundle.putInt("TitleName", PushType.PARK_PAY.getTitleId());
                    fragment = new PayPageFragment();
                }
                gotoFragmentByAdd(bundle, R.id.mainpage_ly, fragment, fragment.getClass().getName());
            }
        } else logger.error("异常：PushEntry转化异常");
    }

    @Override
    public void onFrgmFinish(Class frgmCls, Object o) {
        // Only a result from ReleaseTalkFragment that is a NeighborCircleEntry is inserted, at the
        // top of the list and without a network reload.
        if (frgmCls == ReleaseTalkFragment.class && o instanceof NeighborCircleEntry) {
            NeighborCircleEntry neighborCircleEntry = (NeighborCircleEntry) o;
            if (neighborCircleEntry != null) adapter.insertTopObject(neighborCircleEntry);
        }
    }

    void doCommunityNotice(NoticeEntry nEntry) {
        // Looked up on headView, so the header must already have been added.
        final View communityNotice = headView.findViewById(R.id.community_notice_ly);
        if (nEntry == null) communityNotice.setVisibility(View.GONE);
        else {
            communityNotice.setVisibility(View.VISIBLE);
            ((TextView) headView.findViewById(R.id.notice_title)).setText(nEntry.title);
            TextView notice_content = (TextView) headView.findViewById(R.id.notice_content);
            // Long notices are cut to five lines with a trailing ellipsis.
            notice_content.setMaxLines(5);
            notice_content.setEllipsize(TextUtils.TruncateAt.END);
            notice_content.setText(nEntry.content);
            ((TextView) headView.findViewById(R.id.notice_time)).setText(CommonUtils.getTime(nEntry.created));
            communityNotice.setOnClickListener(new AvoidDoubleClickListener() {
                @Override
                public void onViewClick(View v) {
                    gotoFragment(R.id.mainpage_ly, new PropertyNoticeFragment(), PropertyNoticeFragment.class.getName());
                }
            });
            // Closing hides the card only until the next home refresh that carries a notice makes
            // it visible again.
            headView.findViewById(R.id.notice_close).setOnClickListener(new AvoidDoubleClickListener() {
                @Override
                public void onViewClick(View v) {
                    communityNotice.setVisibility(View.GONE);
                }
            });
        }
    }

    void doPayNotice(PayEntry pEntry, int payCount) {
        // Makes sure headView exists before its pay card is looked up.
        if (mListView.getRefreshableView().getHeaderViewsCount() <= 1) addHeader();
        final View payNotice = headView.findViewById(R.id.pay_notice_ly);
        // Zero or negative counts hide the card; a count of 1 gives the single-item text and
        // anything above 1 the multiple-items text.
        if (payCount <= 0) payNotice.setVisibility(View.GONE);
        else {
            payNotice.setVisibility(View.VISIBLE);
            String s = payCount > 1 ? "您有多条缴费信息，请点击查看" : "您有1条缴费信息，请点击查看";
            ((TextView) headView.findViewById(R.id.pay_content)).setText(s);
            ((TextView) headView.findViewById(R.id.pay_title)).setText(R.string.pay_notice);
            // The time line is set only when a pay entry came with the count.
            if (pEntry != null) ((TextView) headView.findViewById(R.id.pay_time)).setText(CommonUtils.getTime(pEntry.stime));
            payNotice.setOnClickListener(new AvoidDoubleClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Opens the pay page with Qtype 0 and the generic pay title, unlike the push
                    // route, which passes 1 to 3.
                    gotoFragment(buildBundle(0, R.string.pay), R.id.mainpage_ly, new PayPageFragment(), PayPageFragment.class.getName());
                }
            });
            headView.findViewById(R.id.pay_close).setOnClickListener(new AvoidDoubleClickListener() {
                @Override
                public void onViewClick(View v) {
                    payNotice.setVisibility(View.GONE);
                }
            });
        }
    }

    void buildAdapter() {
        // Item images are sized from 100 dp converted to pixels for the current screen density.
        adapter = new NeighborCircleItemAdapter(getActivity(), ResUtil.dipToPixel(getActivity(), 100));
        // Passes the item, like, comment and head listeners in that order.
        adapter.buildOnClickListener(onListItemClik, onZanItemClick, onCommentClick, onHeadClick);
        mListView.getRefreshableView().setAdapter(adapter);
    }

    void doAddDataToAdapter(List<NeighborCircleEntry> mList) {
        // Replaces rather than appends: the list is cleared before the home posts are added.
        adapter.clear();
        if (mList != null && !mList.isEmpty()) {
            for (NeighborCircleEntry entry : mList) {
                // Each post is marked liked from the local cache and gets its image list and
                // creation time prepared before it is shown.
                checkLikeFromDB(entry);
                entry.setImgUrls(entry.images);
                entry.setCreatedTime(entry.created);
            }
            adapter.addAll(mList);
            adapter.notifyDataSetChanged();
        } else if (adapter.getCount() <= 0) showNoThreadNote();
    }

    private void checkLikeFromDB(NeighborCircleEntry entry) {
        // A post counts as liked when a LikeEntry saved by upLoadLikeToServer under its bare id,
        // e.g. "480", parses; with no saved data isLike keeps the value the server sent.
        byte[] data = DBManager.getInstance(getActivity()).getCacheData(entry.id + "");
        if (data != null && data.length > 0) {
            LikeEntry lEntry = JsonUtilsParser.fromJson(new String(data), LikeEntry.class);
            entry.isLike = lEntry != null ? true : false;
        }
    }

    private void showNoThreadNote() {
        if(textView == null) {
            textView = new TextView(getActivity());
            // -1 in both dimensions is MATCH_PARENT, so the hint fills the list area below a 100
            // dp top padding.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, -1);
            textView.setLayoutParams(lp);
            textView.setText("亲爱的社员\n发条说一说呼叫邻居们吧~");
            textView.setTextSize(18);
            textView.setTextColor(getResources().getColor(R.color.common_status_gray));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, ResUtil.dip2px(getActivity(), 100), 0, 0);
            textView.setVisibility(View.VISIBLE);
            // Added as a footer once; textView stays set, so showNoThreadNote adds no second
            // footer until hideNoThreadNote removes this one.
            mListView.getRefreshableView().addFooterView(textView);
        }
    }

    private void hideNoThreadNote(){
        if(textView != null){
            mListView.getRefreshableView().removeFooterView(textView);
            textView = null;
        }
    }

    void buildCommunityBg(List<SlidesEntry> aList) {
        // A null or empty list leaves the current slides untouched.
        if(aList != null && !aList.isEmpty()) loadViewFlow(aList);
    }

    private void reloadCommunityBg() {
        uEntry = new CacheManager(getActivity()).getUserLoginEntry();
        // Skips when there is no login or when the carousel views have not been built yet.
        if (uEntry == null || mViewFlow == null || mIndicator == null) return;
        //判断zEntry的小区要与当前登录的小区id一致
        if (zEntry != null && zEntry.id == uEntry.zid && !TextUtils.isEmpty(zEntry.bgimg)) {
            // The cached zone's background becomes a single-slide carousel; otherwise zone info is
            // fetched and its background is appended to any home slides.
            List<SlidesEntry> aList = new ArrayList<>();
            aList.add(createSlidesByBgimg(zEntry.bgimg));
            loadViewFlow(aList);
        } else requestZoneInfo();
    }

    private SlidesEntry createSlidesByBgimg(String bgImg){
        // Only img is filled; the other slide fields keep their defaults.
        SlidesEntry slide = new SlidesEntry();
        slide.img = bgImg;
        return slide;
    }

    private void loadViewFlow(List<SlidesEntry> aList){
        // Builds a new adapter on each call, starting at index 0, and makes both the carousel and
        // its indicator visible.
        mImageAdapter = new WaveWheelImageAdapter(getActivity(), aList);
        mViewFlow.setAdapter(mImageAdapter, 0);
        mViewFlow.setFlowIndicator(mIndicator);
        mViewFlow.setVisibility(View.VISIBLE);
        mIndicator.setVisibility(View.VISIBLE);
    }

    private Bundle buildBundle(int qType, int titleId) {
        Bundle bundle = new Bundle();
        bundle.putInt("Qtype", qType);
        bundle.putInt("TitleName", titleId);
        return bundle;
    }

    private boolean isAuthentication() {
        // Certified means a login with a role above zero.
        return uEntry != null && uEntry.role > 0;
    }

    /**
     * Adapter position of the post last opened in detail, -1 before any; read by the
     * UpdateAdapterItem broadcast.
     */
    private int position = -1;

    private void gotoNeighborCircleItemDetailFragment(int pos) {
        position = pos;//更新时做页面使用
        gotoFragmentByAdd(buildBundle(adapter.getItem(pos)), R.id.mainpage_ly,
                new NeighborCircleItemDetailFragment(), NeighborCircleItemDetailFragment.class.getName());
    }

    private void upLoadLikeToServer(final int position, final TextView zambia_text) {
        // The highlighted icon shows at once; the count and isLike change only after the server
        // confirms.
        zambia_text.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_hand_up_hl), null, null, null);
        RequestParams params = new RequestParams();
        final NeighborCircleEntry likedEntry = adapter.getItem(position);
        params.add("id", likedEntry.id + "");
        new CommonHttpRequest<LikeEntry>().postThreadLike(params, new RequestCallbackHandler<LikeEntry>(getActivity()) {
            @Override
            public void onSuccess(LikeEntry likeEntry, byte[] data) {
                super.onSuccess(likeEntry, data);
                // The raw response is saved under the post's id, which is the key checkLikeFromDB
                // later reads to keep the post marked liked.
                DBManager.getInstance(getActivity()).saveCacheData(likedEntry.id + "", data);
                likedEntry.likes = likeEntry.likes;
                likedEntry.isLike = true;
                // The count text is written only if the row at this position still holds the same
                // entry object, since a refresh may have replaced the list in the meantime.
                if (position < adapter.getCount() && adapter.getItem(position) == likedEntry) zambia_text.setText(likedEntry.likes + "");
            }
        });
    }

    /**
     * Any message ends the pull-to-refresh animation; the callers choose the delays.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mListView != null) mListView.onRefreshComplete();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        doUnRegisterReceiver();
    }

    private void requestThreadList() {
        if (adapter == null || adapter.getCount() < 1) {
            // With nothing loaded there is no last id to page from, so only the refresh animation
            // is ended after a second.
            mHandler.sendEmptyMessageDelayed(0, 1000);
            return;
        }
        String requestUrl = NetworkParam.getAlvoLixBaseUrl() + "thread/list";
        // Pages by the id of the last loaded post, 15 posts at a time; the cache key joins URL,
        // last id and length, e.g. last id 480 gives the URL followed by "48015".
        String lastId = adapter.getItem(adapter.getCount() - 1).id + "";
        RequestParams params = new RequestParams();
        params.add("lastid", lastId);
        params.add("length", "15");
        final String key = requestUrl + lastId + "15";
        HttpRequestUtil.httpGet(requestUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                parserThreadList(key, data, true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the cached page for the same last id is parsed instead, with the flag
                // false so it is not saved again.
                parserThreadList(key, DBManager.getInstance(getActivity()).getCacheData(key), false);
            }
        });
    }

    /**
     * A true flag means the bytes came from the network and may be cached; a missing or empty body
     * shows the network hint.
     */
    private void parserThreadList(String key, byte[] data, boolean isCache) {
        if (data != null && data.length > 0) {
            NeighborCircleListEntry nListEntry = JsonUtilsParser.fromJson(new String(data), NeighborCircleListEntry.class);
            if (nListEntry != null) {
                if (!TextUtils.isEmpty(nListEntry.errmsg)) ToastHelper.showShort(getActivity(), nListEntry.errmsg);
                else {
                    List<NeighborCircleEntry> tList = nListEntry.tList;
                    if (tList != null && tList.size() > 0) {
                        // Only non-empty pages are cached and appended below the posts already
                        // shown.
                        if (isCache) DBManager.getInstance(getActivity()).saveCacheData(key, data);
                        adapter.addAll(tList);
                        adapter.notifyDataSetChanged();
                    } else ToastHelper.showShort(getActivity(), R.string.no_data);
                }
            }
        } else ToastHelper.showShort(getActivity(), "请检查您的网络后重试!");
    }

    private void requestZoneInfo() {
        String url = NetworkParam.getAlvoLixBaseUrl() + "zone/info";
        // Only onSuccess is overridden here; a non-200 status is logged and changes nothing on
        // screen.
        HttpRequestUtil.httpGet(url, new TimeoutAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) successZoneInfo(new String(responseBody));
                else logger.error("异常：statuscode" + statusCode);
            }
        });
    }

    private void successZoneInfo(String json) {
        ZoneEntry zoneEntry = JsonUtilsParser.fromJson(json, ZoneEntry.class);
        if (zoneEntry != null) {
            // the home response may carry no slide list at all
            List<SlidesEntry> aList = hEntry != null && hEntry.aSList != null ? hEntry.aSList : new ArrayList<SlidesEntry>();
            // The zone background is appended in place to hEntry's own slide list when it exists,
            // so it follows the server slides.
            aList.add(createSlidesByBgimg(zoneEntry.bgimg));
            loadViewFlow(aList);
        }
    }

    private void updateMyInfo(int position) {
        ListView mList = mListView.getRefreshableView();
        // Uses the same visible-child lookup as updateAdapterItem; uEntry must already have been
        // reread by the caller.
        if (position < adapter.getCount() && adapter.getItem(position) != null) {
            View pView = mList.getChildAt(mList.getHeaderViewsCount() + position - mList.getFirstVisiblePosition());
            if (pView != null) {
                TextView nick_name = (TextView) pView.findViewById(R.id.nick_name);
                NetworkImageView head_img = (NetworkImageView) pView.findViewById(R.id.head_img);
                if (nick_name != null) nick_name.setText(uEntry.nickname);
                // The avatar loads through the shared Volley image loader.
                if (head_img != null) head_img.setImageUrl(uEntry.headimg, ImageCacheManager.getInstance().getImageLoader());
            }
        }
    }
}
