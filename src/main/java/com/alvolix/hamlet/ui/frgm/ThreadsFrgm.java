/*
 * Shows a neighbourhood's thread feed in a pull-to-refresh list. The list header holds a zone
 * background image, a notice card and a payment card, and the title bar carries an unread-message
 * badge. requestHome hides both cards, fills the title from the host activity's cached user and
 * fetches the home payload. That response updates the badge, cards, discover red-dot timestamps
 * and coins, then replaces the list after merging each thread's local like state from
 * ThreadLikeDAO. Pulling up pages by the last item's id and appends. Push broadcasts drive a
 * banner, and child activities report back through request codes 2 and 3. The host must be a
 * TabAct, since many methods cast getActivity() to it.
 */
package com.alvolix.hamlet.ui.frgm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshAdapterViewBase.OnRefreshingScrollToOriginal;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase.ScrollDirectionListener;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase.State;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.ThreadListAda;
import com.alvolix.hamlet.bean.HomeRes;
import com.alvolix.hamlet.bean.ThreadsRes;
import com.alvolix.hamlet.bean.base.Pay;
import com.alvolix.hamlet.bean.base.Threads;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.bean.base.Zone;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.constant.Role;
import com.alvolix.hamlet.db.NoticeTmpDAO;
import com.alvolix.hamlet.db.NoticeTmpModel;
import com.alvolix.hamlet.db.PaymentTmpDAO;
import com.alvolix.hamlet.db.PushMsgDAO;
import com.alvolix.hamlet.db.PushMsgModel;
import com.alvolix.hamlet.db.ThreadLikeDAO;
import com.alvolix.hamlet.db.ThreadLikeModel;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.listener.GrayOnTouchListener;
import com.alvolix.hamlet.ui.MineNotifyListAct;
import com.alvolix.hamlet.ui.NoticeDetailAct;
import com.alvolix.hamlet.ui.NoticesAct;
import com.alvolix.hamlet.ui.PayListAct;
import com.alvolix.hamlet.ui.PhotosAct;
import com.alvolix.hamlet.ui.SayAct;
import com.alvolix.hamlet.ui.TabAct;
import com.alvolix.hamlet.ui.ThreadDetailAct;
import com.alvolix.hamlet.ui.ZonesLocationAct;
import com.alvolix.hamlet.util.AppUtils;
import com.alvolix.hamlet.util.DateUtils;
import com.alvolix.hamlet.util.DensityUtil;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.LogUtils;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;
import com.alvolix.hamlet.view.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * Implements the adapter callback so row clicks come back here; itemClick, likeClick and headClick
 * each read the row position from the clicked view's tag, which the adapter must set to the row
 * index.
 */
