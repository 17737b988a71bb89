/*
 * Shows the details of one repair request and lets the user cancel it or mark it finished. onStart
 * reads the id from the fragment arguments and fetches the record with a GET to repair/info. The
 * parsed RepairEntry fills the text views, the status-dependent action button and a row of
 * thumbnails. The action button's tag holds a status key that picks which confirmation dialog
 * opens. Confirming posts the id and an _xsrf value to repair/cancel or repair/done. When the
 * reply has no error code, the fragment pops itself and reports a Result with the id and new
 * status to onFrgmFinishListener.
 */
package com.alvolix.hamlet.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.constants.AreaType;
import com.alvolix.hamlet.constants.RepairStatus;
import com.alvolix.hamlet.data.BaseEntry;
import com.alvolix.hamlet.data.RepairEntry;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ResUtil;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.ArrayList;

import org.apache.http.Header;

public class RepairInfoFragment extends BaseFragment {
	private ImageView mLeftTitleIv;
	private TextView mActionTv;
	private TextView mContentTv;
	private TextView mPhoneTv;
	private TextView mNameTv;
	private TextView mReasonTv;
	private TextView mTimeTv;
	private TextView mAreatTypeTv;
	private TextView mStatusTv;
	private LinearLayout mImgsLl;
	/**
	 * Holds one PhotoModel per displayed thumbnail, in display order. It is cleared and rebuilt on
	 * every update, and the whole list is handed to the zoom view.
	 */
	private ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();

