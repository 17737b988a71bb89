/*
 * Builds a repair request form: the user picks a private or public area, types a description,
 * attaches photos from the camera or the album, then submits. Attached photos are kept as local
 * paths in photoLocalpath and as thumbnails inserted into pics_add_ll. PhotoSelectorFragment and
 * PhotoZoomInFragment are opened with tempPhotos and report back through onFrgmFinish, which
 * goFlag gates. Submitting uploads each photo separately and collects the returned urls in
 * photoUrls; once their count matches the local paths, it posts repair/add with the area type, the
 * text and the comma-joined urls.
 */
package com.alvolix.hamlet.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.constants.AreaType;
import com.alvolix.hamlet.data.RepairEntry;
import com.alvolix.hamlet.data.UpLoadEntry;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CameraUtil;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.ImageUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ResUtil;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CameraRepairFragment extends BaseFragment implements
		OnFrgmFinishListener {

	private static final String TAG = "ReleaseTalkFragment";
	View back;
	private RadioButton mPrivateAreaRb;
	private RadioButton mPublicAreaRb;
	EditText repairContentEt;
	private LinearLayout pics_add_ll;
	View picAddBtn;
	View selectPicHintTv;
	TextView submitTv;
	ProgressDlg pDlg = null;
	/**
	 * Urls returned by util/upload for the current submit. The list is cleared at the start of
	 * each submit and its size is compared with photoLocalpath to tell when every upload has
	 * succeeded.
	 */
	private ArrayList<String> photoUrls = new ArrayList<String>();
	private final int TAKE_PHOTO = 1;
	/**
	 * One local path per attached thumbnail, in the order added. Its size sets the album picker's
	 * remaining quota and the upload count, and whether it is empty decides hasPhoto.
	 */
	private ArrayList<String> photoLocalpath = new ArrayList<String>();
	/**
	 * Target file handed to the camera intent and read back in onActivityResult; it is saved in
	 * onSaveInstanceState and restored in onCreate if the fragment is recreated while the camera
	 * is open.
	 */
	private File mCurrentPhotoFile;
	private boolean photosHaveBeenUploaded;
	/**
	 * List passed in the bundle to PhotoSelectorFragment or PhotoZoomInFragment; onFrgmFinish
	 * later reads this same field to add picked models or to drop models whose isCancel() is set.
	 */
	private ArrayList<PhotoModel> tempPhotos = null;
	/**
	 * Set just before opening the selector or zoom fragment and cleared in onFrgmFinish, so only a
	 * finish that follows one of those openings changes the photo list.
	 */
	private boolean goFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the fragment is being recreated, so the camera target, temp list
		// and attached paths written in onSaveInstanceState are read back.
		if (savedInstanceState != null) {
			logger.error("警告：savedInstanceState is not null");
			mCurrentPhotoFile = (File) savedInstanceState
					.getSerializable("mCurrentPhotoFile");
			tempPhotos = (ArrayList<PhotoModel>) savedInstanceState
					.getSerializable("tempPhotos");
			photoLocalpath = (ArrayList<String>) savedInstanceState
					.getSerializable("photoLocalpath");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_camera_repair, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		// title
		TextView title_text = (TextView) v.findViewById(R.id.title_text);
		title_text.setText(R.string.camera_repair);

		mPrivateAreaRb = (RadioButton) v.findViewById(R.id.private_area_tv);
		// Private area is the default; getRepairAddParams sends the PUBLIC key only when this
		// button is not checked.
		mPrivateAreaRb.setChecked(true);
		mPublicAreaRb = (RadioButton) v.findViewById(R.id.public_area_tv);
		back = v.findViewById(R.id.title_left_btn);
		submitTv = (TextView) v.findViewById(R.id.title_right_tv);
		// Submit starts disabled and is enabled by typing text or adding a photo.
		disableSubmit();

		// This second lookup sets property_repair over the camera_repair title set above, so
		// property_repair is the title that shows.
		title_text = (TextView) v.findViewById(R.id.title_text);
		title_text.setText(R.string.property_repair);
		submitTv.setText(R.string.submit);
		repairContentEt = (EditText) v.findViewById(R.id.say_say_et);
		picAddBtn = v.findViewById(R.id.say_add_pic);
		pics_add_ll = (LinearLayout) v.findViewById(R.id.pics_add_ll);
		selectPicHintTv = v.findViewById(R.id.select_pic_hint_tv);

		pDlg = new ProgressDlg(getActivity(), "发表中...");

		setWidgetListener();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
		outState.putSerializable("tempPhotos", tempPhotos);
		outState.putSerializable("photoLocalpath", photoLocalpath);
	}

	private void setWidgetListener() {
		back.setOnClickListener(onClick);
		submitTv.setOnClickListener(onClick);
		picAddBtn.setOnClickListener(onClick);
		repairContentEt.addTextChangedListener(mTextWatcher);
	}

	private void back() {
		popSelf();
	}

	/**
	 * Returns true when text or a photo exists and the quit prompt is shown instead of leaving;
	 * otherwise it pops the fragment at once and returns false. onBackPressed passes this value
	 * on.
	 */
	private boolean checkEdited() {
		boolean edited;
		if (hasContent() || hasPhoto()) {
			alertQuitEdit();
			edited = true;
		} else {
			back();
			edited = false;
		}
		return edited;
	}

	private void alertQuitEdit() {
		final AlertDialog alert = new AlertDialog.Builder(getActivity())
				.create();
		alert.show();
		alert.setCancelable(false);
		Window win = alert.getWindow();
		win.setContentView(R.layout.prompt_dialog);
		TextView contentTv = (TextView) win.findViewById(R.id.content_tv);
		contentTv.setText("是否退出编辑？");
		win.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		win.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
				back();
			}
		});

	}

	/**
	 * Dialog pinned to the bottom at full width with camera, album and cancel choices; each choice
	 * dismisses it.
	 */
	private void showPhotographDlg() {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.show();
		Window win = dialog.getWindow();
		win.setContentView(R.layout.photograph_ly);
		win.setGravity(Gravity.BOTTOM);
		win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View.OnClickListener onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.photograph:
					doTakePhoto();
					dialog.dismiss();
					break;
				case R.id.select_from_the_album:
					doPickPhotoFromGallery();
					dialog.dismiss();
					break;
				case R.id.cancel:
					dialog.dismiss();
					break;
				}
			}
		};

		win.findViewById(R.id.photograph).setOnClickListener(onClick);
		win.findViewById(R.id.select_from_the_album).setOnClickListener(onClick);
		win.findViewById(R.id.cancel).setOnClickListener(onClick);
	}

	/**
	 * Creates the photo folder if needed, names a new file inside it and starts the camera with
	 * TAKE_PHOTO, so the result arrives in onActivityResult. If no camera activity exists, the
	 * error is logged and mCurrentPhotoFile still holds the new name.
	 */
	public void doTakePhoto() {
		try {
			if (!CameraUtil.PHOTO_DIR.exists()) {
				CameraUtil.PHOTO_DIR.mkdirs();// 创建图片存放的文件夹
			}

			mCurrentPhotoFile = new File(CameraUtil.PHOTO_DIR, CameraUtil.getPhotoFileName());// 给新照的照片文件命名
			Intent intent = CameraUtil.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			logger.error("异常：调用拍照异常" + e.getMessage());
		}

	}

	private void doPickPhotoFromGallery() {
		tempPhotos = new ArrayList<PhotoModel>();
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", tempPhotos);
		// Limits the album picker to the remaining slots: with 2 photos attached it allows 6 - 2 =
		// 4 more.
		bundle.putInt("key_max", 6-photoLocalpath.size());
		PhotoSelectorFragment photoSelectorFragment = new PhotoSelectorFragment();
		photoSelectorFragment.setOnFrgmFinishListener(this);
		gotoFragmentByAdd(bundle, R.id.mainpage_ly, photoSelectorFragment,
				PhotoSelectorFragment.class.getName());
		goFlag = true;
	}

	/**
	 * Checks tempPhotos for emptiness but iterates the argument; onFrgmFinish passes tempPhotos
	 * itself, so both refer to the same list.
	 */
	private void addPhotoFromPickPhoto(List<PhotoModel> photoModels) {
		if (tempPhotos == null || tempPhotos.isEmpty()) {
			logger.error("异常：photoModels为空");
		} else {
			for (PhotoModel model : photoModels) {
				addPhoto(model);
			}
		}
	}

	/**
	 * Records the path, adds a thumbnail and enables submit even when the text box is empty;
	 * submitRepair still requires both text and a photo.
	 */
	private void addPhoto(PhotoModel model) {
		photoLocalpath.add(model.getOriginalPath());

		addImageView(model);
		enableSubmit();
	}

	private void addImageView(PhotoModel photoModel) {
		// Thumbnails are 50dp squares with an 8dp right margin, converted to pixels for the screen
		// density.
		LinearLayout.LayoutParams pression = new LinearLayout.LayoutParams(
				ResUtil.dip2px(getActivity(), 50),
				ResUtil.dip2px(getActivity(), 50));
		pression.setMargins(0, 0, ResUtil.dip2px(getActivity(), 8), 0);
		pression.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		ImageView iv = new ImageView(getActivity());
		// The PhotoModel tag lets onImageClick open the zoom view for this photo and lets
		// removeImage find this view by path.
		iv.setTag(photoModel);
		iv.setOnClickListener(onImageClick);
		iv.setBackgroundColor(getResources().getColor(R.color.common_bg_color));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageUtil.setPhotoToImageView(photoModel.getOriginalPath(), iv,
				ResUtil.dip2px(getActivity(), 50),
				ResUtil.dip2px(getActivity(), 50));

		// new thumbnails go in front of the last two fixed children
		int index = pics_add_ll.getChildCount();
		// With no thumbnails the layout has 2 children, so the first thumbnail goes in at index 0;
		// after three thumbnails there are 5 children and the next goes in at 5 - 2 = 3.
		pics_add_ll.addView(iv, index - 2, pression);
		changeWidgetStatus();
	}

	private View.OnClickListener onImageClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			PhotoModel model = (PhotoModel) view.getTag();
			if (model != null) {
				photoZoomin(model);
			} else {
				logger.error("异常：PhotoModel Tag为空");
			}
		}
	};

	/**
	 * Rebuilds tempPhotos from photoLocalpath so the zoom view receives every attached photo, with
	 * index pointing at the tapped one. photoUpdate later removes the models whose isCancel() is
	 * set.
	 */
	private void photoZoomin(PhotoModel model) {
		tempPhotos = copyFromPhotoLocalpath();
		goFlag = true;

		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", tempPhotos);
		bundle.putInt("index", PhotoModel.getIndex(tempPhotos, model));
		bundle.putBoolean("cancel", true);
		PhotoZoomInFragment photoZoomInFragment = new PhotoZoomInFragment();
		photoZoomInFragment.setOnFrgmFinishListener(this);
		gotoFragmentByAdd(bundle, R.id.mainpage_ly, photoZoomInFragment,
				PhotoZoomInFragment.class.getName());
	}

	private ArrayList<PhotoModel> copyFromPhotoLocalpath() {
		ArrayList<PhotoModel> list = new ArrayList<PhotoModel>();
		for (String path : photoLocalpath) {
			list.add(new PhotoModel(path));
		}
		return list;
	}

	/**
	 * For each model flagged isCancel() whose path is attached, removes its thumbnail and its
	 * path. Paths are collected first and removed from tempPhotos after the loop, because removing
	 * from a list while a for-each walks it throws ConcurrentModificationException.
	 */
	private void photoUpdate() {
		List<String> removeFilePaths = new ArrayList<String>();
		for (PhotoModel model : tempPhotos) {
			if (model.isCancel()) {
				if (photoLocalpath.contains(model.getOriginalPath())) {
					removeFilePaths.add(model.getOriginalPath());
					removeImage(model);
					photoLocalpath.remove(model.getOriginalPath());
				} else {
					logger.error("异常：photoLocalpath没有要移除的OriginalPath");
				}
			}
		}
		for (String filePath : removeFilePaths) {
			PhotoModel.removeByFilepath(tempPhotos, filePath);
		}

		// Here submit is enabled or disabled by the photo count alone, not by the text box.
		if (photoLocalpath.isEmpty()) {
			disableSubmit();
		} else {
			enableSubmit();
		}
	}

	private void removeImage(PhotoModel photoModel) {
		if (photoModel == null) {
			logger.error("异常：photoModel is null");
			return;
		}

		// len is read once, so after a removal the last indexes fall outside the shrunken layout;
		// getChildAt then returns null, which the null check skips. The fixed children have no
		// tag, and the model null check passes over them.
		int len = pics_add_ll.getChildCount();
		for (int i = 0; i < len; i++) {
			View v = pics_add_ll.getChildAt(i);
			if (v != null) {
				PhotoModel model = (PhotoModel) v.getTag();
				if (model != null
						&& photoModel.getOriginalPath().equals(
								model.getOriginalPath())) {
					pics_add_ll.removeView(v);
					changeWidgetStatus();
				}
			}
		}
	}

	/**
	 * Counts the two fixed children as well: more than 2 children means at least one thumbnail, so
	 * the hint hides; at 8 children there are six thumbnails and the add button hides.
	 */
	private void changeWidgetStatus() {
		int len = pics_add_ll.getChildCount();
		if (len > 2) {
			selectPicHintTv.setVisibility(View.GONE);
		} else {
			selectPicHintTv.setVisibility(View.VISIBLE);
		}
		if (len >= 8) {
			picAddBtn.setVisibility(View.GONE);
		} else {
			picAddBtn.setVisibility(View.VISIBLE);
		}
	}

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == back) {
				checkEdited();
			} else if (v == submitTv) {
				submitRepair();
			} else if (v == picAddBtn) {
				showPhotographDlg();
			}
		}
	};

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any text enables submit, even before a photo is added; submitRepair checks both
			// conditions.
			if (s.length() > 0) {
				enableSubmit();
			} else {
				disableSubmit();
			}
		}
	};

	private void disableSubmit() {
		submitTv.setEnabled(false);
		submitTv.setTextColor(getResources()
				.getColor(R.color.common_disable_text));
	}

	private void enableSubmit() {
		submitTv.setEnabled(true);
		submitTv.setTextColor(getResources().getColor(
				R.color.common_title_text_color));
	}

	/**
	 * Posts one compressed image as multipart data with the xsrf cookie value. Each usable
	 * response appends its url to photoUrls.
	 */
	private void requestUploadPhotos(InputStream is) {
		RequestParams params = new RequestParams();
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		params.put("file", is, "multipart/form-data");

		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl() + "util/upload", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						boolean uploaded = false;
						if (responseBody != null && responseBody.length > 0) {
							UpLoadEntry uploadObj = JsonUtilsParser.fromJson(
									new String(responseBody), UpLoadEntry.class);
							if (uploadObj != null) {
								if (TextUtils.isEmpty(uploadObj.errmsg)) {
									photoUrls.add(uploadObj.url);
									uploaded = true;
								} else {
									ToastHelper.showShort(getActivity(),
											uploadObj.errmsg);
								}
							}
						}

						// Any unusable response closes the progress dialog and cancels the
						// remaining uploads. The isShowing check means only the first failing
						// callback shows the toast and cancels.
						if (!uploaded) {
							if (progressDlg.isShowing()) {
								progressDlg.dismiss();
								ToastHelper.showShort(getActivity(),
										R.string.submit_failure);

								HttpRequestUtil.getClient().cancelAllRequests(true);
							}
							return;
						}

						// submit the repair once every photo has an uploaded url
						photosHaveBeenUploaded = photoUrls.size() == photoLocalpath
								.size();
						// Uploads complete in any order. With three photos, only the callback that
						// brings photoUrls to 3 posts repair/add, and the urls follow completion
						// order rather than attachment order.
						if (photosHaveBeenUploaded) {
							requestRepairAdd(getRepairAddParams());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (progressDlg.isShowing()) {
							progressDlg.dismiss();
							ToastHelper.showShort(getActivity(),
									R.string.submit_failure);

							HttpRequestUtil.getClient().cancelAllRequests(true);
						}
					}

				});
	}

	/**
	 * Returns null after a toast when no url was collected; otherwise it builds the form fields
	 * for repair/add from the chosen area, the text and the joined urls.
	 */
	private RequestParams getRepairAddParams() {
		String type;
		if (mPrivateAreaRb.isChecked()) {
			type = AreaType.PRIVATE.getKey();
		} else{
			type = AreaType.PUBLIC.getKey();
		}
		String content = repairContentEt.getText().toString();

		int photoUrlSize = photoUrls.size();
		String imgUrls = "";
		// Puts a comma after every url but the last: ["a", "b", "c"] becomes "a,b,c", and a single
		// url gets no comma.
		for (int i = 0; i < photoUrlSize; i++) {
			if (i == photoUrlSize - 1) {
				imgUrls += photoUrls.get(i);
			} else {
				imgUrls += photoUrls.get(i) + ",";
			}
		}

		if (TextUtils.isEmpty(imgUrls)) {
			ToastHelper.showShort(getActivity(), "上传图片失败");
			return null;
		} else {
			RequestParams params = new RequestParams();
			params.add("type", type);
			params.add("content", content);
			params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
			params.add("images", imgUrls);
			
			return params;
		}

	}

	/**
	 * Requires both text and at least one photo, then starts one upload per attached path without
	 * waiting between them. The repair itself is posted from the callback of the last upload to
	 * succeed.
	 */
	private void submitRepair() {
		if (!hasContent()) {
			ToastHelper.showShort(getActivity(),
					R.string.input_your_repair_content);
			return;
		} else if (!hasPhoto()) {
			ToastHelper.showShort(getActivity(),
					R.string.add_your_repair_image);
			return;
		}

		// Clears urls left from an earlier failed attempt so the size check in the upload callback
		// counts only this submit.
		photoUrls.clear();
		progressDlg.show();
		int len = photoLocalpath.size();
		for (int i = 0; i < len; i++) {
			requestUploadPhotos(ImageUtil.getSmallBitmap(photoLocalpath.get(i)));
		}
	}

	private boolean hasContent() {
		String content = repairContentEt.getText().toString();
		return !TextUtils.isEmpty(content);
	}

	private boolean hasPhoto() {
		return !photoLocalpath.isEmpty();
	}

	/**
	 * The progress dialog is dismissed on success, on failure and again in onFinish, so it closes
	 * whichever path runs; only a status 200 body is parsed.
	 */
	private void requestRepairAdd(final RequestParams params) {
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl() + "repair/add", params,
				new TimeoutAsyncHttpResponseHandler(getActivity()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						progressDlg.dismiss();
						if (statusCode == 200) {
							successRepairAdd(new String(responseBody));
						} else {
							logger.error("statusCode" + statusCode);
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						progressDlg.dismiss();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						progressDlg.dismiss();
					}
				});
	}

	/**
	 * An empty errcode moves on to the success screen; otherwise errmsg is shown in a toast and
	 * the form stays open for another try. A body that does not parse changes nothing.
	 */
	private void successRepairAdd(String json) {
		RepairEntry repairEntry = JsonUtilsParser.fromJson(json,
				RepairEntry.class);
		if (repairEntry != null) {
			logger.error(repairEntry.toString());
			if (TextUtils.isEmpty(repairEntry.errcode)) {
				gotoRepairSuccessFrgm();
			} else {
				ToastHelper.showShort(getActivity(), repairEntry.errmsg);
			}
		}
	}

	/**
	 * Pops this form first, then adds SuccessRepairFragment to the same mainpage_ly container.
	 */
	private void gotoRepairSuccessFrgm() {
		popSelf();
		gotoFragmentByAdd(R.id.mainpage_ly, new SuccessRepairFragment(),
				SuccessRepairFragment.class.getName());
	}

	/**
	 * Acts on which fragment finished: the selector's finish adds the models in tempPhotos, and
	 * the zoom view's finish applies removals. goFlag ensures each opening is handled once.
	 */
	@Override
	public void onFrgmFinish(Class frgmCls, Object o) {
		if (goFlag) {
			goFlag = false;
			if (frgmCls == PhotoSelectorFragment.class) {
				addPhotoFromPickPhoto(tempPhotos);
			} else if (frgmCls == PhotoZoomInFragment.class) {
				photoUpdate();
			}
		}
	}

	/**
	 * 重写onActivityResult()方法，识别resultCode
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK for TAKE_PHOTO attaches the file at mCurrentPhotoFile; a cancelled
		// capture leaves the photo list unchanged.
		switch (requestCode) {
		case TAKE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				if (mCurrentPhotoFile != null) {
					PhotoModel photoModel = new PhotoModel(
							mCurrentPhotoFile.getAbsolutePath());
					addPhoto(photoModel);

					tempPhotos = new ArrayList<PhotoModel>();
					tempPhotos.add(photoModel);
				} else {
					logger.error("异常：mCurrentPhotoFile为空");
				}
			}
			break;
		}
	}

	/**
	 * Consumes the back press only when the quit prompt is shown; with nothing entered,
	 * checkEdited has already popped the fragment.
	 */
	@Override
	public boolean onBackPressed() {
		return checkEdited();
	}
}