public class ThreadsFrgm extends Fragment implements ThreadListAda.Callback {
    private static final String TAG = "ThreadsFrgm";
    private Context mContext;
    private PullToRefreshListView mListView;
    private ThreadListAda mThreadAda;
    private TextView mTitleRightTv, mTitleText;
    private ImageView mTitleLeftIv;
    private ImageView mFloatingIv;
    /**
     * List header inflated once in initView; initData adds it to the ListView before the adapter
     * is set, so it sits above every thread row.
     */
    private View headView;
    private View mNoticeView;
    private View mPaymentView;
    private TextView mPaymentContent;
    private TextView mNoticeTime;
    private TextView mNoticeContent;
    private TextView mNoteText;
    private ImageView mZoneBgIv;
    /**
     * Set to true only after a home response has replaced the list with a non-empty thread list.
     */
    private boolean hasThreads = false;
    /**
     * 提醒徽章
     */
    private BadgeView mTitleLeftBv;
    /**
     * Cancelled and cleared both when the notice card is closed and in releaseResource; the null
     * check guards a second cancel.
     */
    private Timer timer;
    private RelativeLayout mPushMsgRl;
    private ImageView mPushMsgIv;
    /**
     * Zone id copied from the cached user by getCache when the user has a zone name;
     * requestHomeOnBack compares against it to decide whether the feed must reload.
     */
    private String lastZid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "onSaveInstanceState");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        // Inflated with a null parent, so the root's XML layout params are not applied until the
        // caller attaches the returned view.
        View v = View.inflate(getActivity(), R.layout.noveltry_frgm, null);
        mContext = getActivity();
        PushManager.getInstance().isPushTurnedOn(mContext);
        // Order matters: initView creates the views, initEvent attaches listeners to them,
        // initData adds the header and adapter, and only then is the broadcast receiver
        // registered.
        initView(v);
        initEvent();
        initData();
        initBroadcaseReceiver();
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "onActivityCreated");
        // The first home request waits until here because getCache and the response handler cast
        // getActivity() to TabAct and read its user, which must be fully created.
        requestHome();
    }

    /**
     * Registers msgReceiver on the host activity for new-thread push broadcasts; onDetach
     * unregisters the same instance, so both calls must stay paired.
     */
    private void initBroadcaseReceiver() {
        // 注册帖子监听广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.BROADCAST_CODE_THREAD_NEW_MESSAGE);
        ((TabAct) getActivity()).registerReceiver(msgReceiver, filter);
    }

    private void initEvent() {
        mTitleRightTv.setOnClickListener(mOnClickListener);
        mFloatingIv.setOnTouchListener(new GrayOnTouchListener());
        mFloatingIv.setOnClickListener(mOnClickListener);
        // The title button and the camera button share mOnClickListener, while the push banner and
        // its close icon share mOnClickListener1.
        mPushMsgRl.setOnClickListener(mOnClickListener1);
        mPushMsgIv.setOnClickListener(mOnClickListener1);
        setOnclick();
    }

    private void initView(View v) {
        initFloatingView(v);
        mPushMsgRl = (RelativeLayout) v.findViewById(R.id.push_message_rl);
        mPushMsgIv = (ImageView) v.findViewById(R.id.push_close_iv);

        mTitleLeftIv = (ImageView) v.findViewById(R.id.title_left_btn);
        mTitleLeftIv.setImageResource(R.drawable.bell_normal_5s);
        mTitleLeftIv.setVisibility(View.VISIBLE);
        // Badge attached to the bell icon; the home response sets its text to the unread count and
        // shows it, and tapping the bell hides it.
        mTitleLeftBv = new BadgeView(getActivity(), mTitleLeftIv);
        mTitleLeftBv.setBackgroundResource(R.drawable.corner_view);
        mTitleLeftBv.setWidth(DensityUtil.dip2px(mContext, 14));
        mTitleLeftBv.setHeight(DensityUtil.dip2px(mContext, 14));
        mTitleLeftBv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mTitleLeftBv.setBadgeMargin(DensityUtil.dip2px(mContext, 5));

        mTitleRightTv = (TextView) v.findViewById(R.id.title_right_tv);
        mTitleRightTv.setVisibility(View.VISIBLE);
        mTitleText = (TextView) v.findViewById(R.id.title_text);
        mListView = (PullToRefreshListView) v.findViewById(R.id.noveltry_frgm_listview);
        // BOTH enables pull-down, which reloads the home payload and replaces the list, and
        // pull-up, which appends the next page.
        mListView.setMode(Mode.BOTH);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.noveltry_head, null);

        // 社区背景图片
        mZoneBgIv = (ImageView) headView.findViewById(R.id.noveltry_head_bg);

        // listview 控制notice、payment显示
        mNoticeView = headView.findViewById(R.id.noveltry_head_notice);
        // Both header cards start hidden and stay hidden until a home response supplies a notice
        // or a payment count.
        mNoticeView.setVisibility(View.GONE);
        mNoticeTime = (TextView) mNoticeView.findViewById(R.id.noveltry_list_item_time_text);
        mNoticeContent = (TextView) mNoticeView.findViewById(R.id.noveltry_list_item_content_text);
        mNoticeContent.setMaxLines(3);
        mNoticeContent.setEllipsize(TruncateAt.END);
        // Makes the close icon visible on the notice card; setOnclick wires it to hide the card.
        mNoticeView.findViewById(R.id.noveltry_list_item_closeimg).setVisibility(View.VISIBLE);
        mNoteText = (TextView) mNoticeView.findViewById(R.id.noveltry_list_item_note_text);

        mPaymentView = headView.findViewById(R.id.noveltry_head_payment);
        mPaymentView.setVisibility(View.GONE);
        // The payment card has no timestamp, so its time field is removed from layout rather than
        // left empty.
        mPaymentView.findViewById(R.id.noveltry_list_item_time_text).setVisibility(View.GONE);
        mPaymentContent = (TextView) mPaymentView.findViewById(R.id.noveltry_list_item_content_text);
        mPaymentContent.setMaxLines(3);
        mPaymentContent.setEllipsize(TruncateAt.END);
        mPaymentView.findViewById(R.id.noveltry_list_item_closeimg).setVisibility(View.VISIBLE);
        ((TextView) mPaymentView.findViewById(R.id.noveltry_list_item_name_text)).setText("邻里家消息通知");

        // The image loader's drawable scheme loads a bundled resource by its numeric id, so the
        // fixed avatar gets the same rounded, non-cached display options as remote images.
        ImageLoader.getInstance().displayImage("drawable://2130837642",
                (ImageView) mNoticeView.findViewById(R.id.noveltry_list_item_headimg),
                Constants.image_display_options_rounde_10_nocache,
                new Constants.AnimateFirstDisplayListener());
        ImageLoader.getInstance().displayImage("drawable://2130837644",
                (ImageView) mPaymentView.findViewById(R.id.noveltry_list_item_headimg),
                Constants.image_display_options_rounde_10_nocache,
                new Constants.AnimateFirstDisplayListener());
    }

    private void initFloatingView(View v) {
        // The button's bottom margin adds the tab bar's current height so it floats above the
        // footer; getHeight returns 0 if the footer has not been laid out yet.
        int bottomHeight = ((TabAct) getActivity()).getFootItemsView().getHeight();
        FrameLayout fl = (FrameLayout) v.findViewById(R.id.id_content);
        mFloatingIv = new ImageView(((TabAct) getActivity()));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 52),
                DensityUtil.dip2px(getActivity(), 52));
        // The params object is changed after addView, but the view holds that same object, so
        // gravity and margins still apply at the next layout pass.
        fl.addView(mFloatingIv, lp);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.bottomMargin = DensityUtil.dip2px(mContext, 20) + bottomHeight;
        lp.rightMargin = DensityUtil.dip2px(mContext, 20);
        mFloatingIv.setBackgroundResource(R.drawable.camera_normal_5s);
        mFloatingIv.setVisibility(View.VISIBLE);
    }

    private void setOnclick() {
        // Tapping the bell logs an analytics event, hides the unread badge locally and opens the
        // message list; the badge returns only when a later home response reports a positive
        // count.
        mTitleLeftIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, getString(R.string.thread_my_message_notice_click));
                mTitleLeftBv.hide();
                MineNotifyListAct.start(getActivity());

            }
        });

        mPaymentView.findViewById(R.id.noveltry_list_item_closeimg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaymentView.setVisibility(View.GONE);
            }
        });

        // Closing the notice card also cancels the timer, so nothing scheduled on it can outlive
        // the hidden card.
        mNoticeView.findViewById(R.id.noveltry_list_item_closeimg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                mNoticeView.setVisibility(View.GONE);
            }
        });

        mPaymentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The content description encodes the payment state. "2" from refreshPaymentUi
                // splits into one element, so the pay list opens with type "0". "1,abc" from
                // refreshPaymentItemUi splits into two, so id "abc" is passed. A card never filled
                // has a null description, and the tap does nothing.
                if (v.getContentDescription() != null) {
                    String[] str = v.getContentDescription().toString().split(",");
                    Intent intent = new Intent(getActivity(), PayListAct.class);
                    if (str.length == 1) {
                        intent.putExtra("type", "0");
                    } else if (str.length > 1) {
                        intent.putExtra("id", str[1]);
                    }
                    startActivity(intent);
                }
            }
        });
        mNoticeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e(TAG,"mNoticeView is onclick");
                NoticesAct.start(mContext);

            }
        });

        // Pull-down reloads the first page through requestHome, which replaces the adapter
        // contents; pull-up calls requestThreadList, which appends.
        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e(TAG, "threadsFrag:onPullDownToRefresh");
                requestHome();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e(TAG, "threadsFrag:onPullUpToRefresh");
                requestThreadList();

            }
        });

        mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
                Log.e(TAG, "onPullEvent:state:" + state + " mode:" + direction);

            }
        });

        // When the refreshing header scrolls back, both handlers' onCancel callbacks are invoked
        // directly; these only end the refresh animation and do not touch the HTTP requests in
        // flight.
        mListView.setOnRefreshingScrollToOriginal(new OnRefreshingScrollToOriginal() {

            @Override
            public void onScrollToOriginal() {
                cancelALlScrollAsyncHttpResponseHandler();
                mListView.onRefreshComplete();

            }
        });
        mListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                System.out.println("onLastItemVisible");

            }
        });
        // On scroll down the floating camera button is restored if it is GONE; scroll up calls
        // hideRelativeView, which only reads the visibility.
        mListView.setScrollDirectionListener(mScrollDirectionListener);
    }

    private void initData() {
        // Passing this as the callback routes row, like and avatar clicks back into this fragment.
        mThreadAda = new ThreadListAda(getActivity(), this);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions, and header dividers are turned off.
        mListView.getRefreshableView().addHeaderView(headView);
        mListView.getRefreshableView().setHeaderDividersEnabled(false);
        mListView.setAdapter(mThreadAda);
    }

    private void hideRelativeView() {
        int floatingViewVisibilty = mFloatingIv.getVisibility();
    }

    private void showRelativeView() {
        int floatingViewVisibilty = mFloatingIv.getVisibility();
        // 8 is the value of View.GONE, so the button reappears only after being removed from
        // layout, not when it is INVISIBLE.
        if (floatingViewVisibilty == 8) {
            mFloatingIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the title, background and certification button from the activity's in-memory user
     * without any network call; requestHome calls it before every fetch, so a zone change shows up
     * at once.
     */
    private void getCache() {
        // 小区名称
        User user = ((TabAct) getActivity()).getUser_2();
        // lastZid is updated only when a zone name exists, so a user with no name keeps the
        // previous zone id for requestHomeOnBack's comparison.
        if (!TextUtils.isEmpty(user.getmZname())) {
            mTitleText.setText(user.getmZname());
            lastZid = user.getmZid();
        } else {
            Log.e(TAG, "异常：没有小区名称");
        }

        // An empty background path falls back to the bundled default image; otherwise the stored
        // URL is loaded asynchronously.
        if (TextUtils.isEmpty(user.getSelectZoneBgImg())) {
            Log.e(TAG, "小区背景为空");
            // 默认背景
            mZoneBgIv.setImageResource(R.drawable.default_bg);
        } else {
            Log.e(TAG, "小区背景不为空" + user.getSelectZoneBgImg());
            ImageLoader.getInstance().displayImage(user.getSelectZoneBgImg(), mZoneBgIv,
                    Constants.image_display_options,
                    new Constants.AnimateFirstDisplayListener());
        }

        // 认证标记
        String role = ((TabAct) getActivity()).getUser_2().getmRole();
        // An empty role or the anonymous role shows the enabled "certify now" label. Any other
        // role shows a disabled "certified" label in a smaller size and a greyed colour.
        // mOnClickListener compares the label text to pick its analytics event.
        if (TextUtils.isEmpty(role) || Role.ANONY.getValue().equals(role)) {// 未认证用户
            mTitleRightTv.setText("立即认证");
            mTitleRightTv.setTextColor(getResources().getColor(R.color.common_title_text_color));
            mTitleRightTv.setEnabled(true);
        } else {// 已认证用户
            mTitleRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.medium));
            mTitleRightTv.setText("已认证");
            mTitleRightTv.setTextColor(getResources().getColor(R.color.common_invalid_tv_color));
            mTitleRightTv.setEnabled(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onstart");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ThreadScreen"); // 友盟统计
        // 判断点击通知后的界面跳转
        String type = PreferenceUtils.getPrefString(mContext, "push_type", null);
        if (!TextUtils.isEmpty(type)) {
            Log.e(TAG, "push type:" + type);
            mPushMsgRl.setVisibility(View.VISIBLE);
            mPushMsgRl.setContentDescription(type);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ThreadScreen"); // 友盟统计
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * @param d 毫秒
     * @return 日期字符串
     */
    public String getTime(long d) {
        Date dat = new Date(d);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(dat);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String sb = format.format(gc.getTime());
        return sb;
    }

    private void handleNotice(Threads threads) {
        // 刷新ui
        refreshNoticeUi(threads);
    }

    /**
     * A null notice does nothing, leaving the card hidden by requestHome. The created field must
     * parse as epoch millis and the status as an int, or the parse calls throw. Status 0 or 1
     * hides the label, 2 shows an orange "important" tag and 3 a red "urgent" tag. Any other value
     * leaves the label as it was.
     */
    private void refreshNoticeUi(Threads threads) {
        if (threads != null) {
            mNoticeView.setVisibility(View.VISIBLE);
            mNoticeContent.setText(threads.getmContent());
            mNoticeContent.setTag(threads);
            mNoticeTime.setText(getTime(Long.parseLong(threads.getmCreated())));
            ((TextView) mNoticeView.findViewById(R.id.noveltry_list_item_name_text)).setText(threads.getmTitle());
            // 2:重要
            // 3:紧急
            switch (Integer.parseInt(threads.getmStatus())) {
                case 0:
                case 1:
                    mNoteText.setVisibility(View.GONE);
                    break;
                case 2:
                    mNoteText.setVisibility(View.VISIBLE);
                    mNoteText.setText("重要");
                    mNoteText.setBackgroundColor(Color.parseColor("#ffa73f"));
                    break;
                case 3:
                    mNoteText.setVisibility(View.VISIBLE);
                    mNoteText.setText("紧急");
                    mNoteText.setBackgroundColor(Color.parseColor("#ff6c49"));
                    break;
            }

        }
    }

    /**
     * A count of exactly 1 shows a single-item card keyed by the payment id and expects getPayment
     * to be non-null. Counts above 1 show the generic card. Zero or negative counts leave the card
     * hidden.
     */
    private void handlePayment(HomeRes homeRes) {
        int payCount = homeRes.getPaycount();
        if (payCount == 1) {
            Pay pay = homeRes.getPayment();
            // 刷新ui
            refreshPaymentItemUi(pay.getmId());
        } else if (payCount > 1) {
            // 刷新ui
            refreshPaymentUi();
        }
    }

    private void refreshPaymentItemUi(String id) {
        mPaymentView.setVisibility(View.VISIBLE);
        mPaymentContent.setText("您有1条缴费信息，请点击查看");
        // "1,<id>" is the format the payment card's click handler splits on commas to recover the
        // id.
        mPaymentView.setContentDescription("1," + id);
    }

    public void refreshPaymentUi() {
        mPaymentView.setVisibility(View.VISIBLE);
        mPaymentContent.setText("您有多条缴费信息，请点击查看");
        // A single "2" token tells the click handler to open the full pay list rather than one
        // payment.
        mPaymentView.setContentDescription("2");
    }

    /**
     * Copies the notice's fields into a NoticeTmpModel tagged with the device uuid and inserts it.
     * The result is the new row id, or 0 when the notice is null or the insert throws. The DAO is
     * closed in finally on both paths.
     */
    private long persistentNoticeTmp(Threads notice) {
        long id = 0L;
        if (notice == null) {
            return 0;
        }
        NoticeTmpDAO dao = new NoticeTmpDAO(mContext);
        dao.openToWrite();
        NoticeTmpModel model = new NoticeTmpModel();
        model.setUuid(AppUtils.getUuid(getActivity()));
        model.setComments(notice.getmComments());
        model.setNickName(notice.getmNickName());
        model.setContent(notice.getmContent());
        model.setZid(notice.getmZid());
        model.setCreated(notice.getmCreated());
        model.setUid(notice.getmUid());
        model.setComments(notice.getmComments());
        model.setStatus(notice.getmStatus());
        model.setImages(notice.getmImages());
        model.setModified(notice.getmModified());
        model.setHeadImg(notice.getmHeadImg());
        model.setLikes(notice.getmLikes());
        model.setTitle(notice.getmTitle());
        model.setType(String.valueOf(notice.getmType()));
        try {
            id = dao.insert((model.getContentValues()));
        } catch (Exception e) {
            return 0L;
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
        Log.e(TAG, "insert id " + id);
        return id;
    }

    /**
     * Records the payment count, device uuid and current timestamp as one row. It returns the
     * inserted row id, or 0 if the insert throws, and always closes the DAO.
     */
    private long persistentPaymentTmp(HomeRes homeRes) {
        PaymentTmpDAO dao = new PaymentTmpDAO(mContext);
        dao.openToWrite();
        ContentValues values = new ContentValues();
        values.put("payCount", String.valueOf(homeRes.getPaycount()));
        values.put("uuid", AppUtils.getUuid(getActivity()));
        values.put("last_date", DateUtils.getCurrentTimeYYYYMMDDHHmmss());
        long id = 0l;
        try {
            id = dao.insert(values);
        } catch (Exception e) {
            id = 0l;
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
        return id;
    }

    /**
     * Decides per thread whether the like button is active, from the server's day and a local
     * table keyed by thread and user. The server day comes from the first response header named
     * exactly "Date". Threads are changed in place and the same list is returned. Any exception
     * propagates after the DAO is closed in finally.
     */
    private List<Threads> checkLocalLikeData(List<Threads> threads, Header[] headers) throws Exception {
        String time = null;
        for (Header h : headers) {
            if (h.getName().equals("Date")) {
                time = h.getValue();
                break;
            }
        }
        String date = DateUtils.getYYYYMMDD(time);

        Log.e(TAG, "checkLocalLikeData");
        ThreadLikeDAO dao = new ThreadLikeDAO(mContext);
        dao.openToWrite();
        String userId = ((TabAct) getActivity()).getUser_2().getmId();
        Log.e(TAG, "userId:" + userId);
        List<ThreadLikeModel> model;
        try {
        for (Threads t : threads) {
            Log.e(TAG, t.toString());
            // Rows for this thread and user come back newest first, so element 0 is the latest
            // recorded state.
            model = dao.select(null, "thread_id=? and user_id=?", new String[]{t.getmId(), userId}, null, null,
                    "_id desc");
            if (model != null && model.size() > 0) {
                Log.e(TAG, model.toString());
                // Both days are compared as integers, so a larger server value means a new day has
                // started since the last recorded like.
                int localDate = Integer.parseInt(model.get(0).getLast_date());
                int serverDate = Integer.parseInt(date);
                // On a new day the stored flag is reset to "0" with the new day and the thread
                // becomes likeable again, so likes are limited per day rather than forever.
                if (serverDate - localDate > 0) {// 服务器时间>本地
                    Log.e(TAG, "服务器时间>本地");
                    ContentValues values = new ContentValues();
                    values.put("like_flag", "0");
                    values.put("last_date", date);
                    t.setCanLike(true);
                    // The update matches every row for this thread and user, not just the newest,
                    // keeping duplicates consistent.
                    dao.update(values, "thread_id=? and user_id=?", new String[]{model.get(0).getThread_id(), userId});
                } else if (model.get(0).getLike_flag().equals("1")) {
                    t.setCanLike(false);
                    Log.e(TAG, "服务器<=本地1");
                } else {
                    Log.e(TAG, "服务器<=本地0");
                    t.setCanLike(true);
                }
            } else {// 充当首次赞
                // No local row yet: a row with flag "0" and today's server day is inserted, so
                // later pages and like clicks have a record to update.
                ThreadLikeModel model1 = new ThreadLikeModel(t.getmId(), "0", date, userId);
                Log.e(TAG, "插入字段：" + model1.toString());
                dao.insert(model1.getContentValues());
                t.setCanLike(true);
            }
        }
        } finally {
            dao.close();
        }
        return threads;
    }

    private ScrollDirectionListener mScrollDirectionListener = new ScrollDirectionListener() {

        @Override
        public void onScrollingUp() {
            hideRelativeView();
        }

        @Override
        public void onScrollingDown() {
            showRelativeView();
        }
    };

    /**
     * Handles the home payload for the first page; a pull-down or zone change lands here and
     * replaces the list contents.
     */
    private AsyncHttpResponseHandler mAsyncHttpResponseHandler_getHome = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
        }

        @Override
        public Header[] getRequestHeaders() {
            Header[] header = super.getRequestHeaders();
            // Logs the outgoing request headers before returning them unchanged.
            Log.e("theadsFragm", "header:" + Arrays.toString(header).toString());
            return header;
        }

        @Override
        public void onCancel() {
            mListView.onRefreshComplete();
            Log.e(TAG, "onCancel");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable throwable) {
            mListView.onRefreshComplete();
            Log.e(TAG, "onFailure2:" + throwable.getMessage());
            // A timeout is detected only by the substring "timed out" in the exception message;
            // other failures just end the refresh quietly.
            if (throwable.getMessage() != null && throwable.getMessage().indexOf("timed out")>-1){
                Toast.makeText(getActivity(),"网络超时",Toast.LENGTH_SHORT).show();
            }
        }

        // 在success、failure后都会调用
        @Override
        public void onFinish() {
            // The refresh animation is ended here as well as in onFailure, so it stops even after
            // a success.
            mListView.onRefreshComplete();
            Log.e(TAG, "onFinish");
        }

        @Override
        public void sendResponseMessage(HttpResponse response) throws IOException {
            // The superclass call runs first so normal success/failure dispatch happens; then each
            // response header is logged, with the session cookie value masked.
            super.sendResponseMessage(response);
            Log.e(TAG, "sendResponseMessage");
            Header[] header = response.getAllHeaders();
            for (Header h : header) {
                Log.e(TAG, "name:" + h.getName());
                // 不记录会话 cookie 的值
                Log.e(TAG, "value:" + ("Set-Cookie".equalsIgnoreCase(h.getName()) ? "***" : h.getValue()));
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
            // Only HTTP 200 is processed. The body is decoded with the platform default charset,
            // and a parse failure yields a null result that skips every update below.
            if (statusCode == 200) {
                HomeRes homeRes = JsonUtilsParser.fromJson(new String(arg2), HomeRes.class);
                Log.e(TAG, String.valueOf(homeRes));
                if (homeRes != null) {
                    // 用户消息数量
                    if (homeRes.getMsgcount() > 0) {
                        Log.e(TAG, "用户消息数量msgCount:" + homeRes.getMsgcount());
                        mTitleLeftBv.setText(String.valueOf(homeRes.getMsgcount()));
                        mTitleLeftBv.show();
                    } else {
                        Log.e(TAG, "用户消息数量msgCount:" + 0);
                    }
                    // 公告
                    if (homeRes.getNotice() != null) {
                        handleNotice(homeRes.getNotice());
                    }

                    // 缴费 处理
                    handlePayment(homeRes);

                    // 发现：市场，便民奖赏更新
                    String marketts = homeRes.getMarketts();
                    String storets = homeRes.getStorets();
                    // Timestamps from the server decide whether the discover tab gets a red dot;
                    // see localMarketts and localStorets.
                    localMarketts(marketts);
                    localStorets(storets);
                    // 金币
                    int coins = homeRes.getCoins();
                    ((TabAct) getActivity()).getUser_2().setmCoins(String.valueOf(coins));

                    List<Threads> threads = homeRes.getThreads();
                    if (threads != null && !threads.isEmpty()) {
                        Log.e(TAG, "threads size > 0");
                        List<Threads> list = null;
                        try {
                            // 同步本地点赞状态
                            list = checkLocalLikeData(threads, headers);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                        if (list != null && !list.isEmpty()) {
                            // A full replacement: the old rows are cleared before the new page is
                            // added, so pull-down never duplicates threads.
                            mThreadAda.clear();
                            mThreadAda.addAll(list);
                            mThreadAda.notifyDataSetChanged();
                            hasThreads = true;
                        }
                    } else {
                        // With no threads, the placeholder footer appears only if the list is also
                        // empty, and the host is told via the "f1" key.
                        if (mThreadAda.getCount() <= 0) {
                            popupNoData();
                        }
                        ((TabAct) getActivity()).isFragmentShow("f1");
                    }
                }
            } else {
                Log.e(TAG, "code" + statusCode);
            }

        }
    };

    /**
     * Handles pull-up pages and appends them to the end of the adapter; errors and empty pages end
     * the refresh and show a toast.
     */
    private AsyncHttpResponseHandler mAsyncHttpResponseHandler_getPage = new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable throwable) {
            Log.e(TAG, "onFailure3:" + throwable.getMessage());
            mListView.onRefreshComplete();
            if (throwable.getMessage() != null && throwable.getMessage().indexOf("timed out")>-1){
                Toast.makeText(getActivity(),"网络超时",Toast.LENGTH_SHORT).show();
            }
        }

        // 在success、failure后都会调用
        @Override
        public void onFinish() {
            mListView.onRefreshComplete();
            Log.e(TAG, "onFinish:");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {

            if (statusCode == 200) {
                Log.e(TAG, new String(arg2));
                ThreadsRes threadsRes = JsonUtilsParser.fromJson(new String(arg2), ThreadsRes.class);
                if (threadsRes == null) {
                    return;
                }
                // An empty code field means success; otherwise the server's error message is shown
                // as a toast.
                if (StringUtils.isEmpty(threadsRes.getmCode())) {

                    if (threadsRes.getThreads() != null && !threadsRes.getThreads().isEmpty()) {
                        mThreadAda.addAll(threadsRes.getThreads());
                        mThreadAda.notifyDataSetChanged();
                        // Like flags are merged after notifyDataSetChanged on the same objects, so
                        // rows pick up the final canLike values when they are next bound.
                        try {
                            // 同步本地点赞状态
                            checkLocalLikeData(threadsRes.getThreads(),headers);
                        } catch (Exception e) {
                            Log.e(TAG,"异常：保存赞到数据库出错"+ e.getMessage());
                        }

                        Log.e(TAG, "onSuccess1");
                    } else {
                        Log.e("NoveltyFrgm", "code" + statusCode);
                        // An empty successful page means the end of the feed has been reached.
                        Toast.makeText(mContext, "暂时没有最新帖子", Toast.LENGTH_SHORT).show();
                        mListView.onRefreshComplete();
                    }
                } else {
                    Log.e(TAG, "onSuccess2");
                    Toast.makeText(getActivity(), threadsRes.getmErrMsg(), Toast.LENGTH_SHORT).show();
                    mListView.onRefreshComplete();
                }

            } else {
                Log.e("NoveltyFrgm", "code" + statusCode);
                mListView.onRefreshComplete();
            }
        }

        @Override
        public void onCancel() {
            mListView.onRefreshComplete();
        }
    };

    // 消息广播
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive");
            // A broadcast carrying both a type and an id shows the push banner and stores the id
            // in its tag for the banner click lookup.
            final String type = intent.getStringExtra("type");
            final String id = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                mPushMsgRl.setVisibility(View.VISIBLE);
                mPushMsgRl.setTag(id);

                // The handler is created on the thread running onReceive, so the insert is
                // deferred until after onReceive returns rather than moved off that thread. The
                // row holds the id, the type, a "0" flag and the current time.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // 持久化接受到的通知
                        PushMsgModel model = new PushMsgModel(id, type, "0", DateUtils.getCurrentTime());
                        PushMsgDAO dao = new PushMsgDAO(mContext);
                        dao.openToWrite();
                        dao.insert(model.getContentValues());
                        dao.close();
                    }
                });

            }

            String closeId = intent.getStringExtra("closeId");
            String tagId = (String) mPushMsgRl.getTag();
            // A closeId equal to the banner's current tag hides it; an empty closeId or a
            // different id leaves the banner alone, and the same intent may both show and close.
            if (!TextUtils.isEmpty(closeId) && closeId.equals(tagId)) {
                mPushMsgRl.setVisibility(View.GONE);
            }
        }
    };
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mTitleRightTv) {
                // The analytics event depends on the current label text set in getCache; either
                // way the zone-location screen opens.
                if (getString(R.string.common_certificate_now).equals(mTitleRightTv.getText().toString())) {
                    MobclickAgent.onEvent(getActivity(), getActivity().getString(R.string.my_immediately_certificate_click));
                } else {
                    MobclickAgent.onEvent(getActivity(), getActivity().getString(R.string.my_again_certificate_click));
                }
                ZonesLocationAct.StartAct(mContext);
            } else if (v == mTitleLeftBv) {

            } else if (v == mFloatingIv) {
                MobclickAgent.onEvent(mContext, getString(R.string.thread_say_click));
                Intent intent = new Intent(getActivity(), SayAct.class);
                // Request code 3 makes onActivityResult either reload the feed (result 3) or
                // insert the returned thread at the top (result 2).
                startActivityForResult(intent, 3);
            }
        }
    };

    /**
     * Handles the push banner: the close icon just hides it, while the banner body looks up the
     * stored push record and opens its target.
     */
    private OnClickListener mOnClickListener1 = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mPushMsgIv) {
                mPushMsgRl.setVisibility(View.GONE);
            } else if (v == mPushMsgRl) {
                // 跳转到消息通知所指向的界面
                String id = (String) mPushMsgRl.getTag();
                Log.e(TAG, "id:" + id);
                // The tag is set only by the broadcast receiver; if the banner was shown from the
                // onResume preference path, the tag is null and the tap does nothing.
                if (!TextUtils.isEmpty(id)) {
                    // 从本地数据库取得对应的type与type_id
                    PushMsgDAO dao = new PushMsgDAO(mContext);
                    dao.openToRead();
                    // The newest record whose type_id matches the tag wins when the same id was
                    // received more than once.
                    List<PushMsgModel> pushMsgs = dao.select(null, "type_id=?", new String[]{id}, null, null,
                            "_id desc");
                    dao.close();
                    if (pushMsgs != null && pushMsgs.size() > 0) {
                        Log.e(TAG, "pushMsgs is not null");
                        PushMsgModel model = pushMsgs.get(0);
                        Log.e(TAG, model.toString());
                        // type 与 type_id 均不为空
                        if (!TextUtils.isEmpty(model.getType()) && !TextUtils.isEmpty(model.getType_id())) {
                            Log.e(TAG, "all is not null");
                            String type = model.getType();
                            // Types "1", "2" and "3" open the notice detail and type "11" opens
                            // the pay list for that id. Any other non-empty type opens nothing but
                            // still hides the banner.
                            if (type.equals("1") || type.equals("2") || type.equals("3")) {// 通知广播
                                Log.e(TAG, "type is " + type);
                                NoticeDetailAct.StartAct(mContext, model.getType_id());
                            } else if (model.getType().equals("11")) {// 缴费
                                PayListAct.StartAsId(mContext, model.getType_id());
                            }

                            mPushMsgRl.setVisibility(View.GONE);
                        } else {
                            Log.e(TAG, "type or id is null");
                        }
                    }
                }

            }
        }
    };

    /**
     * Calls the two page handlers' onCancel bodies directly; both just call onRefreshComplete,
     * ending the pull animation.
     */
    private void cancelALlScrollAsyncHttpResponseHandler() {
        mAsyncHttpResponseHandler_getHome.onCancel();
        mAsyncHttpResponseHandler_getPage.onCancel();
    }

    /**
     * Kept so removeNoData can later detach the same placeholder footer instance.
     */
    TextView textView;

    private void popupNoData() {
        ViewGroup parentView = (ViewGroup) mListView.getParent();
        // The id 123 set below marks the placeholder; finding it under the list's parent means it
        // is already attached, so it is not added twice.
        TextView tv = (TextView) parentView.findViewById(123);
        if (tv == null) {
            textView = new TextView(mContext);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(lp);
            textView.setText("亲爱的社员\n发条说一说呼唤邻居们吧~");
            textView.setTextSize(18);
            textView.setTextColor(getResources().getColor(R.color.common_status_gray));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, DensityUtil.dip2px(getActivity(), 100), 0, 0);
            textView.setVisibility(View.VISIBLE);
            textView.setId(123);

            // The placeholder is a footer inside the list, so it scrolls with the header and stays
            // under the pull-to-refresh gestures.
            mListView.getRefreshableView().addFooterView(textView);
        }
    }

    /**
     * removeFooterView does nothing if the footer is not attached, so calling this on every
     * requestHome is harmless.
     */
    private void removeNoData() {// 移除无数据提示
        if (textView != null) {
            mListView.getRefreshableView().removeFooterView(textView);
        }
    }

    @Override
    public void onDetach() {
        // Unregisters the receiver registered in onCreateView on the same host activity.
        super.onDetach();
        ((TabAct) getActivity()).unregisterReceiver(msgReceiver);
    }

    /**
     * Reloads only when the zone changed. For example, lastZid "a" and zid "b" clear the list,
     * refetch and scroll to the top, while "a" and "a" just log. lastZid is then refreshed from
     * the user inside getCache, not from this argument.
     */
    public void requestHomeOnBack(String zid) {
        Log.e(TAG, "zid:" + zid);
        Log.e(TAG, "lastZid:" + lastZid);
        if (TextUtils.isEmpty(lastZid) || !lastZid.equals(zid)) {
            mThreadAda.clear();
            // 小区有变化
            requestHome();
            mListView.getRefreshableView().setSelectionFromTop(0, 0);
        } else {
            Log.e(TAG, "zid相同" + zid);
        }
    }

    /**
     * Resets the screen before fetching: it removes the empty-state footer, hides both cards so
     * stale ones disappear until the response, and refreshes the title from cache. Then it issues
     * the GET.
     */
    public void requestHome() {
        removeNoData();
        Log.e(TAG, "requestHome()");
        mNoticeView.setVisibility(View.GONE);
        mPaymentView.setVisibility(View.GONE);
        getCache();
        HttpUtil.getInstance().get(mContext, "https://api.community.example/app/home", mAsyncHttpResponseHandler_getHome);
    }

    /**
     * Pages by the id of the last thread in the adapter, or "0" when the list is empty; for
     * example, with 3 items the id of item index 2 is sent as lastid.
     */
    private void requestThreadList() {
        String id = "0";
        if (mThreadAda.getCount() > 0) {
            int count = mThreadAda.getCount() - 1;
            if (count >= 0) {
                id = mThreadAda.getItem(count).getmId() + "";
            }

        }
        RequestParams params = new RequestParams();
        params.add("lastid", id);
        HttpUtil.getInstance().get(mContext, "https://api.community.example/thread/list", params,
                mAsyncHttpResponseHandler_getPage);
    }

    @Override
    public void itemClick(View v) {
        // The tag holds the row position; it is sent with the thread so the detail screen can
        // return it for patching in onActivityResult.
        int position = Integer.parseInt(v.getTag().toString());
        Intent intent = new Intent(getActivity(), ThreadDetailAct.class);
        intent.putExtra("threads", mThreadAda.getItem(position));
        intent.putExtra("position", position);
        // A tap on the chat area asks the detail screen to open its comment input at once.
        if (v.getId() == R.id.noveltry_list_item_chat_ll) {
            Log.e(TAG, "来自chat跳转");
            intent.putExtra("inputPopup", true);
        }

        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e(TAG, "requestCode=" + requestCode + " resultCode=" + resultCode);
        // Request and result code 2 patch the like and comment counts of the thread at the
        // returned position; a missing position defaults to -1 and is ignored.
        if (requestCode == 2 && resultCode == 2) {
            Threads threads = (Threads) data.getSerializableExtra("data");
            int position = data.getIntExtra("position", -1);
            if (position >= 0) {
                mThreadAda.getItem(position).setmLikes(threads.getmLikes());
                mThreadAda.getItem(position).setmComments(threads.getmComments());
                mThreadAda.notifyDataSetChanged();
            }
        }
        if (requestCode == 3 && resultCode == 3) {
            requestHome();
        }
        // A result of 2 from the compose screen carries the new thread, which is inserted at index
        // 0 without a network reload.
        if (requestCode == 3 && resultCode == 2) {
            Threads threads = (Threads) data.getSerializableExtra("data");
            mThreadAda.insert(threads, 0);
            mThreadAda.notifyDataSetChanged();

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the timer when the view goes away.
        releaseResource();

    }

    private void releaseResource() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void likeClick(final View parentView) {
        // Position comes from the row tag; threadsTmp is the adapter's own object, so changes to
        // it show up after notifyDataSetChanged.
        final int position = Integer.parseInt(parentView.getTag().toString());
        final Threads threadsTmp = mThreadAda.getItem(position);

        // The like is posted with XSRF-aware params carrying the thread id.
        RequestParams params = new XsrfRequestParams(mContext);
        params.add("id", threadsTmp.getmId());
        Log.e(TAG, "like id:" + threadsTmp.getmId());
        HttpUtil.getInstance().post(mContext, "https://api.community.example/thread/like", params,
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    String result = new String(bytes);
                    Log.e(TAG, result);
                    Threads threads = JsonUtilsParser.fromJson(result, Threads.class);
                    Log.e(TAG, threads.toString());
                    // A non-empty error code shows the server message and leaves the row and local
                    // table unchanged.
                    if (!StringUtils.isEmpty(threads.getErrCode())) {
                        T.showShort(getActivity(), threads.getErrMsg());
                    } else {
                        TextView likeTv = (TextView) parentView.findViewById(R.id.noveltry_list_item_like_text);
                        String old_like = likeTv.getText().toString();
                        String new_like = threads.getmLikes();
                        Log.e(TAG, "old like:" + old_like);
                        Log.e(TAG, "new_like:" + new_like);
                        ThreadLikeDAO dao = new ThreadLikeDAO(mContext);
                        dao.openToWrite();
                        ContentValues values = new ContentValues();
                        values.put("like_flag", "1");
                        // A changed count means the like was counted, so the button is disabled
                        // and the new count shown. An unchanged count means it was already liked,
                        // and a toast says so. Both branches mark every local row for this thread
                        // id as liked, for any user.
                        if (!old_like.equals(new_like)) {
                            Log.e(TAG, "相同");
                            threadsTmp.setCanLike(false);
                            likeTv.setText(threads.getmLikes());
                            threadsTmp.setmLikes(threads.getmLikes());

                            dao.update(values, "thread_id=?", new String[]{threadsTmp.getmId()});
                        } else {
                            threadsTmp.setCanLike(true);
                            threadsTmp.setLiked(true);
                            dao.update(values, "thread_id=?", new String[]{threadsTmp.getmId()});
                            Toast.makeText(mContext, "赞过啦", Toast.LENGTH_SHORT).show();
                        }
                        dao.close();

                        // One refresh after the DAO closes redraws the row with its updated like
                        // state.
                        mThreadAda.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "onFailure4:" + error.getMessage());
                if (error.getMessage() != null && error.getMessage().indexOf("timed out")>-1){
                    Toast.makeText(getActivity(),"网络超时",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void headClick(View v) {
        int position = Integer.parseInt(v.getTag().toString());
        final Threads threadsTmp = mThreadAda.getItem(position);
        // Opens the photo viewer with a one-element array holding the author's avatar, starting at
        // index 0.
        PhotosAct.StartAct(getActivity(), new String[]{threadsTmp.getmHeadImg()}, 0);
    }

    /**
     * Shows the discover red dot when the market timestamp changes. An empty value returns at
     * once. A stored "new_marketts" flag keeps showing the dot on every call. A first-seen value
     * is stored without a dot. A changed value is stored, sets the flag and shows the dot.
     */
    private void localMarketts(String marketts) {
        if (TextUtils.isEmpty(marketts)) {
            return;
        }
        Log.e(TAG, "localMarketts()");
        if (PreferenceUtils.getPrefBoolean(mContext, "new_marketts", false)) {// 本地标记为真则直接显示，否则为false，判断本地缓存时间
            ((TabAct) getActivity()).showDiscoverReddot();
            Log.e(TAG, "localMarketts1");
        } else if (TextUtils.isEmpty(marketts)) {
            Log.e(TAG, "localMarketts2");
        } else {
            String localMarketts = PreferenceUtils.getPrefString(mContext, "marketts", "");
            if (TextUtils.isEmpty(localMarketts)) {
                Log.e(TAG, "localMarketts3");
                PreferenceUtils.setPrefString(mContext, "marketts", marketts);
            } else {
                Log.e(TAG, "localMarketts4");
                if (!marketts.equals(localMarketts)) {// 时间不相等，说明有更新
                    Log.e(TAG, "localMarketts4.2.1");
                    PreferenceUtils.setPrefString(mContext, "marketts", marketts);
                    // 更新
                    PreferenceUtils.setPrefBoolean(mContext, "new_marketts", true);
                    ((TabAct) getActivity()).showDiscoverReddot();
                }
            }
        }
    }

    /**
     * Same rules as localMarketts for the store timestamp, except the stored "new_storets" flag is
     * checked before emptiness, so the dot still appears even when the server sends an empty
     * value.
     */
    private void localStorets(String storets) {
        if (PreferenceUtils.getPrefBoolean(mContext, "new_storets", false)) {// 本地标记为真则直接显示，否则为false，判断本地缓存时间
            ((TabAct) getActivity()).showDiscoverReddot();
        } else if (TextUtils.isEmpty(storets)) {

        } else {
            String localStorets = PreferenceUtils.getPrefString(mContext, "storets", "");
            if (TextUtils.isEmpty(localStorets)) {// 本地却没值，所以记录服务器的是时间，并不显示为new标记
                PreferenceUtils.setPrefString(mContext, "storets", storets);
            } else {// 本地已经有时间记录，判断是否相同
                if (localStorets != null && !localStorets.equals("")) {
                    if (!storets.equals(localStorets)) {// 时间不相等，说明有更新
                        PreferenceUtils.setPrefString(mContext, "storets", storets);
                        // 更新
                        PreferenceUtils.setPrefBoolean(mContext, "new_storets", true);
                        ((TabAct) getActivity()).showDiscoverReddot();
                    }
                }
            }
        }
    }


    /**
     * 查询小区背景图
     * @param zid
     */
    private void requestZoneBgImg(String zid) {
        // Looks up a zone by id; on HTTP 200 with a non-empty background URL it shows the image.
        // It also stores the URL on the cached user and in the "cache_select_zone_bg_img"
        // preference, so getCache can use it later.
        RequestParams params = new XsrfRequestParams(getActivity());
        params.add("id", zid);
        HttpUtil.getInstance().post(mContext, "https://api.community.example/zone/select", params,
                new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (HttpStatus.SC_OK == statusCode) {
                    Zone bean = JsonUtilsParser.fromJson(response.toString(), Zone.class);
                    if (bean != null) {
                        Log.e(TAG, "requestZone:" + bean.toString());
                        if (!TextUtils.isEmpty(bean.getmBgImg())){
                            ImageLoader.getInstance().displayImage(bean.getmBgImg(),mZoneBgIv);
                            ((TabAct) getActivity()).getUser_2().setSelectZoneBgImg(bean.getmBgImg());
                            PreferenceUtils.setPrefString(mContext, "cache_select_zone_bg_img", bean.getmBgImg());
                        }else{
                            Log.e(TAG,"异常：没有获取到小区图片");
                        }
                    }
                }
            }
        });

    }

}
