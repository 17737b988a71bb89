/*
 * Shows the details of one repair request, chosen by the "id" intent extra, and lets the user
 * cancel it or mark it done. onCreate binds the views, then requestRepairInfo fetches the record
 * with a GET, and updateInfo fills the views and stores the current status key in the action
 * button's tag. A click on the action button reads that tag to pick a confirmation dialog.
 * Confirming posts to the cancel or done endpoint, and on success starts ServiceMaintainListAct
 * with the id and new status so the list can update that row. Attached images appear as
 * thumbnails, and tapping one opens PhotosAct at that index.
 */
package com.alvolix.hamlet.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.bean.base.Repair;
import com.alvolix.hamlet.constants.AreaType;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.constants.RepairStatus;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.imageloader.ImageUriFilter;
import com.alvolix.hamlet.util.DateUtils;
import com.alvolix.hamlet.util.DensityUtil;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import org.apache.http.Header;
import org.json.JSONObject;

public class ServiceMaintainInfoAct extends BaseAct implements View.OnClickListener {
	private static final String TAG = "ServiceMaintainInfoAct";
	/**
	 * All of these are filled by updateInfo; mActionTv also works as the cancel/finish button and
	 * holds the current status key in its tag.
	 */
	private TextView mContentTv,mPhoneTv,mNameTv,mReasonTv,mTimeTv,mAreatTypeTv,mStatusTv,mActionTv;
	private ImageView mLeftTitleIv;
	private LinearLayout mImgsLl;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_maintain_info_act);
		initView();
		setOnclick();
		// The id comes from the extra set by start(); if it is missing, requestRepairInfo only
		// logs and the screen keeps its layout defaults.
		requestRepairInfo(getIntent().getStringExtra("id"));
	}
	private void initView() {
		((TextView) findViewById(R.id.title_text))
		.setText(R.string.title_service_maintain);
		
		mContentTv = (TextView) findViewById(R.id.content_tv);
		mPhoneTv = (TextView) findViewById(R.id.phone_tv);
		mNameTv = (TextView) findViewById(R.id.name_tv);
		mReasonTv = (TextView) findViewById(R.id.reason_tv);
		mTimeTv = (TextView) findViewById(R.id.time_tv);
		mAreatTypeTv = (TextView) findViewById(R.id.area_type_tv);
		mStatusTv = (TextView) findViewById(R.id.status_tv);
		mActionTv = (TextView) findViewById(R.id.action_tv);
		mImgsLl = (LinearLayout) findViewById(R.id.imgs_ll);
		mLeftTitleIv = (ImageView) findViewById(R.id.title_left_btn);
		
		mLeftTitleIv = (ImageView) findViewById(R.id.title_left_btn);
		
	}
	private void setOnclick() {
		mLeftTitleIv.setOnClickListener(this);
		mActionTv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v == mLeftTitleIv) {
			finish();
		}else if (v == mActionTv) {
			// Only updateInfo sets this tag, so a null tag or any key other than
			// untreated/processing falls through to the log branch and opens no dialog.
			String key = (String) v.getTag();
			Log.e(TAG, "key"+key);
			if (RepairStatus.UNTREATED.getKey().equals(key)) {
				alertCancel(getIntent().getStringExtra("id"));
			}else if (RepairStatus.PROCESSING.getKey().equals(key)) {
				alertFinish(getIntent().getStringExtra("id"));
			}else {
				Log.e(TAG, "异常：没有维修状态");
			}
		}
	}
	/**
	 * The progress dialog is shown in onStart and dismissed in onFinish; onFailure also dismisses
	 * it, so it closes however the request ends.
	 */
	private void requestRepairInfo(String id) {
		if (TextUtils.isEmpty(id)) {
			Log.e(TAG, "异常：id为空");
		}else {
			RequestParams params = new RequestParams();
			params.add("id", id);
			HttpUtil.getInstance().get(this.mContext, "https://api.community.example/repair/info",params, new JsonHttpResponseHandler(){
				
				@Override
				public void onStart() {
					showProgressDialog();
				}
				@Override  
			    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			    	if (statusCode == 200) {
			    		// An empty errCode in the parsed body means success; otherwise the
			    		// server's errMsg is toasted. A non-200 status or an unparseable body is
			    		// only logged.
			    		Repair bean = JsonUtilsParser.fromJson(response.toString(), Repair.class);
			    		if (bean != null) {
			    			Log.e(TAG, bean.toString());
			    			if (TextUtils.isEmpty(bean.getErrCode())) {
			    				updateInfo(bean);
							}else {
								showToast(bean.getErrMsg());
							}
						}else {
							Log.e(TAG, "异常：bean为空");
						}
					}else {
						Log.e(TAG, "statusCode"+statusCode);
					}
			    }
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					dissProgressDialog();
					// The user gets feedback only when the failure message contains "timed out";
					// any other failure just closes the dialog.
					if (throwable != null && throwable.getMessage() != null && throwable.getMessage().indexOf("timed out")>-1) {
						Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFinish() {
					dissProgressDialog();
				}
				
			});
		}
		
	}
	/**
	 * The id is final because the anonymous handler reads it after the request completes.
	 */
	private void requestCancel(final String id) {
		if (TextUtils.isEmpty(id)) {
			Log.e(TAG, "异常：id为空");
		}else {
			// Unlike the plain GET for details, the state-changing posts build their parameters
			// through XsrfRequestParams, which takes the context.
			RequestParams params = new XsrfRequestParams(mContext);
			params.add("id", id);
			HttpUtil.getInstance().post(this.mContext, "https://api.community.example/repair/cancel", params, new JsonHttpResponseHandler(){
				
				@Override
				public void onStart() {
					showProgressDialog();
				}
				@Override  
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					if (statusCode == 200) {
						CommonBaseBean bean = JsonUtilsParser.fromJson(response.toString(), CommonBaseBean.class);
						if (bean != null) {
							Log.e(TAG, bean.toString());
							if (TextUtils.isEmpty(bean.getErrCode())) {
								// The list activity receives the id and USER_CANCEL so its
								// onNewIntent can restatus that row; this activity is not finished
								// here.
								ServiceMaintainListAct.start(mContext,id,RepairStatus.USER_CANCEL);
							}else {
								showToast(bean.getErrMsg());
							}
						}else {
							Log.e(TAG, "异常：bean为空");
						}
					}else {
						Log.e(TAG, "statusCode"+statusCode);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					dissProgressDialog();
					if (throwable != null && throwable.getMessage() != null && throwable.getMessage().indexOf("timed out")>-1) {
						Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFinish() {
					dissProgressDialog();
				}
				
			});
		}
		
	}
	/**
	 * Follows the same flow as requestCancel, but posts to the done endpoint and reports FINISH to
	 * the list.
	 */
	private void requestDone(final String id) {
		if (TextUtils.isEmpty(id)) {
			Log.e(TAG, "异常：id为空");
		}else {
			RequestParams params = new XsrfRequestParams(mContext);
			params.add("id", id);
			HttpUtil.getInstance().post(this.mContext, "https://api.community.example/repair/done", params, new JsonHttpResponseHandler(){
				
				@Override
				public void onStart() {
					showProgressDialog();
				}
				@Override  
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					if (statusCode == 200) {
						CommonBaseBean bean = JsonUtilsParser.fromJson(response.toString(), CommonBaseBean.class);
						if (bean != null) {
							Log.e(TAG, bean.toString());
							if (TextUtils.isEmpty(bean.getErrCode())) {
								ServiceMaintainListAct.start(mContext,id,RepairStatus.FINISH);
							}else {
								showToast(bean.getErrMsg());
							}
						}else {
							Log.e(TAG, "异常：bean为空");
						}
					}else {
						Log.e(TAG, "statusCode"+statusCode);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					dissProgressDialog();
					if (throwable != null && throwable.getMessage() != null && throwable.getMessage().indexOf("timed out")>-1) {
						Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFinish() {
					dissProgressDialog();
				}
				
			});
		}
		
	}
	/**
	 * Empty content or reason hides its view. An empty name shows the common_null placeholder and
	 * also hides the phone, even if a mobile number is present.
	 */
	private void updateInfo(Repair bean) {
		if (bean != null) {
			if (TextUtils.isEmpty(bean.getContent())) {
				mContentTv.setVisibility(View.GONE);
			}else {
				mContentTv.setText(bean.getContent());
			}
			if (TextUtils.isEmpty(bean.getName())) {
				mNameTv.setText(R.string.common_null);
				mPhoneTv.setVisibility(View.GONE);
			}else {
				mNameTv.setText(bean.getName());
				mPhoneTv.setText(bean.getMobile());
			}
			if (TextUtils.isEmpty(bean.getReason())) {
				mReasonTv.setVisibility(View.GONE);
			}else {
				mReasonTv.setText(bean.getReason());
			}
			// The created field is parsed as a long and formatted by DateUtils before display.
			String time = DateUtils.getYYYYMMDDHHmmss_(Long.parseLong(bean.getCreated()));
			mTimeTv.setText(time);
			// RepairStatus maps the status key to both the label and a colour resource, so the two
			// always change together.
			mStatusTv.setText(RepairStatus.getValueByKey(bean.getStatus()));
			mStatusTv.setTextColor(mContext.getResources().getColor(RepairStatus.getColorByKey(bean.getStatus())));
			mAreatTypeTv.setText(AreaType.getDataByKey(bean.getType()));
			// Only untreated and processing records get a visible action, and the tag written here
			// is the key that onClick compares against.
			if (RepairStatus.UNTREATED.getKey().equals(bean.getStatus())) {//未处理，可取消
				mActionTv.setText(R.string.service_maintain_cancel);
				mActionTv.setVisibility(View.VISIBLE);
				mActionTv.setTag(RepairStatus.UNTREATED.getKey());
			}else if (RepairStatus.PROCESSING.getKey().equals(bean.getStatus())) {//处理中，可完成
				mActionTv.setVisibility(View.VISIBLE);
				mActionTv.setTag(RepairStatus.PROCESSING.getKey());
				mActionTv.setText(R.string.service_maintain_finish);
			}else {
				mActionTv.setVisibility(View.GONE);
			}
			Log.e(TAG, "updateInfo1"+bean.getImages());
			if (!TextUtils.isEmpty(bean.getImages())) {
				Log.e(TAG, "updateInfo2");
				// A comma-separated value is split into several paths, and a single path becomes a
				// one-element array; for example "a.jpg,b.jpg" gives two thumbnails. String.split
				// drops trailing empty strings, so "a.jpg," yields one.
				if (bean.getImages().indexOf(",")>-1) {
					final String[] imgs = bean.getImages().split(",");
					addImage(imgs);
				}else {
					final String[] imgs = new String[]{bean.getImages()};
					addImage(imgs);
				}
				
			}
			
		}
		
	}
	
	/**
	 * Opens a non-cancellable prompt whose window content is replaced with prompt_dialog after
	 * show(). "No" only dismisses it; "yes" dismisses it and then posts the cancel for this id.
	 */
	private void alertCancel(final String id) {
		
		final AlertDialog alert = new AlertDialog.Builder(mContext).create();
		alert.show();
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.prompt_dialog);
		
		((TextView) alert.getWindow().findViewById(R.id.content_tv)).setText(R.string.service_maintain_cancel_alter);
		alert.getWindow().findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		alert.getWindow().findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
				requestCancel(id);
			}
		});
		
	}
	/**
	 * This is the same prompt as alertCancel with the finish text, and "yes" calls requestDone.
	 */
	private void alertFinish(final String id) {
		
		final AlertDialog alert = new AlertDialog.Builder(mContext).create();
		alert.show();
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.prompt_dialog);
		
		((TextView) alert.getWindow().findViewById(R.id.content_tv)).setText(R.string.service_maintain_finish_alter);
		alert.getWindow().findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		alert.getWindow().findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
				requestDone(id);
			}
		});
		
	}
	/**
	 * Each non-empty path gets an inflated ImageView loaded with the shared display options and is
	 * added to mImgsLl with a 12dp right margin.
	 */
	private void addImage(final String[] imgs) {
		int i=0;
		for (String img : imgs) {
			if (!TextUtils.isEmpty(img)) {
				final String uri = new ImageUriFilter().thumbnailHead(img);
				Log.e(TAG, "uri"+uri);
				final ImageView imgIv = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.image_in_scroll, null);
				ImageLoader.getInstance().displayImage(uri,
						imgIv,Constants.image_display_options);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, DensityUtil.dip2px(mContext, 12.0F), 0);
				// i advances for every entry, including skipped empty ones, so position indexes
				// the full imgs array handed to PhotosAct. For {"a","","b"}, tapping b passes 2.
				final int position = i;
				imgIv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PhotosAct.StartAct(mContext, imgs, position);
					}
				});
				mImgsLl.addView(imgIv,lp);
			}
			i++;
		}
	}
	/**
	 * This launch helper sets the "id" extra that onCreate and onClick read back.
	 */
	public static void start(Context context,String id) {
		Intent i = new Intent(context, ServiceMaintainInfoAct.class);
		i.putExtra("id", id);
		context.startActivity(i);
	}
}
