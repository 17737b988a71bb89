/*
 * Shows a feedback screen where the user types text and sends it to a remote endpoint, then
 * reports the outcome with toasts. onCreate inflates the layout, initView binds the title, back
 * button, submit button and text box, and initEvent attaches click listeners that use those bound
 * fields. Submitting checks the input, builds form parameters with a stored _xsrf token and posts
 * them asynchronously. The response handler shows a progress dialog while the request runs, parses
 * the reply into a BaseBean, and closes the screen only on success.
 */
package com.alvolix.hamlet.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.BaseBean;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;

import java.util.Arrays;

import org.apache.http.Header;

public class FeedBackAct extends BaseAct{

    /**
     * Assigned in initView and read by the listeners set in initEvent, so they stay null until
     * initView has run.
     */
    private EditText mConten;
    private View mLeftBtn;
    private View mSubmitBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_act);
        
        // initView must come before initEvent because the listeners dereference the view fields it
        // assigns.
        initView();
        initEvent();
    }

    private void initEvent() {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so "   " shows the prompt
                // toast and sends nothing.
                if (StringUtils.isEmpty(mConten.getText().toString().trim())) {
                    T.showShort(mContext, "请输入反馈意见");
                }else {
                    RequestParams params = new RequestParams();
                    // The token comes from preferences with a null default.
                    params.add("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", null));
                    params.add("content", mConten.getText().toString().trim());
                    // The post is made only when a stored _xsrf value exists; otherwise the click
                    // builds the params and returns without any request or message.
                    if (PreferenceUtils.getPrefString(mContext, "_xsrf", null) != null) {
                        HttpUtil.getInstance().post(mContext,"https://api.app.example/app/feedback", params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }
                            
                            // 读取头
                            @Override
                            public Header[] getRequestHeaders() {
                                Header[] header = super.getRequestHeaders();
                                Log.e("FeedBackAct", "header:" + Arrays.toString(header).toString());
                                return header;
                            }
                            
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                                // The body is decoded with the platform default charset and parsed
                                // into a BaseBean, whose error message decides the outcome.
                                BaseBean baseBean = JsonUtilsParser.fromJson(new String(binaryData),BaseBean.class);
                                
                                // A non-empty error message shows that text and keeps the screen
                                // open for another try; only an empty one counts as success and
                                // finishes the activity.
                                if (!StringUtils.isEmpty(baseBean.getmErrMsg())) {
                                    T.showShort(mContext, baseBean.getmErrMsg());
                                }else {
                                    T.showShort(mContext, "反馈成功");
                                    finish();
                                }
                            }
                            
                            @Override
                            public void onFailure(final int statusCode, final Header[] headers, final byte[] binaryData,
                                    final Throwable error) {
                                dissProgressDialog();
                                // 是否为网络连接问题
                                if (error.getMessage() != null && error.getMessage().indexOf("timed out") > -1) {
                                    // Errors whose message contains "timed out" show a timeout toast;
                                    // any other failure shows a general failure toast.
                                    Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "反馈失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                            
                            @Override
                            public void onFinish() {
                                // onFinish runs after either onSuccess or onFailure, so the
                                // progress dialog is dismissed on the success path too.
                                dissProgressDialog();
                            }
                        });
                    }
                }
            }
        });
    }

    private void initView() {
        // The shared title bar layout is reused, so the title text is set here rather than in the
        // layout.
        TextView titleTv = (TextView)findViewById(R.id.title_text);
        titleTv.setText("意见反馈");
        mLeftBtn = findViewById(R.id.title_left_btn);
        mSubmitBtn =findViewById(R.id.feedback_act_submit_btn);
        mConten = (EditText)findViewById(R.id.feedback_act_edittext);
    }
}
