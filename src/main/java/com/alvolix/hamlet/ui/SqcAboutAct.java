/*
 * About screen: shows the installed version and opens the feedback, introduction, cooperation and
 * help screens from its rows, logging an analytics event for the last three. Tapping the version
 * row asks the server for the current version. requestVersion parses the response into a
 * VersionRes. A version equal to the installed one shows a toast. A different one goes to
 * alertUpdateVersion, whose confirm button hands the download URL to updateVersion. A progress
 * dialog covers the request from start to finish.
 */
package com.alvolix.hamlet.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.VersionRes;
import com.alvolix.hamlet.util.AppUtils;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class SqcAboutAct extends BaseAct {

	private static final String TAG = "SqcAboutAct";
	private TextView mVersionTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_act);

		initView();
		setOnclick();
	}

	private void initView(){
		mVersionTv = (TextView) findViewById(R.id.version_tv);
		// The "v" prefix is only for display; the version comparison in onSuccess uses the raw
		// string from AppUtils.getVersion.
		mVersionTv.setText("v"+AppUtils.getVersion(mContext));
		
		((TextView)findViewById(R.id.title_text)).setText("关于");
	}
	
	private void setOnclick(){
		findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.about_act_feedback).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i =new Intent(mContext,FeedBackAct.class);
				SqcAboutAct.this.startActivity(i);
			}
		});

		findViewById(R.id.sqc_introduce_rl).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The event id is read from a string resource, so editing that resource changes
				// the name reported to analytics.
				MobclickAgent.onEvent(mContext, getString(R.string.my_about_sqc_introduce_click));
				
				SqcIntroduceAct.start(mContext);
			}
		});

		findViewById(R.id.sqc_cooperation_rl).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				MobclickAgent.onEvent(mContext, getString(R.string.my_about_sqc_business_operation_click));
				
				SqcCooperationAct.start(mContext);
			}
		});

		findViewById(R.id.sqc_help_rl).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(mContext, getString(R.string.my_about_sqc_help_click));
				
				SqcHelpAct.start(mContext);
			}
		});
		
		findViewById(R.id.sqc_version_rl).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check runs only on this tap; nothing in onCreate triggers it.
				requestVersion();
			}
		});
	}

	/**
	 * GET with a single platform parameter. onStart shows the progress dialog and onFinish
	 * dismisses it; the library calls onFinish after both success and failure, so the dialog
	 * closes either way.
	 */
	private void requestVersion() {
		RequestParams params = new RequestParams();
		params.add("platform", "2");
		HttpUtil.getInstance().get(mContext, "https://api.community.example/app/version", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if(statusCode==200){
					VersionRes bean = JsonUtilsParser.fromJson(response.toString(), VersionRes.class);
					if(bean != null){
						Log.e(TAG,bean.toString());
						// An empty errCode means success; a version string must also be present
						// before any comparison is made.
						if(TextUtils.isEmpty(bean.getErrCode())){
							if(!TextUtils.isEmpty(bean.getVersion())){
								// This is exact string equality, not ordering. For example,
								// installed "1.2.0" against server "1.2" counts as different and
								// prompts an update, as does a server version older than the
								// installed one.
								if(AppUtils.getVersion(mContext).equals(bean.getVersion())){
									showToast(R.string.version_newest);
								} else { 
									alertUpdateVersion(bean);
								}
							} else {
								Log.e(TAG,"异常：没有获取到版本号数据");
							}
						} else {
							// A non-empty errCode shows the server's errMsg as a toast.
							showToast(bean.getErrMsg());
						}
					}
				} else {
					// A non-200 status is only logged. No failure callback is overridden, so a
					// network error ends with the dialog dismissed and no message.
					Log.e(TAG, "statusCode:"+statusCode);
				}
			}

			@Override
			public void onFinish() {
				dissProgressDialog();
			}
		});
		
	}
	
	/**
	 * The prompt text is the resource string, a newline, then the change notes from the response.
	 */
	private void alertUpdateVersion(final VersionRes version){
		String txt = getString(R.string.common_version_alter);
		txt += "\n"+version.getChange();
		final AlertDialog alert = new AlertDialog.Builder(mContext).create();
		// show() must come before setContentView: AlertDialog builds its own content when first
		// shown, which would replace a layout set earlier.
		alert.show();
		// With the dialog not cancelable, back and outside taps do nothing; only the two buttons
		// close it.
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.prompt_dialog);
		((TextView)alert.getWindow().findViewById(R.id.content_tv)).setText(txt);
		alert.getWindow().findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		alert.getWindow().findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// The dialog is dismissed before leaving the screen for the download URL.
				updateVersion(version.getUrl());
			}
		});
	}
	
	/**
	 * Uses a generic VIEW intent on the server-supplied URL; if no installed app handles it,
	 * startActivity throws ActivityNotFoundException.
	 */
	private void updateVersion(String url){
		Intent intent = new Intent();        
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(url));
        startActivity(intent); 
	}
	
	/**
	 * Single-button dialog saying the version is the latest; it follows the same
	 * show-then-setContentView order as alertUpdateVersion.
	 */
	private void alertIsLastVersion(){
		final AlertDialog alert = new AlertDialog.Builder(mContext).create();
		alert.show();
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.prompt_dialog_required);
		((TextView)alert.getWindow().findViewById(R.id.content_tv)).setText(R.string.common_version_is_last);
		alert.getWindow().findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
	}
	
	public static void StartAct(Context context) {
		Intent i = new Intent(context,SqcAboutAct.class);
		context.startActivity(i);
	}
	
}
