/*
 * Screen for composing a text post with up to six photos and publishing it to the server. The
 * content watcher, addPhoto and photoUpdate keep hasContent and hasPhoto current, and the publish
 * button is enabled while either is true. Photos come from the camera via onActivityResult, or
 * from a picker child fragment reported through onFrgmFinish; the zoom child fragment can mark
 * photos for removal. On submit, each photo is uploaded separately, and the thread is posted only
 * after every upload has returned a URL.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.ThreadAddEntry;
import com.alvolix.hamlet.data.UpLoadEntry;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.net.NetworkParam;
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

public class ReleaseTalkFragment extends BaseFragment implements
		OnFrgmFinishListener {
	View back; // 返回
	TextView submitTalkTv; // 提交按钮
	EditText say_say_et; // 内容
	View picAddBtn; // 增加图标按钮
	private LinearLayout pics_add_ll; // 选择的图片
	View selectPicHintTv; // 点击+号。。。

	/**
	 * Tracked apart from the views so the back button, the watcher and photo changes can decide
	 * button state and the quit prompt without re-reading the UI.
	 */
	private boolean hasContent; // 是否有内容
	private boolean hasPhoto; // 是否有照片

	/**
	 * Single handler for the title back button, the publish button and the add-photo button, told
	 * apart by view identity.
	 */
	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == back) {
				checkEdited();
			} else if (v == submitTalkTv) {
				submitTalk();
			} else if (v == picAddBtn) {
				showPhotographDlg();
			}
		}
	};

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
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

		// Non-empty text always enables publishing. Empty text disables it only when no photo is
		// attached, so clearing the text of a post that has a photo keeps it publishable.
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				hasContent = true;
				enableSubmitTalk();
			} else {
				if (!hasPhoto) {
					disableSubmitTalk();
				}
				hasContent = false;
			}

		}
	};
	ProgressDlg pDlg = null;

	/**
	 * Server URLs returned by the uploads in the current submit, in completion order; cleared at
	 * the start of each submit.
	 */
	private ArrayList<String> photoUrls = new ArrayList<String>();

	private void disableSubmitTalk() {
		submitTalkTv.setEnabled(false);
		submitTalkTv.setTextColor(getResources().getColor(
				R.color.common_disable_text));
	}

	private void enableSubmitTalk() {
		submitTalkTv.setEnabled(true);
		submitTalkTv.setTextColor(getResources().getColor(
				R.color.common_title_text_color));
	}

	private View.OnClickListener onImageClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PhotoModel photoModel = (PhotoModel) v.getTag();
			if (photoModel != null) {
				photoZoomin(photoModel);
			} else {
				logger.error("异常：PhotoModel Tag为空");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target file and the photo lists after recreation, so a camera result
		// that arrives after the fragment was rebuilt can still be matched to its file.
		if (null != savedInstanceState) {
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
		View v = inflater.inflate(R.layout.release_talk_ly, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		back = v.findViewById(R.id.title_left_btn);
		submitTalkTv = (TextView) v.findViewById(R.id.title_right_tv);
		// Publishing starts disabled because a new post has neither text nor photos.
		disableSubmitTalk();
		((TextView) v.findViewById(R.id.title_text))
				.setText(R.string.say_say);
		submitTalkTv.setText(R.string.issued);

		say_say_et = (EditText) v.findViewById(R.id.say_say_et);
		picAddBtn = v.findViewById(R.id.picAddBtn);
		pics_add_ll = (LinearLayout) v.findViewById(R.id.pics_add_ll);
		selectPicHintTv = v.findViewById(R.id.selectPicHintTv);
		// One progress dialog is shared by the photo uploads and the thread post; the upload
		// callbacks check isShowing so only the first failure reports an error.
		pDlg = new ProgressDlg(getActivity(), "发表中...");
		setWidgetListener();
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
		submitTalkTv.setOnClickListener(onClick);
		picAddBtn.setOnClickListener(onClick);
		say_say_et.addTextChangedListener(mTextWatcher);
	}

	private void back() {
		popSelf();
	}

	private void checkEdited() {

		// Leaves at once when nothing was entered; otherwise asks for confirmation so a draft is
		// not lost silently.
		if (!hasContent && !hasPhoto) {

			back();
		} else {
			alertQuitEdit();
		}

	}

	private void alertQuitEdit() {
		final AlertDialog alert = new AlertDialog.Builder(getActivity())
				.create();
		alert.show();
		// Non-cancelable, so the prompt can only be closed through its yes or no buttons.
		alert.setCancelable(false);
		Window win = alert.getWindow();
		win.setContentView(R.layout.prompt_dialog);
		TextView tv = (TextView) alert.getWindow()
				.findViewById(R.id.content_tv);
		tv.setText("是否退出编辑？");
		alert.getWindow().findViewById(R.id.no)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
		alert.getWindow().findViewById(R.id.yes)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						back();
					}
				});
	}

	private void showPhotographDlg() {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.show();
		Window win = dialog.getWindow();
		win.setContentView(R.layout.photograph_ly);
		// Shows the camera, album and cancel choices as a full-width sheet pinned to the bottom of
		// the screen.
		win.setGravity(Gravity.BOTTOM);
		win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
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
				default:
					break;
				}
			}
		};
		win.findViewById(R.id.photograph).setOnClickListener(onClick);
		win.findViewById(R.id.select_from_the_album).setOnClickListener(onClick);
		win.findViewById(R.id.cancel).setOnClickListener(onClick);
	}

	/**
	 * Must equal the request code passed to startActivityForResult in doTakePhoto, or
	 * onActivityResult will ignore the camera result.
	 */
	private final int TAKE_PHOTO = 1;
	private File mCurrentPhotoFile;

	/**
	 * 拍照
	 */
	public void doTakePhoto() {
		try {
			if (!CameraUtil.PHOTO_DIR.exists()) { // 检查照片目录是否存在
				CameraUtil.PHOTO_DIR.mkdirs();
			}
			// The file is kept in a field and saved in onSaveInstanceState, because the camera
			// result gives back no path and onActivityResult builds the PhotoModel from this file.
			mCurrentPhotoFile = new File(CameraUtil.PHOTO_DIR,
					CameraUtil.getPhotoFileName());
			Intent intent = CameraUtil.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			logger.error("异常：调用拍照异常" + e.getMessage());
		}

	}

	/**
	 * Source of truth for attached photos: its size sets the picker limit and the expected upload
	 * count, and its paths are matched against image view tags when removing.
	 */
	private ArrayList<String> photoLocalpath = new ArrayList<String>(); // 选中的图片的本地路径

	/**
	 * 从图库选取
	 */
	private void doPickPhotoFromGallery() {
		// A fresh list is handed to the picker; onFrgmFinish later reads tempPhotos as the
		// selection.
		tempPhotos = new ArrayList<PhotoModel>();
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", tempPhotos);
		// Remaining slots out of six; with 4 photos already attached the picker gets key_max 2.
		bundle.putInt("key_max", (6 - photoLocalpath.size()));
		PhotoSelectorFragment photoSelectorFragment = new PhotoSelectorFragment();
		photoSelectorFragment.setOnFrgmFinishListener(this);
		gotoFragmentByAdd(bundle, R.id.mainpage_ly, photoSelectorFragment,
				PhotoSelectorFragment.class.getName());
		// Set so onFrgmFinish handles the callback this picker raises.
		goFlag = true;
	}

	private void addPhotoFromPickPhoto(List<PhotoModel> photoModels) {
		if (photoModels != null && !photoModels.isEmpty()) {
			for (PhotoModel p : photoModels) {
				addPhoto(p);
			}
		} else {
			logger.error("异常：photoModels为空");
		}
	}

	private void addPhoto(PhotoModel photoModel) {
		photoLocalpath.add(photoModel.getOriginalPath());
		addImageView(photoModel);
		// Enables publishing only when this is the first thing entered; hasPhoto is set after the
		// check so the test still sees the earlier state.
		if (!hasContent && !hasPhoto) {
			enableSubmitTalk();
		}

		hasPhoto = true;
	}

	private void addImageView(PhotoModel photoModel) {
		// Each thumbnail is a 50dp square with an 8dp gap on its right, vertically centered.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ResUtil.dip2px(getActivity(), 50), ResUtil.dip2px(
						getActivity(), 50));
		layoutParams.setMargins(0, 0, ResUtil.dip2px(getActivity(), 8), 0);
		layoutParams.gravity = Gravity.CENTER_VERTICAL
				| Gravity.LEFT;
		ImageView iv = new ImageView(getActivity());
		iv.setTag(photoModel);
		iv.setOnClickListener(onImageClick);
		iv.setBackgroundColor(getResources().getColor(R.color.common_bg_color));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

		try {
			ImageUtil.setPhotoToImageView(photoModel.getOriginalPath(), iv,
					ResUtil.dip2px(getActivity(), 50), ResUtil.dip2px(
							getActivity(), 50));
		} catch (Exception e) {
			logger.error("异常：加载图片失败" + e.getMessage());
		}
		int index = pics_add_ll.getChildCount();

		// Inserting two positions before the end keeps the last two children of the row last.
		// Thumbnails therefore appear in order ahead of them; with only those two children
		// present, the first photo goes at index 0.
		pics_add_ll.addView(iv, index - 2, layoutParams);
		changeWidgetStatus();
	}

	/**
	 * 拷贝图集合
	 * 
	 * @return ArrayList<PhotoModel>
	 */
	private ArrayList<PhotoModel> copyFromPhotoLocalpath() {
		// Rebuilds models from the stored paths so the zoom screen sees every attached photo,
		// including camera shots.
		ArrayList<PhotoModel> list = new ArrayList<PhotoModel>();
		for (String p : photoLocalpath) {
			list.add(new PhotoModel(p));
		}
		return list;
	}

	private void photoZoomin(PhotoModel photoModel) {
		tempPhotos = copyFromPhotoLocalpath();
		goFlag = true;
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", tempPhotos);
		// Opens the zoom screen at the clicked photo's position in the rebuilt list; cancel true
		// lets that screen mark photos for removal.
		bundle.putInt("index", PhotoModel.getIndex(tempPhotos, photoModel));
		bundle.putBoolean("cancel", true);
		PhotoZoomInFragment photoZoomInFragment = new PhotoZoomInFragment();
		photoZoomInFragment.setOnFrgmFinishListener(this);
		gotoFragmentByAdd(bundle, R.id.mainpage_ly, photoZoomInFragment,
				PhotoZoomInFragment.class.getName());

	}

	private ArrayList<PhotoModel> tempPhotos = null;
	/**
	 * Callbacks can arrive from child fragments this page did not open; the flag is consumed on
	 * first use.
	 */
	private boolean goFlag = false; // 只处理由本页面打开的子页面的回调

	private void photoUpdate() {
		List<String> filePaths = new ArrayList<String>();
		// Handles photos the zoom screen marked as cancelled. Each marked photo still attached
		// loses its thumbnail and its path.
		for (PhotoModel p : tempPhotos) {
			if (p.isCancel()) {
				if (photoLocalpath.contains(p.getOriginalPath())) {
					filePaths.add(p.getOriginalPath());
					removeImage(p);
					photoLocalpath.remove(p.getOriginalPath());
				} else {
					logger.error("异常：photoLocalpath没有要移除的OriginalPath");
				}
			}
		}
		// Removal from tempPhotos is deferred to a second loop because removing from a list while
		// iterating it with for-each throws ConcurrentModificationException.
		for (String s : filePaths) {
			PhotoModel.removeByFilepath(tempPhotos, s);
		}

		// Recomputes hasPhoto after removals. With no photos left, publishing stays enabled only
		// if text exists.
		if (photoLocalpath.isEmpty()) {
			hasPhoto = false;
			if (!hasContent) {
				disableSubmitTalk();
			}
		} else {
			hasPhoto = true;
			enableSubmitTalk();
		}
	}

	private void removeImage(PhotoModel photoModel) {
		if (null == photoModel) {
			logger.error("异常：photoModel is null");
		} else {
			// Matches thumbnails by original path in their tag, so a view whose tag is null is
			// skipped.
			int len = pics_add_ll.getChildCount();
			for (int i = 0; i < len; i++) {
				View v = pics_add_ll.getChildAt(i);
				if (v != null) {
					PhotoModel p = (PhotoModel) v.getTag();
					if (p != null
							&& photoModel.getOriginalPath().equals(
									p.getOriginalPath())) {
						pics_add_ll.removeView(v);
						changeWidgetStatus();
					}
				}
			}
		}
	}

	private void changeWidgetStatus() {
		int len = pics_add_ll.getChildCount();
		// The count includes the two trailing children, so more than 2 means at least one
		// thumbnail and the hint hides. At 8, six thumbnails are shown and the add button hides.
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

	private void upLoadPictureToServer(InputStream is) {
		RequestParams params = new RequestParams();
		// Each upload sends the xsrf value kept by PersistanceManager along with the image stream
		// as a multipart file part.
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		params.put("file", is, "multipart/form-data");
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl()
				+ "util/upload", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						boolean uploaded = false;
						UpLoadEntry uploadObj = null;
						if (responseBody != null && responseBody.length > 0) {
							uploadObj = JsonUtilsParser
									.fromJson(new String(responseBody),
											UpLoadEntry.class);
							if (null != uploadObj) {
								if (TextUtils.isEmpty(uploadObj.errmsg)) {
									photoUrls.add(uploadObj.url);
									uploaded = true;
								} else {
									ToastHelper.showShort(getActivity(),
											uploadObj.errmsg);
								}

							}
						}
						// An empty body, an unparsable body or a non-empty errmsg all count as
						// failure. A server errmsg is toasted directly, and the generic message is
						// shown only when no object was parsed.
						if (!uploaded) {
							if (pDlg.isShowing()) {
								pDlg.dismiss();
								if (uploadObj == null) {
									ToastHelper.showShort(getActivity(),
											R.string.submit_failure);
								}
								// Cancels the remaining parallel uploads so a single failure
								// aborts the whole submit.
								HttpRequestUtil.getClient().cancelAllRequests(true);
							}
							return;
						}
						// The thread is posted only by the upload that completes the set; with 3
						// photos, the first two successes leave photoUrls at 1 and 2, and the
						// third reaches 3 and triggers the post.
						photosHaveBeenUploaded = (photoUrls.size() == photoLocalpath
								.size());
						if (photosHaveBeenUploaded) {
							upLoadTalkToServerEx();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (pDlg.isShowing()) {
							pDlg.dismiss();
							ToastHelper.showShort(getActivity(),
									R.string.submit_failure);
							HttpRequestUtil.getClient().cancelAllRequests(true);
						}
					}

				});

	}

	/**
	 * Starts all photo uploads at once without waiting for each other; a text-only post skips
	 * straight to posting the thread.
	 */
	private void submitTalk() {
		pDlg.show();
		photoUrls.clear();
		if (photoLocalpath.isEmpty()) {
			upLoadTalkToServerEx();
		} else {
			int len = photoLocalpath.size();
			for (int i = 0; i < len; i++) {
				// Uploads a reduced image stream from ImageUtil rather than the original file.
				upLoadPictureToServer(ImageUtil.getSmallBitmap(photoLocalpath
						.get(i)));
			}
		}
	}

	private boolean photosHaveBeenUploaded;

	/**
	 * 发表话题
	 */
	private void upLoadTalkToServerEx() {
		RequestParams params = new RequestParams();
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		// Content and images are each sent only when non-empty, so a photo-only post carries no
		// content field.
		String releaseConten = say_say_et.getText().toString();
		if (!TextUtils.isEmpty(releaseConten)) {
			params.add("content", releaseConten);
		}
		int photoUrlSize = photoUrls.size();
		String imgUrls = "";
		// Joins URLs with commas and no trailing separator: ["a","b","c"] becomes "a,b,c".
		for (int i = 0; i < photoUrlSize; i++) {
			if (i == photoUrlSize - 1) {
				imgUrls += photoUrls.get(i);
			} else {
				imgUrls += (photoUrls.get(i) + ",");
			}
		}
		if (!TextUtils.isEmpty(imgUrls)) {
			params.add("images", imgUrls);
		}
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl()
				+ "thread/add", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						// Re-shows the dialog if an earlier path dismissed it, so the thread post
						// always shows progress.
						if (!pDlg.isShowing()) {
							pDlg.show();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						pDlg.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						pDlg.dismiss();
						if (statusCode == 200) {
							successUpLoadTalkToServerEx(new String(
									responseBody));
						} else {
							logger.error("异常：statusCode" + statusCode);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pDlg.dismiss();
						ToastHelper.showShort(getActivity(),
								R.string.submit_failure);
					}

				});

	}

	private void successUpLoadTalkToServerEx(String json) {
		ThreadAddEntry threadAddEntry = JsonUtilsParser.fromJson(json,
				ThreadAddEntry.class);
		// The created thread is reported to the listener only when the response carries one. The
		// page closes in every branch, even when reporting fails.
		if (threadAddEntry.thread != null) {
			if (null != onFrgmFinishListener) {
				onFrgmFinishListener
						.onFrgmFinish(ReleaseTalkFragment.class, threadAddEntry.thread);
			} else {
				logger.error("异常：onFrgmFinishListener is null");
			}
		} else {
			logger.error("异常：threadAddEntry.thread is null");
		}
		popSelf();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only the camera request is handled; its result is attached and also becomes tempPhotos.
		switch (requestCode) {
		case TAKE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				if (mCurrentPhotoFile != null) {
					PhotoModel photoModel = new PhotoModel(
							mCurrentPhotoFile.getAbsolutePath());
					addPhoto(photoModel);
					tempPhotos = new ArrayList<PhotoModel>();
					tempPhotos.add(photoModel);
				}
			}
			break;
		}
	}

	@Override
	public void onFrgmFinish(Class frgmCls, Object ob) {
		// Ignores callbacks this page did not request, then routes by the finishing fragment's
		// class: the picker adds photos, and zoom applies removals.
		if (goFlag) {
			goFlag = false;
			if (frgmCls == PhotoSelectorFragment.class) {
				addPhotoFromPickPhoto(tempPhotos);
			} else if (frgmCls == PhotoZoomInFragment.class) {
				photoUpdate();
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		// Leaves the back key unhandled; the unsaved-edit prompt in checkEdited is reached only
		// from the title back button.
		return false;
	}

}