	/**
	 * Set in onStart and reused by the cancel and done requests and by the reported Result.
	 */
	private String repairId;
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_repair_info, null);
		initView(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Because the arguments are read here rather than on creation, the details are requested again
	 * each time the fragment starts. The arguments must carry an "id" string.
	 */
	@Override public void onStart() {
		super.onStart();
		repairId = getArguments().getString("id");
		requestRepairInfo(repairId);
	}

	private void initView(View view) {
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText(R.string.repair_info);
		mContentTv = (TextView) view.findViewById(R.id.content_tv);
		mPhoneTv = (TextView) view.findViewById(R.id.phone_tv);
		mNameTv = (TextView) view.findViewById(R.id.name_tv);
		mReasonTv = (TextView) view.findViewById(R.id.reason_tv);
		mTimeTv = (TextView) view.findViewById(R.id.time_tv);
		mAreatTypeTv = (TextView) view.findViewById(R.id.area_type_tv);
		mStatusTv = (TextView) view.findViewById(R.id.status_tv);
		mActionTv = (TextView) view.findViewById(R.id.action_tv);
		mImgsLl = (LinearLayout) view.findViewById(R.id.imgs_ll);

		mLeftTitleIv = (ImageView) view.findViewById(R.id.title_left_btn);

		setWidgetListener();
	}

	private void setWidgetListener() {
		mLeftTitleIv.setOnClickListener(onClick);
		mActionTv.setOnClickListener(onClick);
	}

	private void requestRepairInfo(String id) {
		// An empty or null id is logged and no request is sent.
		if (TextUtils.isEmpty(id)) {
			logger.error("异常：id为空");
		} else {
			RequestParams params = new RequestParams();
			params.add("id", id);
			HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "repair/info", params, new
					TimeoutAsyncHttpResponseHandler(getActivity(), progressDlg) {
						@Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							// Only a 200 status is parsed. Any other status that still reaches
							// onSuccess is only logged.
							if (statusCode == 200) {
								successRepairInfo(new String(responseBody));
							} else {
								logger.error("异常：statusCode"+statusCode);
							}
						}
					});
		}
	}

	private void successRepairInfo(String json) {
		RepairEntry repairEntry = JsonUtilsParser.fromJson(json, RepairEntry.class);
		if (repairEntry != null) {
			updateInfoUI(repairEntry);
		} else {
			logger.error("异常：RepairEntry空");
		}
	}

	private void updateInfoUI(RepairEntry repairEntry) {
		if (TextUtils.isEmpty(repairEntry.content)) {
			mContentTv.setVisibility(View.GONE);
		} else {
			mContentTv.setText(repairEntry.content);
		}

		// The name also controls the phone row. With no name, the name view shows the common_null
		// text and the phone view is hidden, even if mobile is set.
		if (TextUtils.isEmpty(repairEntry.name)) {
			mNameTv.setText(R.string.common_null);
			mPhoneTv.setVisibility(View.GONE);
		} else {
			mNameTv.setText(repairEntry.name);
			mPhoneTv.setText(repairEntry.mobile);
		}

		if (TextUtils.isEmpty(repairEntry.reason)) {
			mReasonTv.setVisibility(View.GONE);
		} else {
			mReasonTv.setText(repairEntry.reason);
		}

		String time = CommonUtils.getYYYYMMDDHHmm(repairEntry.created);
		mTimeTv.setText(time);

		// The same status key selects both the label text and the color resource.
		mStatusTv.setText(RepairStatus.getValueByKey(repairEntry.status));
		mStatusTv.setTextColor(getResources().getColor(RepairStatus.getColorByKey(repairEntry.status)));

		mAreatTypeTv.setText(AreaType.getDataByKey(repairEntry.type));

		// Only the untreated state (offering cancel) and the processing state (offering finish)
		// get an action. The key is stored as the tag so the click handler can branch without
		// keeping the entry. Any other status hides the button.
		if (RepairStatus.UNTREATED.getKey().equals(repairEntry.status)) {
			mActionTv.setText(R.string.cancel_repair);
			mActionTv.setVisibility(View.VISIBLE);
			mActionTv.setTag(RepairStatus.UNTREATED.getKey());
		} else if (RepairStatus.PROCESSING.getKey().equals(repairEntry.status)) {
			mActionTv.setVisibility(View.VISIBLE);
			mActionTv.setTag(RepairStatus.PROCESSING.getKey());
			mActionTv.setText(R.string.repair_finish);
		} else {
			mActionTv.setVisibility(View.GONE);
		}

		// images
		mImgsLl.removeAllViews();
		photos.clear();
		if (!TextUtils.isEmpty(repairEntry.images)) {
			if (repairEntry.images == null && repairEntry.images.indexOf(",") <= -1) {
				addImage(new String[]{repairEntry.images});
			} else {
				// Splitting on commas turns "a.jpg,b.jpg" into two thumbnails. "a.jpg," yields
				// only "a.jpg", because Java's split drops trailing empty strings. A middle gap,
				// as in "a,,b", produces an empty entry that addImage skips.
				String[] imgs = repairEntry.images.split(",");
				addImage(imgs);
			}
		}
	}

	/**
	 * Each non-empty URL becomes a 100dp square NetworkImageView with a 12dp right margin, loaded
	 * through the shared image loader. The same PhotoModel is set as the tag and appended to
	 * photos, so indexOf on the tapped tag gives its position. For example, tapping the second
	 * image yields index 1.
	 */
	private void addImage(String[] imgs) {
		for (int i = 0; i < imgs.length; i++) {
			String img = imgs[i];
			if (!TextUtils.isEmpty(img)) {
				NetworkImageView imgIv = (NetworkImageView) LayoutInflater.from(getActivity()).
						inflate(R.layout.image_inside_of_horizontalscroll, null);
				imgIv.setImageUrl(img, ImageCacheManager.getInstance().getImageLoader());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ResUtil.dip2px(getActivity(), 100f), ResUtil
						.dip2px(getActivity(), 100f));
				lp.setMargins(0, 0, ResUtil.dip2px(getActivity(), 12f), 0);
				imgIv.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						photoZoomin((PhotoModel) v.getTag());
					}
				});
				mImgsLl.addView(imgIv, lp);
				PhotoModel photoModel = new PhotoModel(true, img);
				imgIv.setTag(photoModel);
				photos.add(photoModel);
			}
		}
	}

	/**
	 * The zoom view receives the full list plus the tapped photo's position, so it can open on
	 * that image.
	 */
	private void photoZoomin(PhotoModel photoModel) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", photos);
		bundle.putInt("index", photos.indexOf(photoModel));
		PhotoZoomInFragment photoZoomInFragment = new PhotoZoomInFragment();
		gotoFragmentByAdd(bundle, R.id.mainpage_ly, photoZoomInFragment, PhotoZoomInFragment.class.getName());
	}

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		@Override public void onViewClick(View v) {
			if (v == mLeftTitleIv) {
				popSelf();
			} else if (v == mActionTv) {
				// The tag set in updateInfoUI decides which dialog opens. A missing or unknown tag
				// is only logged.
				String key = (String) v.getTag();
				if (RepairStatus.UNTREATED.getKey().equals(key)) {
					alertCancel(repairId);
				} else if (RepairStatus.PROCESSING.getKey().equals(key)) {
					alertFinish(repairId);
				} else {
					logger.error("异常：没有维修状态");
				}
			}
		}
	};

	/**
	 * show() runs before the window's content is replaced, so the prompt_dialog views exist when
	 * they are looked up. setCancelable(false) means only the no or yes views close the dialog.
	 */
	private void alertCancel(final String id) {
		final AlertDialog alert = new AlertDialog.Builder(getActivity())
				.create();
		alert.show();
		alert.setCancelable(false);
		// 使用window.setContentView,替换整个对话框窗口的布局
		alert.getWindow().setContentView(R.layout.prompt_dialog);
		final TextView content = (TextView) alert.getWindow().findViewById(R.id.content_tv);
		content.setText(R.string.note_cancel_repair);
		final View no = alert.getWindow().findViewById(R.id.no);
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		final View yes = alert.getWindow().findViewById(R.id.yes);
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the request starts, so the progress dialog is not
				// stacked over it.
				alert.dismiss();
				requestCancel(id);
			}
		});
	}

	/**
	 * Same layout and flow as alertCancel; only the message text and the request started by yes
	 * differ.
	 */
	private void alertFinish(final String id) {
		final AlertDialog alert = new AlertDialog.Builder(getActivity())
				.create();
		alert.show();
		alert.setCancelable(false);
		// 使用window.setContentView,替换整个对话框窗口的布局
		alert.getWindow().setContentView(R.layout.prompt_dialog);
		final TextView content = (TextView) alert.getWindow().findViewById(R.id.content_tv);
		content.setText(R.string.note_finish_repair);
		final View no = alert.getWindow().findViewById(R.id.no);
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		final View yes = alert.getWindow().findViewById(R.id.yes);
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
				requestDone(id);
			}
		});
	}

	private void requestCancel(String id) {
		if (TextUtils.isEmpty(id)) {
			logger.error("异常：id为空");
		} else {
			RequestParams params = new RequestParams();
			params.add("id", id);
			// The stored cookie value is sent as _xsrf alongside the id. requestDone sends the
			// same parameters.
			params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
			HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl() + "repair/cancel", params, new
					TimeoutAsyncHttpResponseHandler(getActivity(), progressDlg) {
						@Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							if (statusCode == 200) {
								successResponse(new String(responseBody), RepairStatus.USER_CANCEL);
							} else {
								logger.error("异常：statusCode"+statusCode);
							}
						}
					});
		}
	}

	/**
	 * Success means an empty errcode. Any non-empty errcode shows errmsg as a toast and leaves the
	 * fragment open. On success the fragment pops itself before notifying the listener, and the
	 * listener step is skipped if none is set.
	 */
	private void successResponse(String json, RepairStatus repairStatus) {
		BaseEntry baseEntry = JsonUtilsParser.fromJson(json, BaseEntry.class);
		if (baseEntry == null) {
			logger.error("异常：BaseEntry空");
		} else {
			if (TextUtils.isEmpty(baseEntry.errcode)) {
				popSelf();
				if (onFrgmFinishListener != null) {
					Result result = new Result();
					result.id = repairId;
					result.status = repairStatus;
					onFrgmFinishListener.onFrgmFinish(getClass(), result);
				}
			} else {
				ToastHelper.showShort(getActivity(), baseEntry.errmsg);
			}
		}
	}

	private void requestDone(String id) {
		if (TextUtils.isEmpty(id)) {
			logger.error("异常：id为空");
		} else {
			RequestParams params = new RequestParams();
			params.add("id", id);
			params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
			HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl() + "repair/done", params, new
					TimeoutAsyncHttpResponseHandler(getActivity(), progressDlg) {
						@Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							if (statusCode == 200) {
								successResponse(new String(responseBody), RepairStatus.FINISH);
							} else {
								logger.error("异常：statusCode"+statusCode);
							}
						}
					});
		}
	}

	/**
	 * The fields have package access, so listeners in this package can read the id and the new
	 * status directly.
	 */
	public class Result {
		String id;
		RepairStatus status;
	}

	/**
	 * Returns false for every back press, so this fragment does not consume it.
	 */
	@Override public boolean onBackPressed() {
		return false;
	}
}
