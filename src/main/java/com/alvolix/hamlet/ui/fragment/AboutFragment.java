/*
 * About screen that inflates its layout and binds the back button and five rows to one listener
 * guarded against double clicks. The listener dispatches by comparing the clicked view with the
 * stored fields. Back pops the back stack, the version row checks for updates, and each other row
 * pushes a new fragment into R.id.mainpage_ly. The version check sends a request, compares the
 * server version with the installed one, and then shows either a modal update dialog or a
 * latest-version toast. Choosing update opens the returned URL with a VIEW intent if some activity
 * can handle it.
 */
package com.alvolix.hamlet.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.VersionEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.util.APIUtils;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.ConfigerHelper;
import com.alvolix.hamlet.util.IntentUtil;
import com.alvolix.hamlet.util.ToastHelper;

public class AboutFragment extends BaseFragment {

    View back;
    View sqc_about_ly;
    View version_ly;
    View business_cooperation_ly;
    View feedback_ly;
    View help_ly;
    private TextView mVersionTv;

    /**
     * Matches views by reference, so the fields must be assigned in initView before
     * setWidgetListener attaches this listener.
     */
    private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

        @Override
        public void onViewClick(View v) {

            if (AboutFragment.this.back == v) {

                getActivity().getSupportFragmentManager().popBackStack();
            } else if (sqc_about_ly == v) {
                // Only the about row passes arguments; buildBundle supplies the page URL and title
                // that AboutSqcCommonFragment reads.
                gotoFragment(buildBundle(), R.id.mainpage_ly, new AboutSqcCommonFragment(), AboutSqcCommonFragment.class.getName());
            } else if (business_cooperation_ly == v) {
                gotoFragment(R.id.mainpage_ly, new BusinessCooperationFragment(), BusinessCooperationFragment.class.getName());
            } else if (feedback_ly == v) {
                gotoFragment(R.id.mainpage_ly, new FeedBackFragment(), FeedBackFragment.class.getName());
            } else if (help_ly == v) {
                gotoFragment(R.id.mainpage_ly, new SqcHelpFragment(), SqcHelpFragment.class.getName());
            } else if (version_ly == v) {
                checkVersion();
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the activity, which pops this fragment off the
        // back stack.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.about_ly, null);
        initView(v);
        return v;
    }

    void initView(View v) {

        back = v.findViewById(R.id.title_left_btn);
        ((TextView) v.findViewById(R.id.title_text)).setText(R.string.about);
        sqc_about_ly = v.findViewById(R.id.sqc_about_ly);
        version_ly = v.findViewById(R.id.version_rl);
        business_cooperation_ly = v.findViewById(R.id.business_cooperation_ly);
        feedback_ly = v.findViewById(R.id.feedback_ly);
        help_ly = v.findViewById(R.id.help_ly);

        mVersionTv = (TextView) v.findViewById(R.id.version_tv);
        // The label is the installed version prefixed with "v"; for example a version of 1.2.0
        // shows as v1.2.0.
        mVersionTv.setText("v" + APIUtils.getVersion(getActivity()));
        setWidgetListener();
    }

    private void setWidgetListener() {

        back.setOnClickListener(onClick);
        sqc_about_ly.setOnClickListener(onClick);
        business_cooperation_ly.setOnClickListener(onClick);
        feedback_ly.setOnClickListener(onClick);
        help_ly.setOnClickListener(onClick);
        version_ly.setOnClickListener(onClick);
    }

    Bundle buildBundle() {
        Bundle bundle = new Bundle();
        // The keys "URL" and "TitleId" must match the ones AboutSqcCommonFragment reads in
        // onCreateView.
        bundle.putString("URL", ConfigerHelper.getInstance().getSqcAboutUrl());
        bundle.putInt("TitleId", R.string.sqc_about);
        return bundle;
    }

    void checkVersion() {
        RequestParams params = new RequestParams();
        params.add("platform", "2");
        CommonHttpRequest<VersionEntry> request = new CommonHttpRequest<>();
        request.getAppVersion(params, new RequestCallbackHandler<VersionEntry>() {
            @Override
            public void onSuccess(VersionEntry vEntry, byte[] data) {
                String version = APIUtils.getVersion(getActivity());
                // An empty version from the server is treated as already up to date.
                if (TextUtils.isEmpty(vEntry.version)) {
                    ToastHelper.showShort(getActivity(), R.string.last_version);
                } else {
                    // The dialog appears only when the server version, compared part by part, is
                    // greater than the installed one. An equal or lower version shows the
                    // latest-version toast.
                    if (AlvoLixMainActivity.compareVersions(vEntry.version, version) > 0) {
                        showUpdateDlg(vEntry);
                    } else {
                        ToastHelper.showShort(getActivity(), R.string.last_version);
                    }
                }
            }
        });

    }

    private void showUpdateDlg(final VersionEntry vEntry) {
        if (vEntry != null) {
            // The dialog is shown first, and then its window content is replaced with update_ly,
            // so the buttons are looked up in the window rather than in a builder view.
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            // Neither the back key nor a touch outside closes the dialog, so only the ignore
            // button's handler can dismiss it.
            dialog.setCancelable(false);
            final Window win = dialog.getWindow();
            win.setContentView(R.layout.update_ly);
            win.setGravity(Gravity.CENTER);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView update_content = (TextView) win.findViewById(R.id.update_content);
            update_content.setText(vEntry.change);

            final Button ignore_btn = (Button) win.findViewById(R.id.ignore_btn);
            // Status 1 labels the button "忽略" (ignore); any other status labels it "退出" (exit).
            ignore_btn.setText(vEntry.status == 1 ? "忽略" : "退出");
            final Button update_btn = (Button) win.findViewById(R.id.update_btn);
            View.OnClickListener onClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The update button does not dismiss the dialog, so the dialog is still up
                    // when the browser intent starts.
                    if (v == update_btn) {
                        updateVersion(vEntry.url);
                    } else if (v == ignore_btn) {// 是否有权限退出当前
                        // The dialog is dismissed only for status 1 or 2; with any other status, a
                        // click on this button leaves it open.
                        if (vEntry.status == 2) {
                            dialog.dismiss();
                        } else if (vEntry.status == 1) {
                            dialog.dismiss();
                        }
                    }
                }
            };
            ignore_btn.setOnClickListener(onClick);
            update_btn.setOnClickListener(onClick);
        }
    }

    private void updateVersion(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // The intent is checked first so that startActivity is never called without a handler;
        // otherwise a toast asks the user to install a browser.
        if (IntentUtil.checkIntentExist(getActivity(), intent)) {
            startActivity(intent);
        } else {
            ToastHelper.showShort(getActivity(), "请安装浏览器后更新");
        }
    }
}
