/*
 * Shows the logged-in user's cached profile and lets the user edit it one field at a time. A
 * nickname dialog, a date picker or a sex dialog each end in upLoadModifyContentToServer, which
 * posts one key/value pair. On success that callback merges the returned field, plus modified and
 * coins, into the cached entry, writes it to disk and redraws the screen. A photo edit runs
 * through three activity results: a camera shot or gallery pick, a crop into a fixed file, then a
 * multipart upload whose returned URL is posted as headimg or bgimg. The shared flag isModifyHead
 * is set when a row is tapped and chooses the crop size, the output file and the key, so it must
 * keep its value through that whole round trip.
 */
package com.alvolix.hamlet.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.UpLoadEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CameraUtil;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.Convert;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.ImageUtil;
import com.alvolix.hamlet.util.IntentUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ResUtil;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ModifyInfoFragment extends BaseFragment {
	View back;
	TextView save;
	TextView nick_name;
	TextView sex_tv;
	TextView occupation_tv;
	TextView occupation_lable;
	NetworkImageView head_bg;
	NetworkImageView my_bg;
	TextView hometown_tv;
	TextView sign_tv;
	TextView age_tv;

	View my_bg_ly;
	View head_bg_ly;
	View nick_name_ly;
	View age_ly;
	View sex_ly;
	View occupation_ly;
	LinearLayout hobby_ly;
	View sign_ly;
	View hometown_ly;
	View change_mpn_ly;
	TextView mobile_number_tv;
	TableLayout hobby_tb;

	/**
	 * Opens the hobby screen for a click on any item; position and id are ignored.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i,
				long l) {
			gotoFragment(R.id.mainpage_ly,
					new HobbyFragment(), HobbyFragment.class.getName());
		}
	};
	/**
	 * One handler serves every row; it matches v by identity against the fields bound in initView,
	 * so a view not stored there matches no branch.
	 */
	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		@Override
		public void onViewClick(View v) {
			if (back == v) {
				popBackStack();
			} else if (head_bg_ly == v) {
				// Set before the dialog opens because doCropPhoto, the crop result and the upload
				// callback all read it later to pick the head image over the background.
				isModifyHead = true;
				showPhotographDlg();

			} else if (my_bg_ly == v) {
				isModifyHead = false;
				showPhotographDlg();

			} else if (nick_name_ly == v) {
				new ModifyNickNameDlg(getActivity()).show();

			} else if (age_ly == v) {
				showDatePickerDlg();

			} else if (sex_ly == v) {
				showChooseSexDlg();
			} else if (occupation_ly == v) {
				gotoFragment(R.id.mainpage_ly, new OccupationFragment(),OccupationFragment.class.getName());
			} else if (hometown_ly == v) {
				// The city chooser gets its arguments from buildBundle instead of opening with
				// none.
				gotoFragment(buildBundle(), R.id.mainpage_ly,
						new CityChooseFragment(),CityChooseFragment.class.getName());
			} else if (sign_ly == v) {
				gotoFragment(R.id.mainpage_ly, new SignatureFragment(),
						SignatureFragment.class.getName());
			} else if (hobby_ly == v) {
				gotoFragment(R.id.mainpage_ly,
						new HobbyFragment(), HobbyFragment.class.getName());
			} else if (change_mpn_ly == v) {
				gotoFragment(R.id.mainpage_ly,
						new ChangeMobileNumberFragment(),
						ChangeMobileNumberFragment.class.getName());
			}

		}
	};

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so the three
	 * must stay distinct.
	 */
	private final int COMPLETE = 3;
	private final int TAKE_PHOTO = 2;
	private final int TAKE_GALLERY = 1;
	/**
	 * Holds the path the camera writes to between doTakePhoto and the TAKE_PHOTO result, where it
	 * is cropped.
	 */
	private File mCurrentPhotoFile;

	/**
	 * 选择爱好
	 */
	private View.OnClickListener onHobbyClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			gotoFragment(R.id.mainpage_ly,
					new HobbyFragment(), HobbyFragment.class.getName());

		}
	};

	/**
	 * Fixed crop output paths, one per target, so a head crop and a background crop never
	 * overwrite each other; the COMPLETE result reads the bitmap back from the same path.
	 */
	final String PERSONAL_HEAD_BG = Environment.getExternalStorageDirectory()
			+ "/alvolix/personal_head_bg.jpg";// 个人头像头像
	final String PERSONAL_BG = Environment.getExternalStorageDirectory()
			+ "/alvolix/personal_bg.jpg";// 个人背景

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.modify_info_ly, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	/**
	 * Binds every view into a field and only then registers listeners, because the click handler
	 * compares views against these fields.
	 */
	void initView(View v) {

		back = v.findViewById(R.id.title_left_btn);
		((TextView) v.findViewById(R.id.title_text))
				.setText(R.string.modify_per_info);

		head_bg_ly = v.findViewById(R.id.head_bg_ly);
		head_bg = (NetworkImageView) v.findViewById(R.id.head_bg);

		my_bg_ly = v.findViewById(R.id.my_bg_ly);
		nick_name_ly = v.findViewById(R.id.nick_name_ly);

		my_bg = (NetworkImageView) v.findViewById(R.id.my_bg);
		nick_name = (TextView) v.findViewById(R.id.nick_name);
		hometown_tv = (TextView) v.findViewById(R.id.hometown_tv);
		save = (TextView) v.findViewById(R.id.title_right_tv);

		age_tv = (TextView) v.findViewById(R.id.age_tv);
		sex_tv = (TextView) v.findViewById(R.id.sex_tv);
		sign_tv = (TextView) v.findViewById(R.id.sign_tv);
		occupation_tv = (TextView) v.findViewById(R.id.occupation_tv);

		save.setVisibility(View.GONE);

		age_ly = v.findViewById(R.id.age_ly);
		sex_ly = v.findViewById(R.id.sex_ly);
		occupation_ly = v.findViewById(R.id.occupation_ly);
		hometown_ly = v.findViewById(R.id.hometown_ly);
		sign_ly = v.findViewById(R.id.sign_ly);
		hobby_ly = (LinearLayout) v.findViewById(R.id.hobby_ly);
		occupation_lable = (TextView) v.findViewById(R.id.occupation_lable);
		change_mpn_ly = v.findViewById(R.id.change_mpn_ly);
		mobile_number_tv = (TextView) v.findViewById(R.id.mobile_number_tv);
		hobby_tb = (TableLayout) v.findViewById(R.id.mTableLayout);

		setWidgetListener();

	}

	/**
	 * Finishes by calling setWidgetContent, so the views are filled from the cache as soon as the
	 * screen is created.
	 */
	void setWidgetListener() {
		back.setOnClickListener(onClick);
		head_bg_ly.setOnClickListener(onClick);
		my_bg_ly.setOnClickListener(onClick);

		nick_name_ly.setOnClickListener(onClick);
		age_ly.setOnClickListener(onClick);
		save.setOnClickListener(onClick);
		sex_ly.setOnClickListener(onClick);
		occupation_ly.setOnClickListener(onClick);
		sign_ly.setOnClickListener(onClick);
		hobby_ly.setOnClickListener(onClick);

		hometown_ly.setOnClickListener(onClick);
		change_mpn_ly.setOnClickListener(onClick);
		setWidgetContent();

	}

	Bundle buildBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("Range", "0");
		bundle.putBoolean("ISSHOWCITYCHILD", true);
		return bundle;
	}

	/**
	 * Posts a single key/value change through postUserSave with a progress dialog; every editor on
	 * this screen funnels its result through here.
	 */
	private void upLoadModifyContentToServer(final String key,
			final String value) { 
		RequestParams params = new RequestParams();
		params.put(key, value);

		ProgressDlg pDlg = new ProgressDlg(getActivity(), "加载中...");
		CommonHttpRequest<UserLoginEntry> uRequest = new CommonHttpRequest<UserLoginEntry>();
		uRequest.postUserSave(params,
				new RequestCallbackHandler<UserLoginEntry>(getActivity(), pDlg) {
					@Override
					public void onSuccess(UserLoginEntry uuEntry, byte[] data) {
						super.onSuccess(uuEntry, data);
						CacheManager cManager = new CacheManager(
								getActivity());
						// Only the field named by key is copied from the response, e.g. key "sex"
						// copies sex alone; modified and coins are taken whatever the key.
						UserLoginEntry uEntry = cManager.getUserLoginEntry();
						if (key.equals("nickname")) {
							uEntry.nickname = uuEntry.nickname;
						} else if (key.equals("sex")) {
							uEntry.sex = uuEntry.sex;
						} else if (key.equals("hometown")) {
							uEntry.hometown = uuEntry.hometown;
						} else if (key.equals("birthday")) {
							uEntry.birthday = uuEntry.birthday;
						} else if (key.equals("headimg")) {
							uEntry.headimg = uuEntry.headimg;
						} else if (key.equals("bgimg")) {
							uEntry.bgimg = uuEntry.bgimg;
						} 
						uEntry.modified = uuEntry.modified;
						uEntry.coins = uuEntry.coins;
						// The merged entry is saved before the views are refreshed from the cache.
						saveToDisk(uEntry, key);
						setWidgetContent();
					}
				});
	}

	/**
	 * Initial date for the picker, with month 1-based; buildBirthday overwrites these from the
	 * stored birthday each time the screen is filled.
	 */
	int year = 1980, month = 1, day = 1;

	/**
	 * setCalendarViewShown needs API level 11, which this annotation declares.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDatePickerDlg() {
		DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear is zero-based, hence +1; nothing is zero-padded, so 5 March 1990 is
				// sent as "1990-3-5", the same form buildBirthday splits back apart.
				upLoadModifyContentToServer("birthday", year + "-"
						+ (monthOfYear + 1) + "-" + dayOfMonth);
			}
		};
		// Converts the stored 1-based month back to the picker's zero-based month.
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
				dateSetListener, year, month - 1, day);
		// 隐藏日历视图
		datePickerDialog.getDatePicker().setCalendarViewShown(false);
		datePickerDialog.show();
	}

	private void showChooseSexDlg() {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		// The dialog is shown before its window content is set, since showing an AlertDialog
		// installs its own layout and would replace an earlier one.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window win = dialog.getWindow();
		win.setContentView(R.layout.sex_ly);
		win.setGravity(Gravity.CENTER);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		win.setLayout(-1, -2);
		final CacheManager cManager = new CacheManager(getActivity());
		// This entry is changed in place before sending; the cached copy is rewritten only by the
		// success callback.
		final UserLoginEntry uEntry = cManager.getUserLoginEntry();
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.male:
					dialog.dismiss();
					uEntry.sex = 1;
					upLoadModifyContentToServer("sex", uEntry.sex + "");
					break;
				case R.id.female:
					dialog.dismiss();
					uEntry.sex = 2;
					upLoadModifyContentToServer("sex", uEntry.sex + "");
					break;
				default:

					break;
				}
			}
		};
		TextView maleTv = (TextView) win.findViewById(R.id.male);
		TextView femaleTv = (TextView) win.findViewById(R.id.female);

		// 1 is male and 2 is female, matching the click cases; the check mark is drawn beside the
		// current value only.
		int sex = uEntry.sex;
		Drawable right = getActivity().getResources().getDrawable(
				R.drawable.icon_choose);

		maleTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
				sex == 1 ? right : null, null);
		femaleTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
				sex == 2 ? right : null, null);

		win.findViewById(R.id.male).setOnClickListener(onClick);
		win.findViewById(R.id.female).setOnClickListener(onClick);
	}

	private void showPhotographDlg() {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.show();
		Window win = dialog.getWindow();
		win.setContentView(R.layout.photograph_ly);
		win.setGravity(Gravity.BOTTOM);
		win.setLayout(-1, -2);

		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.photograph: {// 拍摄

					// The camera is started only when external storage is mounted, and the dialog
					// closes either way.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						doTakePhoto();
					}

					dialog.dismiss();
					break;
				}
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
	 * 拍照获取图片
	 */
	public void doTakePhoto() {
		try {
			if (!CameraUtil.PHOTO_DIR.exists()) {
				CameraUtil.PHOTO_DIR.mkdirs();
			}
			// A new file name per shot, kept in mCurrentPhotoFile so the TAKE_PHOTO result knows
			// what to crop.
			mCurrentPhotoFile = new File(CameraUtil.PHOTO_DIR,
					CameraUtil.getPhotoFileName());
			Intent intent = CameraUtil.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从相册中取图片
	 */
	public void doPickPhotoFromGallery() {
		try {
			Intent intent = CameraUtil.getPhotoPickIntent();
			startActivityForResult(intent, TAKE_GALLERY);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds every label from the cached login entry; it runs on creation and after each
	 * successful save.
	 */
	void setWidgetContent() {
		CacheManager cManager = new CacheManager(getActivity());
		UserLoginEntry uEntry = cManager.getUserLoginEntry();
		nick_name.setText(uEntry.nickname);
		head_bg.setImageUrl(uEntry.headimg, ImageCacheManager.getInstance()
				.getImageLoader());
		my_bg.setImageUrl(uEntry.bgimg, ImageCacheManager.getInstance()
				.getImageLoader());
		// Any value other than 1, including an unset 0, shows the female label.
		sex_tv.setText(uEntry.sex == 1 ? "男" : "女");
		ArrayList<String> occList = uEntry.career;
		// Needs at least two career entries: the first drives the label text and its background,
		// the second fills the text beside it; with fewer, both views keep what they had.
		if (occList != null && occList.size() >= 2) {
			occupation_lable.setBackgroundResource(new Convert()
					.buildMainOccupationBg(occList.get(0)));
			occupation_lable.setText(occList.get(0));
			occupation_tv.setText(occList.get(1));
		}
		// Rows are built only while the table is empty, so later refreshes do not redraw the
		// hobbies.
		buildHobbyAdapter(uEntry.hobby);
		sign_tv.setText(uEntry.proverb);
		hometown_tv.setText(buildHometown(uEntry));
		age_tv.setText(buildBirthday(uEntry));

		// The change-number row is hidden when mobile is null or empty.
		change_mpn_ly
				.setVisibility(TextUtils.isEmpty(uEntry.mobile) ? View.GONE
						: View.VISIBLE);
		mobile_number_tv.setText(uEntry.mobile);
	}

	/**
	 * Beyond returning the birthday unchanged, this sets year, month and day so the picker opens
	 * on the stored date; "1990-3-5" gives 1990, 3 and 5, while null or empty keeps the previous
	 * values.
	 */
	String buildBirthday(UserLoginEntry uEntry) {
		String birthday = uEntry.birthday;
		if (!TextUtils.isEmpty(birthday)) {

			String[] birthdayArr = birthday.split("-");
			year = Integer.parseInt(birthdayArr[0]);
			month = Integer.parseInt(birthdayArr[1]);
			day = Integer.parseInt(birthdayArr[2]);

		}

		return birthday;
	}

	/**
	 * 用"-"连接家乡各级名称
	 */
	String buildHometown(UserLoginEntry uEntry) {
		ArrayList<String> aList = uEntry.hometown;
		if (aList == null)
			return null;
		StringBuilder result = new StringBuilder();
		int length = aList.size();
		for (int i = 0; i < length; i++) {
			// The separator goes only between names, so ["A","B","C"] becomes "A-B-C" and an empty
			// list gives "".
			if (result.length() > 0) {
				result.append("-");
			}
			result.append(aList.get(i));
		}
		return result.toString();
	}

	/**
	 * 修改昵称
	 */
	private class ModifyNickNameDlg extends Dialog {
		/**
		 * The layout is set before initView because initView looks its views up in it.
		 */
		public ModifyNickNameDlg(Context context) {
			super(context, R.style.FullScreenDialog);
			setContentView(R.layout.modify_nick_name_ly);
			initView();
		}

		private void initView() {
			((TextView) findViewById(R.id.title_text)).setText(R.string.nick_name);
			((TextView) findViewById(R.id.title_right_tv)).setText(R.string.save);

			final EditText input_nick_name = (EditText) findViewById(R.id.input_nick_name);
			// Prefills the current displayed nickname and puts the cursor at its end.
			String nickName = nick_name.getText().toString();
			input_nick_name.setText(nickName);
			input_nick_name.setSelection(nickName.length());

			AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
				@Override
				public void onViewClick(View v) {
					switch (v.getId()) {
					case R.id.title_left_btn: {
						dismiss();
						break;
					}
					case R.id.title_right_tv: {
						String nick_name = input_nick_name.getText().toString();
						// An empty name shows a toast and returns early, leaving the dialog open
						// and skipping the keyboard hide below.
						if (TextUtils.isEmpty(nick_name)) {
							ToastHelper.showShort(getActivity(),"请输入您的昵称...");
							
							return;
						}
						// The dialog closes before the request is sent; the new name appears only
						// after the server replies.
						dismiss();
						upLoadModifyContentToServer("nickname", nick_name);
						break;
					}
					}
					// Runs after back or after a save is sent, so the soft keyboard does not
					// outlive the dialog.
					CommonUtils.hideVirtualKeyboard(getActivity(), v);
				}
			};

			findViewById(R.id.title_left_btn).setOnClickListener(onClick);
			findViewById(R.id.title_right_tv).setOnClickListener(onClick);
		}
	}
 

	@Override
	public boolean onBackPressed() {

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the crop result checks resultCode; the pick and camera cases go straight to
		// cropping.
		switch (requestCode) {
		case TAKE_GALLERY:
			// Any exception here, including one from a null data intent after a cancelled pick, is
			// swallowed and the flow stops.
			try {
				// A content URI is resolved to a file path first; if there is none, a bitmap in
				// the "data" extra is saved to a file and cropped instead.
				Uri uri = data.getData();
				if (uri != null) {
					String filePath = CameraUtil.getImagePath(getActivity(),
							uri);
					doCropPhoto(new File(filePath));
					return;
				}
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap image = extras.getParcelable("data");
					if (image != null) {
						String filePath = CameraUtil.saveMyBitmap(image);
						doCropPhoto(new File(filePath));
					}
				}
			} catch (Exception e) {
			}
			break;
		case TAKE_PHOTO:
			// Crops the file the camera was told to write in doTakePhoto.
			doCropPhoto(new File(mCurrentPhotoFile.getAbsolutePath()));
			break;
		case COMPLETE:
			// The crop wrote to PERSONAL_HEAD_BG or PERSONAL_BG, chosen by isModifyHead; the
			// bitmap is shown at once and then uploaded.
			if (resultCode != Activity.RESULT_OK)
				return;
			Bitmap bitmap = ImageUtil
					.decodeUriAsBitmap(isModifyHead ? PERSONAL_HEAD_BG
							: PERSONAL_BG);
			if (bitmap == null)
				return;
			if (isModifyHead) {
				head_bg.setImageBitmap(bitmap);
			} else {
				my_bg.setImageBitmap(bitmap);
			}
			upLoadBmapToServer(bitmap);
			break;
		default:
			break;
		}
	}

	/**
	 * True while the head image is being changed, false for the background; the last row tapped
	 * decides it.
	 */
	boolean isModifyHead = false;

	/**
	 * Sizes the crop: the head is a 40dp square, and the background is a quarter of the screen
	 * width by 90dp, e.g. 1080 >> 2 = 270 px wide on a 1080-pixel screen.
	 */
	public void doCropPhoto(File filePath) {
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int px = isModifyHead ? ResUtil.dipToPixel(getActivity(), 40)
					: dm.widthPixels >> 2;
			int py = isModifyHead ? px : ResUtil.dipToPixel(getActivity(), 90);
			Intent intent = CameraUtil.getCropImageIntent(
					Uri.fromFile(filePath), isModifyHead ? PERSONAL_HEAD_BG
							: PERSONAL_BG, px, py);
			// The cropped image is written to the path passed above, not returned in the intent,
			// which is why the COMPLETE case reads it from disk.
			startActivityForResult(intent, COMPLETE);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.showShort(getActivity(), "无法裁剪图片");
		}
	}

	/**
	 * Uploads the bitmap as multipart with the _xsrf value from the stored cookie; on success a
	 * second request saves the returned URL as the profile field.
	 */
	private void upLoadBmapToServer(Bitmap bitMap) {

		// 提交
		RequestParams params = new RequestParams();
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		params.put("file",
				ImageUtil.Bitmap2InputStream(bitMap),
				"multipart/form-data");
 
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl()
				+ "util/upload", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header headers[], byte[] data) {
				// An empty body or a reply that parses to null is ignored with no message.
				if (data != null && data.length > 0) {
					UpLoadEntry uploadObj = JsonUtilsParser.fromJson(
							new String(data), UpLoadEntry.class);
					if (uploadObj != null) {
						if (TextUtils.isEmpty(uploadObj.errmsg)) {

							// isModifyHead is read when the reply arrives, so it picks headimg or
							// bgimg by the last row tapped.
							upLoadModifyContentToServer(isModifyHead ? "headimg"
									: "bgimg", uploadObj.url);
						} else {

							ToastHelper.showShort(getActivity(),uploadObj.errmsg);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}

	/**
	 * Wraps the entry for the disk cache; only headimg and nickname changes send the
	 * update-my-info message.
	 */
	private void saveToDisk(UserLoginEntry uEntry, String key) {
		UserLoginItem uItem = new UserLoginItem();
		uItem.object = uEntry;
		new CacheManager(getActivity()).saveUserLoginCacheToDisk(uItem);
		if (key.equals("headimg") || key.equals("nickname")) {

			IntentUtil.sendUpdateMyInfoMsg(getActivity());
		}

	}

	/**
	 * 创建爱好适配器
	 * 
	 * @param aList
	 */
	void buildHobbyAdapter(ArrayList<String> aList) {
		int count = hobby_tb.getChildCount();
		if (count <= 0) {
			addRow(aList);
		}
	}

	/**
	 * 添加爱好行
	 * @param tags
	 */
	private void addRow(List<String> tags) {

		if (tags == null)
			return;

		int visiblity = View.VISIBLE;
		// 爱好布局
		final int px40 = (int) getResources().getDimension(R.dimen.px24);
		final int px100 = (int) getResources().getDimension(R.dimen.px72);
		final int iColor = getResources().getColor(R.color.common_bg_white_color);

		// 表格布局
		int iSize = tags.size();
		int colNum = 3;// 每行3列
		// Ceiling division into rows of three, e.g. 7 tags give 7 / 3 + 1 = 3 rows.
		int rowNum = iSize % colNum == 0 ? iSize / colNum : iSize / colNum + 1;
		for (int i = 0; i < rowNum; i++) {
			// 行布局
			TableRow row = new TableRow(getActivity());
			for (int j = 0; j < colNum; j++) {
				int index = i * colNum + j;
				// Cells past the end of the list, like the last two of 7 tags, are blank, disabled
				// and given a larger bottom margin instead of the tag margins.
				String tag = index >= iSize ? null : tags.get(index);
				if (tag == null) {
					setView(row, "", 0, px100, 0, 0, px40, px40 * 2,
							iColor, R.color.common_tv_text,
							visiblity, false);// 空数据不可点击
				} else {
					setView(row, tag, 0, px100, 0, px40 / 2, px40,
							px40 / 2, iColor, R.color.common_tv_text,visiblity,true);
				}
			}
			TableLayout.LayoutParams lp = new TableLayout.LayoutParams();
			hobby_tb.addView(row, lp);
		}
	}

	/**
	 * 创建行布局
	 * 
	 * @param row
	 * @param strData
	 * @param iTextWith
	 * @param iTextHeight
	 * @param marginLeft
	 * @param marginTop
	 * @param marginRight
	 * @param marginBottom
	 * @param iColor
	 * @param tColor
	 * @param visibility
	 * @param enabled
	 */
	private void setView(TableRow row,
			String strData,
			int iTextWith,
			int iTextHeight,
			int marginLeft,
			int marginTop,
			int marginRight,
			int marginBottom,
			int iColor,
			int tColor,
			int visibility,
			boolean enabled) {
		TextView tv_next = new TextView(getActivity());
		// addRow passes 0 here; with weight 1 on every cell, the row's width is shared between
		// them.
		tv_next.setWidth(iTextWith);
		tv_next.setText(strData);
		tv_next.setGravity(Gravity.CENTER);
		tv_next.setPadding(0, 10, 0, 10);
		tv_next.setEnabled(enabled);
		// Blank cells get no text color and no selector background.
		if (!TextUtils.isEmpty(strData)) {
			tv_next.setTextColor(getResources().getColor(tColor));
			tv_next.setBackgroundResource(R.drawable.hobby_item_selector);
		}
		tv_next.setTextSize(getResources().getDimension(R.dimen.comment_text_size));
		// This sets the size in raw pixels and replaces the value set on the line before.
		tv_next.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.comment_text_size));
		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		lp.weight = 1;
		tv_next.setVisibility(visibility);
		row.addView(tv_next, lp);
	}
}
