/*
 * Phone-binding screen. The user enters an 11-character mobile number and requests an SMS code;
 * after the server accepts the request, a 60-second countdown keeps the request button disabled.
 * Submitting sends the number, the code and the stored cookie value to user/bindmob. On success,
 * the returned user fields are merged into the cached login entry, the main activity is started
 * and this activity finishes, and the returned zone fields are then merged into the cached zone.
 * The countdown is cancelled when the view is destroyed.
 */
package com.alvolix.hamlet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.BaseEntry;
import com.alvolix.hamlet.data.BoundPhoneNumberEntry;
import com.alvolix.hamlet.data.SmsCodeEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.data.ZoneEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

/**
 * 绑定手机号
 */

public class BoundPhoneNumberFragment extends BaseFragment {

    View back;
    EditText input_mobile_tel;
    EditText input_verification_code;
    View login;
    Button obtain_verification_code;
    TimeCount tCount;
    /**
     * One listener serves the submit, back and code-request views and dispatches by comparing the
     * clicked view with the stored fields.
     */
    final AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

        @Override
        public void onViewClick(View v) {
            if (v == login) {
                doBoundPhoneNumber();
            } else if (v == back) {
                popBackStack();
            } else if (obtain_verification_code == v) {// 获取验证码的监听
                String mobileNumber = input_mobile_tel.getText().toString();
                if (!TextUtils.isEmpty(mobileNumber)) {
                    // Only exactly 11 characters pass; for example, a 10-character entry is
                    // rejected. The characters themselves are not checked to be digits.
                    if (mobileNumber.length() > 11 || mobileNumber.length() < 11) {
                        Toast.makeText(getActivity(), "请输入合法的手机号码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    doGetSmsCode(mobileNumber);
                } else {
                    Toast.makeText(getActivity(), "请输入合法的手机号码", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the fragment manager does the attaching; the views
        // are looked up afterwards in onViewCreated.
        return inflater.inflate(R.layout.bound_phone_number_ly, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void initView(View view) {
        back = view.findViewById(R.id.title_left_btn);
        input_mobile_tel = (EditText) view.findViewById(R.id.input_mobile_tel);
        input_verification_code = (EditText) view.findViewById(R.id.input_verification_code);
        login = view.findViewById(R.id.login);
        obtain_verification_code = (Button) view.findViewById(R.id.obtain_verification_code);
        ((TextView) view.findViewById(R.id.title_text)).setText("绑定手机号");
        setWidgetListener();
    }

    private void setWidgetListener() {
        back.setOnClickListener(onClick);
        obtain_verification_code.setOnClickListener(onClick);
        login.setOnClickListener(onClick);
    }

    /**
     * 定时验证码状态
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            obtain_verification_code.setClickable(false);
            // Integer division truncates; for example, 59400 ms left shows as 59.
            obtain_verification_code.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            obtain_verification_code.setText("重新获取验证码");
            obtain_verification_code.setClickable(true);
        }
    }

    /**
     * Cancels the timer and drops the reference so that no later tick touches the button;
     * onDestroyView calls this.
     */
    private void cancleTime() {
        if (tCount != null) {
            tCount.cancel();
            tCount = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancleTime();
    }

    /** 获取验证码 */
    private void doGetSmsCode(String mobileNumber) {

        RequestParams p = new RequestParams();
        p.add("mobile", mobileNumber);
        p.add("type", "2");
        CommonHttpRequest<SmsCodeEntry> c = new CommonHttpRequest<>();
        // The handler is given the activity, and each override calls super first so the base
        // handling runs before the button is updated.
        c.postUtilSmscode(p, new RequestCallbackHandler<SmsCodeEntry>(getActivity()) {

            @Override
            public void onSuccess(SmsCodeEntry entry, byte[] data) {
                super.onSuccess(entry, data);
                // The countdown starts only after the server accepts the request, with a 60000 ms
                // total and a 1000 ms tick.
                tCount = new TimeCount(60000, 1000);
                tCount.start();
            }

            @Override
            public void onFailure(BaseEntry baseEntry, int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(baseEntry, statusCode, headers, responseBody, error);
                // With a null error entry only the label is reset; with a non-null entry only
                // clickability is restored.
                if (baseEntry == null) {// 获取验证码失败，显示重新获取验证码的提示文字
                    obtain_verification_code.setText("重新获取验证码");
                } else {
                    obtain_verification_code.setClickable(true);
                }
            }
        });
    }

    /** 完成绑定手机号的动作 */
    private void doBoundPhoneNumber() {
        String mobileNumber = input_mobile_tel.getText().toString();
        if (!TextUtils.isEmpty(mobileNumber)) {
            if (mobileNumber.length() < 11 || mobileNumber.length() >11) {
                Toast.makeText(getActivity(), "请输入合法的手机号码", Toast.LENGTH_LONG).show();
                return;
            }

            String smsCode = input_verification_code.getText().toString();
            // Both an 11-character number and a non-empty code are needed before anything is sent.
            if (!TextUtils.isEmpty(smsCode)) {// 获取验证码为空，不能登录

                CommonUtils.hideVirtualKeyboard(getActivity(), login);
                RequestParams p = new RequestParams();
                p.add("mobile", mobileNumber);
                p.add("smscode", smsCode);
                // The _xsrf field carries the cookie value held by PersistanceManager.
                p.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
                // The progress dialog is shown in onStart and dismissed in onFinish, which the
                // async handler calls after success and failure alike.
                final ProgressDlg pDlg = new ProgressDlg(getActivity(), "加载中...");
                HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl() + "user/bindmob", p, new AsyncHttpResponseHandler() {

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
                    public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] body) {
                        if (body != null) {
                            // The body is parsed as a BoundPhoneNumberEntry, and an empty errmsg
                            // means success. A null body or a failed parse does nothing.
                            BoundPhoneNumberEntry bPne = JsonUtilsParser.fromJson(new String(body), BoundPhoneNumberEntry.class);
                            if (bPne != null) {
                                if (TextUtils.isEmpty(bPne.errmsg)) {
                                    // The user save starts AlvoLixMainActivity and finishes this
                                    // activity. The zone save on the next line still runs
                                    // afterwards in the same call.
                                    saveUserLoginEntryToDisk(bPne.uEntry);
                                    saveZoneInfoToDisk(bPne.zEntry);
                                } else {
                                    ToastHelper.showShort(getActivity(), bPne.errmsg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {

                        // Status 0 means no HTTP response arrived and shows a network toast; any
                        // other failure status is silent.
                        if (statusCode == 0) {
                            ToastHelper.showShort(getActivity(), "请检查您的网络后重试...");
                        }
                    }
                });
            } else {
                Toast.makeText(getActivity(), "请输入合法的验证码", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "请输入合法的手机号码", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 把当前登录的用户信息保存到本地
     */
    private void saveUserLoginEntryToDisk(UserLoginEntry uuEntry) {
        // Merge rule: coins and mobile are always overwritten, strings only when non-empty, and
        // ids only when not -1. For example, a server zid of -1 keeps the cached zid.
        if (uuEntry != null) {
            CacheManager cMgr = new CacheManager(getActivity());
            UserLoginEntry localEntry = cMgr.getUserLoginEntry();
            localEntry.coins = uuEntry.coins;
            localEntry.mobile = uuEntry.mobile;
            if (!TextUtils.isEmpty(uuEntry.bgimg)) {
                localEntry.bgimg = uuEntry.bgimg;
            }
            if (uuEntry.zid != -1) {
                localEntry.zid = uuEntry.zid;
            }
            if (!TextUtils.isEmpty(uuEntry.zname)) {
                localEntry.zname = uuEntry.zname;
            }
            if (uuEntry.role != -1) {
                localEntry.role = uuEntry.role;
            }
            if (!TextUtils.isEmpty(uuEntry.oid)) {
                localEntry.oid = uuEntry.oid;
            }
            if (uuEntry.ozid != -1) {
                localEntry.ozid = uuEntry.ozid;
            }
            if (!TextUtils.isEmpty(uuEntry.name)) {
                localEntry.name = uuEntry.name;
            }
            if (uuEntry.cid != -1) {
                localEntry.cid = uuEntry.cid;
            }
            if (uuEntry.rid != -1) {
                localEntry.rid = uuEntry.rid;
            }
            // The merged entry is wrapped in a UserLoginItem because that is the form
            // saveUserLoginCacheToDisk takes.
            UserLoginItem uItem = new UserLoginItem();
            uItem.object = localEntry;
            cMgr.saveUserLoginCacheToDisk(uItem);

            getActivity().startActivity(new Intent(getActivity(), AlvoLixMainActivity.class));
            getActivity().finish();

        }
    }

    /** 把小区信息保存到本地 */
    private void saveZoneInfoToDisk(ZoneEntry zEntry) {
        // Null zone data is ignored. If a cached zone exists, it is parsed and nine fields are
        // overwritten from the server; otherwise the server entry is stored as it came.
        if (zEntry != null) {
            ZoneEntry tmpZentry = null;
            CacheManager cMgr = new CacheManager(getActivity().getApplicationContext());
            byte[] b = cMgr.getZoneCacheFromDisk();
            if (b != null && b.length > 0) {
                tmpZentry = JsonUtilsParser.fromJson(new String(b), ZoneEntry.class);
                tmpZentry.bgimg = zEntry.bgimg;
                tmpZentry.city = zEntry.city;
                tmpZentry.address = zEntry.address;
                tmpZentry.status = zEntry.status;
                tmpZentry.id = zEntry.id;
                tmpZentry.cid = zEntry.cid;
                tmpZentry.region = zEntry.region;
                tmpZentry.name = zEntry.name;
                tmpZentry.rid = zEntry.rid;
            }
            CacheManager cMgrW = new CacheManager(getActivity());
            // Whichever entry was chosen is written back as JSON bytes.
            cMgrW.saveZoneCacheToDisk(JsonUtilsParser.toJson((tmpZentry != null) ? tmpZentry : zEntry).getBytes());
        }
    }

}
