/*
 * The add button opens PhotoSelectorActivity and asks only for the slots still free; the photos
 * returned are appended to mPhotosList and shown as thumbnails. mPhotosList is the list handed to
 * ImageUploadRequest in onCreate. submit either posts straight away or starts the upload, and the
 * upload's success listener then calls requestThreadAdd with the urls it collected. The post
 * handler shows a progress dialog, sets the result and finishes, or leaves the screen open on an
 * error.
 */
package com.alvolix.hamlet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.ui.PhotoSelectorActivity;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Threads;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.http.ImageUploadRequest;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.util.DensityUtil;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.T;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 说一说: a post with text and up to MAX_IMAGE_NUM photos. The photos are uploaded first and the
 * post goes out from the upload success callback. ThreadsFrgm opens it for a result: 2 with the
 * new thread as "data", or 3 when the post went out but came back without a thread.
 */
public class SayAct extends BaseAct {

	private static final String TAG = "SayAct";
	/**
	 * The photo selector is asked for this number minus the count already picked, so with 4 picked
	 * it allows 2 more.
	 */
	private static final int MAX_IMAGE_NUM = 6;
	/**
	 * The request code that onActivityResult checks for photos from the selector.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 1;

	private ImageView mLeftTitleIv;
	private TextView mRightTitleTv;
	private EditText mContentEt;
	private LinearLayout mAddPicLl;
	private ImageView mAddPicIv;

	/**
	 * Holds the picked photos in the order they were picked; its size sets both the selector's
	 * limit and whether the add button is shown.
	 */
	private List<PhotoModel> mPhotosList = new ArrayList<PhotoModel>();
	private ImageUploadRequest imageUploadRequest;

	/**
	 * One listener serves all three views and tells them apart by comparing identity.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mLeftTitleIv) {
				finish();
			} else if (v == mRightTitleTv) {
				submit();
			} else if (v == mAddPicIv) {
				PhotoSelectorActivity.start(SayAct.this, MAX_IMAGE_NUM - mPhotosList.size(),
						PHOTO_REQUEST_GALLERY);
			}
		}
	};

	private ImageUploadRequest.UploadImagesListener mUploadImageListener = new ImageUploadRequest.UploadImagesListener() {
		@Override
		public void onSuccess() {
			// The url string from the uploader goes through unchanged as the "images" parameter.
			requestThreadAdd(imageUploadRequest.getImagesUrls());
		}

		@Override
		public void onFailure() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.say_act);
		initView();
		// Created after initView, with the listener attached, so it is ready before the post
		// button can be used.
		imageUploadRequest = new ImageUploadRequest(this, mPhotosList);
		imageUploadRequest.setUploadImageListener(mUploadImageListener);
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("说一说");
		mLeftTitleIv = (ImageView) findViewById(R.id.title_left_btn);
		mRightTitleTv = (TextView) findViewById(R.id.title_right_tv);
		mRightTitleTv.setText("发表");
		mRightTitleTv.setVisibility(View.VISIBLE);
		mContentEt = (EditText) findViewById(R.id.say_act_edittext);
		mAddPicLl = (LinearLayout) findViewById(R.id.pics_add_ll);
		mAddPicIv = (ImageView) findViewById(R.id.say_act_add_pic);
		mLeftTitleIv.setOnClickListener(mOnClickListener);
		mRightTitleTv.setOnClickListener(mOnClickListener);
		mAddPicIv.setOnClickListener(mOnClickListener);
	}

	/**
	 * A post needs text or at least one photo. With photos, the post waits for their upload.
	 */
	private void submit() {
		// Text made only of spaces counts as empty here, but requestThreadAdd sends the text
		// untrimmed, so with a photo attached "  " is posted as content.
		if (TextUtils.isEmpty(mContentEt.getText().toString().trim()) && mPhotosList.isEmpty()) {
			T.showShort(mContext, "说点什么吧");
		} else if (mPhotosList.isEmpty()) {
			// An empty string leaves the images parameter out.
			requestThreadAdd("");
		} else {
			imageUploadRequest.postImages();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked; an intent with extras under the right request code is
		// enough.
		if (requestCode == PHOTO_REQUEST_GALLERY && data != null && data.getExtras() != null) {
			List<PhotoModel> list = (List<PhotoModel>) data.getExtras().getSerializable("photos");
			for (PhotoModel model : list) {
				mPhotosList.add(model);
				addImageView("file://" + model.getOriginalPath());
			}
			// At MAX_IMAGE_NUM photos the add button is hidden, so the selector is never opened
			// with zero slots free.
			mAddPicIv.setVisibility(mPhotosList.size() < MAX_IMAGE_NUM ? View.VISIBLE : View.GONE);
		}
	}

	/** Thumbnails of 50x50 dp go in front of the add button, newest first. */
	private void addImageView(String uri) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 50),
				DensityUtil.dip2px(this, 50));
		// The left margin spaces each thumbnail 8 dp from its neighbour.
		lp.setMargins(DensityUtil.dip2px(this, 8), 0, 0, 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		ImageView iv = new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mAddPicLl.addView(iv, 0, lp);
		ImageLoader.getInstance().displayImage(uri, iv, Constants.image_display_options);
	}

	/**
	 * Empty text and an empty image list are left out of the request.
	 */
	private void requestThreadAdd(String images) {
		RequestParams params = new XsrfRequestParams(mContext);
		String content = mContentEt.getText().toString();
		// Unlike the check in submit, the content is not trimmed here.
		if (!TextUtils.isEmpty(content)) {
			params.add("content", content);
		}
		if (!TextUtils.isEmpty(images)) {
			params.add("images", images);
		}
		HttpUtil.getInstance().post(mContext, "https://api.community.example/thread/add", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						// The dialog opened here is dismissed in onFinish and also in onFailure.
						showProgressDialog("发表中...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// A success callback with any status other than 200 leaves the screen open
						// and sets no result.
						if (statusCode == 200) {
							Log.e(TAG, response.toString());
							String errcode = response.optString("errcode");
							if (!TextUtils.isEmpty(errcode)) {
								T.showShort(mContext, response.optString("errmsg"));
								return;
							}
							JSONObject thread = response.optJSONObject("thread");
							if (thread != null) {
								Intent data = new Intent();
								data.putExtra("data", JsonUtilsParser.fromJson(thread.toString(), Threads.class));
								setResult(2, data);
							} else {
								setResult(3);
							}
							// The screen finishes only after result 2 or 3 has been set; an
							// errcode returns earlier and keeps the screen open.
							finish();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						dissProgressDialog();
						// A timeout is recognised only by "timed out" appearing in the exception
						// message; other failures just dismiss the dialog.
						if (throwable != null && throwable.getMessage() != null
								&& throwable.getMessage().indexOf("timed out") > -1) {
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						// The null body, cast to String, selects the overload above, so a failure
						// with a JSON body gets the same timeout handling.
						onFailure(statusCode, headers, (String) null, throwable);
					}

					@Override
					public void onFinish() {
						dissProgressDialog();
					}
				});
	}
}
