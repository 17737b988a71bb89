/*
 * Lets the user create a new listing or edit an existing one through a form of text fields, a
 * condition radio group, an optional exchange item and a row of photo thumbnails. When the
 * arguments carry an "id", onStart fetches the item and setWidgetContent fills the form and
 * records the server image URLs; otherwise the form starts empty. Submitting validates with
 * checkRequiredInput, then submit uploads every local photo, collects the returned URLs in
 * photoUrls, and releaseGoodsToServer posts the form once that count equals photoLocalpath's.
 * Child fragments for type choice, photo picking and zooming report back through onFrgmFinish,
 * exchanging photo lists through the shared tempPhotos field.
 */
package com.alvolix.hamlet.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.constants.Recency;
import com.alvolix.hamlet.data.BaseEntry;
import com.alvolix.hamlet.data.Imgs;
import com.alvolix.hamlet.data.ReleaseGoodsEntry;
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
import com.alvolix.hamlet.widget.dialog.ReleaseGoodsProtocolDlg;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Child fragments opened from here call onFrgmFinish on this instance, while the inherited
 * onFrgmFinishListener, when set, receives the saved entry or the removed id.
 */
public class ReleaseGoodsFragment extends BaseFragment implements OnFrgmFinishListener {

	
	/**
	 * Inputs read by hasInput, checkRequiredInput and checkContentChange; setWidgetContent writes
	 * them when an existing item is loaded.
	 */
	EditText                   goods_description_tv, goods_exchange_et, goods_price_et, goods_name_et, phone_et;
	private ToggleButton       ptExchangeBtn;
	TextView                   submit, titleTv, goods_type_tv;
	View                       goods_type_ly, back, add_pic, selectPicHintTv, goods_exchange_info_ly, goods_mgr_protocol, del_goods_rl, del_goods_tv;
    ProgressDlg                pDlg;
    RadioGroup                 recencyRg;
	/**
	 * Copies of the field text refreshed by hasInput and checkRequiredInput; releaseGoodsToServer
	 * and checkContentChange read these copies rather than the widgets, so a validation pass has
	 * to run before either.
	 */
	private String             goodsType, goodsName, goodsDes, goodsPrice, exchangeGoodsName, phoneNum;
	/**
	 * Two fixed children stay at the end of this row and thumbnails are inserted before them, so
	 * the child count is thumbnails plus two.
	 */
	LinearLayout               pics_add_ll;                                   // 导入的图片
	/**
	 * Target file passed to the camera in doTakePhoto and read back in onActivityResult once the
	 * camera returns.
	 */
	private File               mCurrentPhotoFile;
	/**
	 * Request code used to match the camera result in onActivityResult.
	 */
	private final int          TAKE_PHOTO = 0x02;                             // 相机
	/**
	 * Empty means create mode; onStart replaces it with the "id" argument, and a non-empty value
	 * enables the delete action and the edit-only photo rule in checkRequiredInput.
	 */
	String                     goodsId = "";
	private AvoidDoubleClickListener onImageClick;
	/**
	 * Stays null until the item detail loads; a non-null value is what the back and submit
	 * handlers treat as edit mode, and it adds "id" to the save request.
	 */
	private ReleaseGoodsEntry  mGoodsEntry;
	/**
	 * Filled by upload responses in the order they arrive and cleared at the start of each submit.
	 */
	private ArrayList<String>  photoUrls = new ArrayList<String>();           // 图片服务器地址集合
	private ArrayList<String>  photoLocalpath = new ArrayList<String>();      // 本地图片地址
	/**
	 * Server image URLs currently shown in the row; photoUpdate removes entries the user deleted
	 * in the zoom view.
	 */
	private ArrayList<String>  networkUrls = new ArrayList<String>();         // 网络地址集合
	/**
	 * Set true only when the number of uploaded URLs matches the number of local photos.
	 */
	private boolean            photosHaveBeenUploaded;                        // 上传是否完成
	/**
	 * List handed to the photo selector or zoom fragment in a bundle; onFrgmFinish later reads
	 * this same field to apply what those fragments did.
	 */
	private ArrayList<PhotoModel> tempPhotos = null;
	/**
	 * Number of images the server returned when the item loaded; comparing it with
	 * networkUrls.size() is how the back and submit handlers notice deleted server images.
	 */
	private int networkUrlsSize;
	/**
	 * Starts at 10, and hasInput treats 10 as the untouched default when deciding whether the form
	 * has input.
	 */
	int                        recency = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the returned view becomes this fragment's root.
		View v = inflater.inflate(R.layout.release_goods_ly, null);
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initView(View v) {
		titleTv              = (TextView) v.findViewById(R.id.title_text);
		back                 = v.findViewById(R.id.title_left_btn);
		submit               = (TextView) v.findViewById(R.id.title_right_tv);
		// The title text set from buildTitle on the next line is replaced in onStart by the create
		// or update string.
		submit.setText(R.string.submit);
		((TextView) v.findViewById(R.id.title_text)).setText(buildTitle());
		goods_type_ly        = v.findViewById(R.id.goods_type_ly);
		goods_name_et        = (EditText) v.findViewById(R.id.goods_name_et);
		goods_price_et       = (EditText) v.findViewById(R.id.goods_price_et);
		// Hides the cursor in the price field.
		goods_price_et.setCursorVisible(false);
		goods_exchange_et    = (EditText) v.findViewById(R.id.goods_exchange_et);
		ptExchangeBtn        = (ToggleButton) v.findViewById(R.id.product_exchange_chkbtn);
		goods_description_tv = (EditText) v.findViewById(R.id.goods_description_tv);
		goods_exchange_info_ly = v.findViewById(R.id.goods_exchange_info_ly);
		phone_et             = (EditText) v.findViewById(R.id.phone_et);
		goods_type_tv        = (TextView) v.findViewById(R.id.goods_type_tv);
		add_pic              = v.findViewById(R.id.add_pic);
		pics_add_ll          = (LinearLayout) v.findViewById(R.id.pics_add_ll);
		selectPicHintTv      = v.findViewById(R.id.selectPicHintTv);
		recencyRg            = (RadioGroup) v.findViewById(R.id.recencyRg);
		// One progress dialog shared by the photo uploads and the save request, so either path can
		// dismiss it.
		pDlg                 = new ProgressDlg(getActivity(), "发布中...");
		goods_mgr_protocol   = v.findViewById(R.id.goods_mgr_protocol);
        del_goods_rl         = v.findViewById(R.id.del_goods_rl);
        del_goods_tv         = v.findViewById(R.id.del_goods_tv);
		setWidgetListener();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Bundle bundle = getArguments();
		// getString may return null here; TextUtils.isEmpty below treats null and "" alike as
		// create mode.
		if (null != bundle) goodsId = bundle.getString("id");
		
		if (!TextUtils.isEmpty(goodsId)) {
			// onStart runs again each time a child fragment closes; loading only while mGoodsEntry
			// is null keeps the form edits and keeps the server thumbnails from being added a
			// second time.
			if (mGoodsEntry == null) requestGoodsItemDetail(goodsId);
			titleTv.setText(R.string.update_goods);
		} else {
			titleTv.setText(R.string.release_goods);
		}
	}
	
	private void setWidgetListener() {
		back.setOnClickListener(onClick);
		submit.setOnClickListener(onClick);
		add_pic.setOnClickListener(onClick);
		goods_mgr_protocol.setOnClickListener(onClick);
		goods_type_ly.setOnClickListener(onClick);
		recencyRg.setOnCheckedChangeListener(onCheckLsn);
		ptExchangeBtn.setOnCheckedChangeListener(listener);
		del_goods_tv.setOnClickListener(onClick);
	}
	
	/**
	 * Turns the checked radio id into the status value stored in recency and sent as "recency" on
	 * save.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckLsn = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			switch (checkedId) {
				case R.id.eight_low_recency:
					recency = Recency.R7.getStatus();
					break;
					
				case R.id.eight_recency:
					recency = Recency.R8.getStatus();
					break;
					
				case R.id.nine_recency:
					recency = Recency.R9.getStatus();
					break;
					
				case R.id.ten_recency:
					recency = Recency.R10.getStatus();
					break;
					
				default:
					// The button whose id setRadioBtnChecked set to a status value reports that status.
					recency = checkedId;
					break;
			}
			
		}
	};
	
	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean icChecked) {
		    // Shows the exchange input only while the toggle is on; releaseGoodsToServer also
		    // sends "equals" as empty when it is off.
		    int i = icChecked ? View.VISIBLE : View.GONE;
	        goods_exchange_info_ly.setVisibility(i);
		}
	};
	
	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		
		@Override
		public void onViewClick(View v) {
			// In create mode the user is asked before leaving only when hasInput finds something
			// entered; in edit mode the question comes when a field differs from the loaded item
			// or server images were deleted.
			if (v == back) {
			    if (mGoodsEntry == null) {
			        if (hasInput()) {
			            alertQuitEdit();
			        } else {
			            popSelf();
			        }
			    } else {
			        // The returned message is ignored; the call only refreshes goodsType,
			        // goodsName and the other copies that checkContentChange compares.
			        checkRequiredInput();
			        if (checkContentChange()) {
	                    alertQuitEdit();
			        } else {
			            // A smaller networkUrls than the loaded count means server images were
			            // removed, which counts as an unsaved change.
			            if (networkUrlsSize != networkUrls.size()) {
	                        alertQuitEdit();
			            } else {
	                        popSelf();
			            }
			        }
			    }
				
			} else if (submit == v) {
			    // A new item is submitted as soon as validation passes; an edited item needs a
			    // real change and a confirmation from alertSubmit, because the server reviews the
			    // item again.
			    if (mGoodsEntry == null) {
			        String msg = checkRequiredInput();
			        if (msg == null) {
			            submit();
			        } else {
			            ToastHelper.showShort(getActivity(), msg);
	                }

			    } else {
			        String msg = checkRequiredInput();
			        if (msg == null) {
			            // Deleted server images count as a change even when every field matches.
			            if (checkContentChange() || networkUrlsSize!= networkUrls.size()) {
			                alertSubmit();
			            } else {
			                ToastHelper.showShort(getActivity(), R.string.product_info_not_updated);
			            }
			        } else {
			            ToastHelper.showShort(getActivity(), msg);
			        }
			    }

			} else if (goods_type_ly == v) {
				gotoTypeFrgm();
				
			} else if (add_pic == v) {
				showPhotographDlg();
				
			} else if (goods_mgr_protocol == v) {
				new ReleaseGoodsProtocolDlg(getActivity(), true).show();
				
	        } else if (del_goods_tv == v) {
	            // Removing the listing is possible only for an item that already has an id.
	            if (!TextUtils.isEmpty(goodsId)) {
	                alertOff();
	            }
			}
			
		}

	};
	
	/**
	 * The type fragment reports the chosen type string back through onFrgmFinish, which writes it
	 * into goods_type_tv.
	 */
	private void gotoTypeFrgm() {
		FleaMarketGoodTypeChoiceFragment fragment = new FleaMarketGoodTypeChoiceFragment();
		fragment.setOnFrgmFinishListener(ReleaseGoodsFragment.this);
		gotoFragmentByAdd(R.id.mainpage_ly, fragment, fragment.getClass().getName());
	}
	
	/**
	 * Posts the id together with the stored cookie value as "_xsrf"; successRemove handles a 200
	 * reply and other codes are only logged.
	 */
	void removeGoods(final String id) {
	    RequestParams params = new RequestParams();
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		params.add("id", id);
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl() + "item/remove", params, new TimeoutAsyncHttpResponseHandler(getActivity()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    successRemove(new String(responseBody), id);
                } else {
                    logger.error("异常："+statusCode);
                }
            }

        });
	}

	private void successRemove(String json, String id) {
	    // An empty errcode is treated as success, which closes this fragment and passes the
	    // removed id to the listener; otherwise the server errmsg is shown.
	    BaseEntry entry = JsonUtilsParser.fromJson(json, BaseEntry.class);
	    logger.error(String.valueOf(entry));
	    if (entry != null) {
	        if (TextUtils.isEmpty(entry.errcode)) {
	            popSelf();
	            if (onFrgmFinishListener != null) {
                    onFrgmFinishListener.onFrgmFinish(ReleaseGoodsFragment.class, id);
	            }
	        } else {
                ToastHelper.showShort(getActivity(), entry.errmsg);
	        }
	    } else {
            // Reached when the body cannot be parsed into a BaseEntry.
            ToastHelper.showShort(getActivity(), "移除商品失败");
	    }
    }

    private void showPhotographDlg() {
		// The custom layout is put on the window after show(), at the bottom of the screen and at
		// full width.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		Window win = dialog.getWindow();
		win.setContentView(R.layout.photograph_ly);
		win.setGravity(Gravity.BOTTOM);
		win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		OnClickListener onClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.photograph:
					// Starts the camera first and then dismisses; the album choice dismisses first
					// and then opens the selector fragment.
					doTakePhoto();
					dialog.dismiss();
					break;

				case R.id.select_from_the_album:
					dialog.dismiss();
					doPickPhotoFromGallery();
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
	 * Makes sure the photo directory exists, creates a fresh file name and asks the camera to
	 * write into mCurrentPhotoFile; if no camera activity exists the exception is printed and
	 * nothing else happens.
	 */
	public void doTakePhoto() {
		try {
			if (!CameraUtil.PHOTO_DIR.exists()) CameraUtil.PHOTO_DIR.mkdirs();
			mCurrentPhotoFile = new File(CameraUtil.PHOTO_DIR, CameraUtil.getPhotoFileName());
			Intent intent = CameraUtil.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, TAKE_PHOTO);

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Only the camera request is handled; a cancelled capture leaves the row unchanged.
		case TAKE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				if (mCurrentPhotoFile != null) {
					// The captured file becomes a local photo, and tempPhotos is reset to hold
					// only that photo.
					PhotoModel photoModel = new PhotoModel(mCurrentPhotoFile.getAbsolutePath());
					addPhoto(photoModel);
					tempPhotos = new ArrayList<PhotoModel>();
					tempPhotos.add(photoModel);
				} else {
					logger.error("异常：mCurrentPhotoFile为空");
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * With two fixed children the hint shows until the first thumbnail is added (len 3), and the
	 * add button hides at len 8, that is at six thumbnails, the same limit doPickPhotoFromGallery
	 * works from.
	 */
	private void changeWidgetStatus() {
		int len = pics_add_ll.getChildCount();

		if (len > 2) selectPicHintTv.setVisibility(View.GONE);
		else selectPicHintTv.setVisibility(View.VISIBLE);

		if (len >= 8) add_pic.setVisibility(View.GONE);
		else add_pic.setVisibility(View.VISIBLE);

	}
	


	/**
	 * Each call uploads one image stream as the multipart field "file", and several calls can be
	 * in flight at once; each successful reply appends one URL to photoUrls.
	 */
	private void upLoadPictureToServer(InputStream is) {
		RequestParams params = new RequestParams();
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		params.put("file", is, "multipart/form-data");
		HttpRequestUtil
				.getHttpClient(getActivity())
				.post(NetworkParam.getAlvoLixBaseUrl() + "util/upload", params, new AsyncHttpResponseHandler() {


					@Override
					public void onStart() {
						super.onStart();
						pDlg.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] data) {
						// A reply carrying an errmsg shows it and closes the dialog; its URL is
						// never added, so the counts below cannot match for this submit.
						if (data != null && data.length > 0) {
							UpLoadEntry uploadObj = JsonUtilsParser.fromJson(new String(data), UpLoadEntry.class);
							if (uploadObj != null) {
								if (TextUtils.isEmpty(uploadObj.errmsg)) {
									photoUrls.add(uploadObj.url);
								} else {
									ToastHelper.showShort(getActivity(), uploadObj.errmsg);
									dissmissProgressDialog();
								}
							}
						}

						// Checked after every reply; with three local photos the save starts only
						// on the reply that brings photoUrls to size 3.
						photosHaveBeenUploaded = photoUrls.size() == photoLocalpath.size();
						if (photosHaveBeenUploaded) releaseGoodsToServer();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
						// Only the first failure finds the dialog showing; it reports the failure
						// and cancels every pending request, and later failures see the dialog
						// closed and do nothing.
						if (pDlg.isShowing()) {
							pDlg.dismiss();
							ToastHelper.showShort(getActivity(), R.string.submit_failure);
							HttpRequestUtil.getClient().cancelAllRequests(true);
						}
					}
				});
	}

	/**
	 * Returns true as soon as any text field has content, and false only when every field is
	 * empty, the toggle is off or its text is empty, recency is still 10 and no local photo was
	 * added. A changed recency or any local photo makes the result true.
	 */
	private boolean hasInput() {
	    boolean flag = true;
	    goodsType = goods_type_tv.getText().toString();
        if (TextUtils.isEmpty(goodsType)) {
            goodsName = goods_name_et.getText().toString();
            if (TextUtils.isEmpty(goodsName)) {
                goodsDes = goods_description_tv.getText().toString();
                if (TextUtils.isEmpty(goodsDes)) {
                    goodsPrice = goods_price_et.getText().toString();
                    if (TextUtils.isEmpty(goodsPrice)) {
                        phoneNum = phone_et.getText().toString();
                        if (TextUtils.isEmpty(phoneNum)) {
                            if (ptExchangeBtn.isChecked()) {
                                exchangeGoodsName = goods_exchange_et.getText().toString();
                                if (TextUtils.isEmpty(exchangeGoodsName)) {
                                } else {
                                    return flag;
                                }
                            }
                            if (recency == 10) {
                                int pLsize = photoLocalpath.size();
                                if (pLsize > 0) {
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            return flag;
                        }
                    } else {
                        return flag;
                    }
                } else {
                    return flag;
                }                
            } else {
                return flag;
            }
        } else {
            return flag;
        }
	    return flag;
	}

	/**
	 * Checks the fields in form order and returns the first failing message, or null when
	 * everything passes; along the way it refreshes the cached text copies.
	 */
	private String checkRequiredInput() {
	    String msg = null;
        goodsType = goods_type_tv.getText().toString();
		if (TextUtils.isEmpty(goodsType)) {
			return "请选择您的商品类型";
		}

		goodsName = goods_name_et.getText().toString();
		if (TextUtils.isEmpty(goodsName)) {
			return "请输入您的商品名称";
		}

		goodsDes = goods_description_tv.getText().toString();
		if (TextUtils.isEmpty(goodsDes)) {
			return "请对您的商品稍稍描述下吧!";
		}

        float price = 0;
        goodsPrice = goods_price_et.getText().toString();
        try {
            // Text that does not parse leaves price at 0, so "abc", "0" and "-3" are all rejected
            // by the check below.
            price = Float.parseFloat(goodsPrice);
        } catch (Exception ignored) {}
		if (TextUtils.isEmpty(goodsPrice) || price <= 0) {
			return "请还没有对您的商品明码标价哦!";
		}

		phoneNum = phone_et.getText().toString();
		if (TextUtils.isEmpty(phoneNum)) {
			return "请填写下您的联系方式!";
		}

		if (ptExchangeBtn.isChecked()) {
			exchangeGoodsName = goods_exchange_et.getText().toString();
			if (TextUtils.isEmpty(exchangeGoodsName)) {
				return "请输入您置换商品的名称!";
			}
		}
		    // New items always need at least one local photo.
		    int pLsize = photoLocalpath.size();
            if (pLsize <= 0) {
                // Photos may be omitted only when editing (goodsId set) an item that still has
                // server images.
                if (networkUrls.size() <= 0 || TextUtils.isEmpty(goodsId)) {
                    return "请添加商品图片";
                }
            }

		return msg;
	}

	/**
	 * The dialog opens before the uploads start, and photoUrls is cleared so the count in the
	 * upload reply compares only this submit's URLs.
	 */
	private void submit() {
		pDlg.show();
		photoUrls.clear();
		int pLsize = photoLocalpath.size();
		if (pLsize >= 1) {
			for (int i = 0; i < pLsize; i++) {
				// Each local path is passed through ImageUtil.getSmallBitmap to get the stream
				// that gets uploaded.
				upLoadPictureToServer(ImageUtil.getSmallBitmap(photoLocalpath.get(i)));
			}
		} else {
			// With no local photos, checkRequiredInput has already required an edited item with
			// server images, so the form is saved straight away without uploads.
			if (networkUrlsSize > 0 && !TextUtils.isEmpty(goodsId)) {
				releaseGoodsToServer();
			}
		}
	}

	/**
	 * Returns true at the first difference between the cached copies and mGoodsEntry and false
	 * when everything matches; deleted server images are not looked at here, so callers compare
	 * networkUrlsSize on their own.
	 */
	private boolean checkContentChange() {
	    boolean flag = true;
	    if (mGoodsEntry == null) {
	        logger.error("异常：mGoodsEntry空");
	    }
	    // An item without tags is compared against the same default text that setWidgetContent
	    // puts in the type field.
	    if (goodsType != null && !goodsType.equals(mGoodsEntry.tags != null ? mGoodsEntry.tags[0] : "全部")) {
	        return flag;
	    }
	    if (goodsName != null && !goodsName.equals(mGoodsEntry.title)) {
            return flag;
        }
        if (goodsDes != null && !goodsDes.equals(mGoodsEntry.descr)) {
            return flag;
        }
        // Stored price is times 100, so 1250 compares as 12.5 against the entered text. A
        // goodsPrice that does not parse counts as a change.
        float price = Float.valueOf(mGoodsEntry.price)/100;
        float newPrice;
        try {
            newPrice = Float.valueOf(goodsPrice);
        } catch (Exception e) {
            return flag;
        }
        if (price != newPrice) {
            return flag;
        }
        // Turning the toggle off on an item that had an exchange name counts as a change.
        if (!TextUtils.isEmpty(mGoodsEntry.equals) && !ptExchangeBtn.isChecked()) {
            return flag;
        }
        if (ptExchangeBtn.isChecked()) {
            if (!goods_exchange_et.getText().toString().equals(mGoodsEntry.equals)) {
                return flag;
            }
        }
        // phoneNum comes from checkRequiredInput, which every caller runs first.
        if (recency != mGoodsEntry.recency) return flag;
        if (!phoneNum.equals(mGoodsEntry.phone)) return flag;
        // Any newly added local photo counts as a change.
        if (photoLocalpath.isEmpty()) {
        } else {
            return flag;
        }
        return false;
    }
	
	/**
	 * Shows a resource message with a single OK button; the dialog cannot be cancelled, so OK is
	 * the only way to close it.
	 */
	private void alertRequiredInfo(int content) {
		final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.show();
        alert.setCancelable(false);
        alert.getWindow().setContentView(R.layout.prompt_dialog_required);
        TextView contentTv = ((TextView) alert.getWindow().findViewById(R.id.content_tv));
        contentTv.setText(content);
        alert.getWindow().findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                alert.dismiss();  
            }
        });
	}

	/**
	 * Builds the save form from the cached copies, the checked toggle and photoUrls, and posts it
	 * to "item/save"; "id" is included only in edit mode.
	 */
	private void releaseGoodsToServer() {
		RequestParams params = new RequestParams();
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		if (mGoodsEntry!= null) params.add("id", mGoodsEntry.id+"");
		params.add("title", goodsName);
		params.add("descr", goodsDes);
		params.add("phone", phoneNum);
		// Entered price is in units and is sent as an integer times 100. For example, "12.5"
		// becomes 1250, rounded to the nearest cent.
		params.add("price", "" + Math.round(Float.valueOf(goodsPrice) * 100));
		params.add("recency", recency+"");
		if (ptExchangeBtn.isChecked()) {
			params.add("equals", goods_exchange_et.getText().toString());
		} else {
			params.add("equals", "");
		}
		// Joins the URLs with commas and no trailing comma, so ["a", "b"] becomes "a,b".
		int photoUrlSize = photoUrls.size();
		String imgUrls = "";
		for (int i = 0; i < photoUrlSize; i++) {
			if (i == photoUrlSize - 1) {
				imgUrls += photoUrls.get(i);
			} else {
				imgUrls += photoUrls.get(i) + ",";
			}
		}

		// "imgs" is left out completely when no new photo was uploaded.
		if (!TextUtils.isEmpty(imgUrls)) params.add("imgs", imgUrls);

		params.add("tags", goodsType);
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl() + "item/save", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The dialog is closed in onSuccess, in onFailure and again here;
				// dissmissProgressDialog only checks pDlg for null, so the repeated calls are
				// harmless.
				dissmissProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				dissmissProgressDialog();
				if (data != null && data.length > 0) {
					ReleaseGoodsEntry rEntry = JsonUtilsParser.fromJson(new String(data), ReleaseGoodsEntry.class);
					if (rEntry != null) {
						if (!TextUtils.isEmpty(rEntry.errmsg)) {
							ToastHelper.showShort(getActivity(), rEntry.errmsg);
						} else {
						    // A reply without errmsg means the save was accepted, and
						    // alertChecking tells the user before the fragment closes.
						    alertChecking(rEntry);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
			    dissmissProgressDialog();
			}
		});
	}

	private void dissmissProgressDialog() {
		if (pDlg != null) pDlg.dismiss();
	}

	/**
	 * Loads the item for editing; a successful parse without errmsg fills the form through
	 * setWidgetContent.
	 */
	void requestGoodsItemDetail(String id) {
		RequestParams params = new RequestParams();
		params.add("id", id);
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "item/info", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				if (null != data && data.length > 0) {
					ReleaseGoodsEntry entry = JsonUtilsParser.fromJson(new String(data), ReleaseGoodsEntry.class);
                    
					if (entry != null) {
						if (TextUtils.isEmpty(entry.errmsg)) {
						    setWidgetContent(entry);
						} else {
							ToastHelper.showShort(getActivity(), entry.errmsg);
						}
					}
				}
			}

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Status 0 is what the handler reports when no HTTP response arrived at all, so
                // only then is the user asked to check the network.
                if (statusCode == 0) {
                    ToastHelper.showShort(getActivity(), "请检查网络后重试.");
                }
            }

		});
	}

	/**
	 * Stores the entry as mGoodsEntry, which switches the back and submit handling into edit mode,
	 * and copies each value into the form in the format checkContentChange later compares.
	 */
	void setWidgetContent(ReleaseGoodsEntry entry) {
        mGoodsEntry = entry;
		String[] tags = entry.tags;
		if (tags != null) {
			goods_type_tv.setText(tags[0]);
		} else {
		    goods_type_tv.setText("全部");
		}

		goods_name_et.setText(entry.title);
		goods_description_tv.setText(entry.descr);
		// The stored price is in hundredths, so 1250 is shown as "12.5".
		goods_price_et.setText("" + entry.price / 100f);

		if (!TextUtils.isEmpty(entry.equals)) {
			goods_exchange_info_ly.setVisibility(View.VISIBLE);
		    ptExchangeBtn.setChecked(true);
		    goods_exchange_et.setText(entry.equals);
		} else {
            ptExchangeBtn.setChecked(false);
		}
        // Keeps recency matching the loaded value even though setRadioBtnChecked also changes the
        // radio group.
        recency = entry.recency;

        // The delete row is shown only after an item has loaded.
        del_goods_rl.setVisibility(View.VISIBLE);
        
		phone_et.setText(entry.phone);

		setRadioBtnChecked(entry.recency);

		// Taken before the loop, so it is the server's image count and the baseline for detecting
		// deletions.
		networkUrlsSize = entry.imgs.size();
		for (Imgs img : entry.imgs) {
    		if (!TextUtils.isEmpty(img.url)) {
    			PhotoModel photoModel = new PhotoModel(true, img.url);
    			addPhoto(photoModel);
    		} else {
    		    logger.error("异常：img为空");
    		}
    
        }
		
    }
	
	/**
	 * Looks up the enum for the status, picks the radio child at that enum's position and gives
	 * the button the status number as its view id; from then on that button's original resource id
	 * no longer appears in onCheckLsn's cases.
	 */
	private void setRadioBtnChecked(int recency) {
	    Recency rEnmu = Recency.getRecencyByStatus(recency);
	    RadioButton rb = (RadioButton) recencyRg.getChildAt(rEnmu.getChildAt());
	    rb.setId(recency);
	    rb.setChecked(true);
	}
	
	
	/**
	 * Uses the "Title" argument when any arguments were given, and otherwise the release string.
	 */
	String buildTitle() {
		Bundle bundle = getArguments();
		return null != bundle ? bundle.getString("Title") : getActivity().getResources().getString(R.string.release_goods);

	}

	/**
	 * Returns the entry serialized under "ReleaseGoodsEntry" in the arguments, or null when there
	 * are no arguments.
	 */
	ReleaseGoodsEntry buildReleaseGoodsEntry() {
		Bundle bundle = getArguments();
		return null != bundle ? (ReleaseGoodsEntry) bundle.getSerializable("ReleaseGoodsEntry") : null;
	}

	private void doPickPhotoFromGallery() {
		// A fresh empty list is handed to the selector, which onFrgmFinish then reads back as the
		// picked photos.
		tempPhotos = new ArrayList<PhotoModel>();
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", tempPhotos);
		// The selector may add only what is left of six; with two local photos and one server
		// image, key_max is 3.
		bundle.putInt("key_max", 6 - photoLocalpath.size() - networkUrls.size());
		PhotoSelectorFragment photoSelectorFragment = new PhotoSelectorFragment();
		photoSelectorFragment.setOnFrgmFinishListener(ReleaseGoodsFragment.this);
		gotoFragmentByAdd(bundle, R.id.mainpage_ly, photoSelectorFragment, PhotoSelectorFragment.class.getName());
	}



	/**
	 * Applies deletions marked in the zoom view: each photo flagged as cancelled loses its
	 * thumbnail and its entry in networkUrls or photoLocalpath, and server images also trigger a
	 * delete request through removeImage.
	 */
	private void photoUpdate() {
	    List<String> filePaths = new ArrayList<String>();
        List<String> urls = new ArrayList<String>();

	    for (PhotoModel model : tempPhotos) {
	        if (model.isCancel()) {
	            if (model.isFromNetwork()) {
	                if (networkUrls.contains(model.getUrl())) {
	                    urls.add(model.getUrl());
	                    removeImage(model);
	                    networkUrls.remove(model.getUrl());
	                } else {
	                    logger.error("异常：photoLocalpath没有要移除的OriginalPath");
	                }
	            } else {
	                if (photoLocalpath.contains(model.getOriginalPath())) {
	                    filePaths.add(model.getOriginalPath());
	                    removeImage(model);
	                    photoLocalpath.remove(model.getOriginalPath());
	                } else {
	                    logger.error("异常：photoLocalpath没有要移除的OriginalPath");
	                }
	            }
	        }
	    }
	    // The removed photos are taken out of tempPhotos only after the loop, because removing
	    // them inside the for-each over that same list would throw
	    // ConcurrentModificationException.
	    for (String filePath : filePaths) {
	        PhotoModel.removeByFilepath(tempPhotos, filePath);
	    }
        for (String url : urls) {
            PhotoModel.removeByUrl(tempPhotos, url);
        }


	}
	
	/** 移除一张图片 */
	private void removeImage(PhotoModel photoModel) {
        if (photoModel == null) {
            logger.error("异常：photoModel is null");
            return;
        }

        // Matches server photos by URL and local photos by original path against the PhotoModel
        // tag that addImageView put on each thumbnail; for a server match it also asks the server
        // to delete that image by its id.
        int len = pics_add_ll.getChildCount();
        for (int i = 0; i < len; i++) {
            View v = pics_add_ll.getChildAt(i);
            if (null != v) {
                PhotoModel model = (PhotoModel) v.getTag();
                if (model != null) {
                    
                    if (photoModel.isFromNetwork()) {
                        if (photoModel.getUrl().equals(model.getUrl())) {
                            pics_add_ll.removeView(v);
                            changeWidgetStatus();
                            requestDelPhoto(getIdFromGoodsEntry(model.getUrl())+"", model.getUrl());
                        }
                    } else {
                        if (photoModel.getOriginalPath().equals(model.getOriginalPath())) {
                            pics_add_ll.removeView(v);
                            changeWidgetStatus();
                        }
                    }
                }

            }
        }
    }

    /**
     * Finds the id of the loaded image with this URL, or -1 when no loaded image matches.
     */
    private int getIdFromGoodsEntry(String url) {
        for (Imgs img : mGoodsEntry.imgs) {
            if (img.url.equals(url)) {
                return img.id;
            }
        }
        return -1;
    }

    /**
     * Posts the image ids as "ids" with the cookie value as "_xsrf"; a non-200 status shows a
     * toast.
     */
    private void requestDelPhoto(String ids,final String url) {
        RequestParams params = new RequestParams();
        params.add("ids", ids);
        params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());

        HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl() + "item/delimg", params, new TimeoutAsyncHttpResponseHandler(getActivity()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    successDelPhoto(new String(responseBody));
                } else {
                    ToastHelper.showShort(getActivity(), "删除图片异常！");
                }
            }
        });
    }

    /**
     * A non-empty errcode is only logged; the thumbnail is already gone by then.
     */
    private void successDelPhoto(String json) {
        BaseEntry entry = JsonUtilsParser.fromJson(json, BaseEntry.class);
        if (entry!= null && !TextUtils.isEmpty(entry.errcode)) {
            logger.error("异常：删除图片失败");
        }
    }

    /**
     * Each thumbnail is a 50dp square with an 8dp right margin and is tagged with its PhotoModel,
     * which the click handler and removeImage read.
     */
    @SuppressWarnings("deprecation")
	private void addImageView(PhotoModel photoModel) {
		// 图片
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResUtil.dip2px(getActivity(), 50), ResUtil.dip2px(getActivity(), 50));
		params.setMargins(0, 0, ResUtil.dip2px(getActivity(), 8), 0);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		ImageView iv;
		if (photoModel.isFromNetwork()) {
			iv = new NetworkImageView(getActivity());
		} else {
			iv = new ImageView(getActivity());
		}

		iv.setTag(photoModel);
		iv.setOnClickListener(onImageClick);

		iv.setBackgroundColor(getResources().getColor(R.color.common_bg_color));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (photoModel.isFromNetwork()) {
		    // Server images are requested through an "imageView2" query at 100dp converted to
		    // pixels, twice the 50dp thumbnail size.
		    String url =  photoModel.getUrl()+"?imageView2/1/w/"+ResUtil.dip2px(getActivity(), 100)+"/h/"+ResUtil.dip2px(getActivity(), 100);

			((NetworkImageView) iv).setImageUrl(url, ImageCacheManager.getInstance().getImageLoader());
		} else {
			try {
				// A local image that fails to load is logged and the empty thumbnail is still
				// added.
				ImageUtil.setPhotoToImageView(photoModel.getOriginalPath(), iv, ResUtil.dip2px(getActivity(), 50), ResUtil.dip2px(getActivity(), 50));
			} catch (Exception e) {
				logger.error("异常：加载图片失败" + e.getMessage());
			}
		}

		int index = pics_add_ll.getChildCount();
		// Inserting at count minus 2 keeps the two fixed children last; with only those two
		// present the first thumbnail goes in at index 0.
		pics_add_ll.addView(iv, index - 2, params);

		changeWidgetStatus();

	}

	/**
	 * The one place where a photo enters networkUrls or photoLocalpath, so the lists and the
	 * thumbnail row grow together.
	 */
	private void addPhoto(PhotoModel model) {
		if (model.isFromNetwork()) {
			networkUrls.add(model.getUrl());
		} else {
			photoLocalpath.add(model.getOriginalPath());
		}
		addImageView(model);
	}
	
	private void photoZoomin(PhotoModel model) {
		// Rebuilds tempPhotos from the current lists, server images first and local paths after,
		// so the zoom view gets the current set and the index of the tapped photo within it.
		tempPhotos = copyFromPhotoLocalpath();
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", tempPhotos);
		bundle.putInt("index", PhotoModel.getIndex(tempPhotos, model));
		// "cancel" lets the zoom view flag photos for deletion, which photoUpdate applies once it
		// closes.
		bundle.putBoolean("cancel", true);
		PhotoZoomInFragment photoZoomInFragment = new PhotoZoomInFragment();
		photoZoomInFragment.setOnFrgmFinishListener(ReleaseGoodsFragment.this);
		gotoFragmentByAdd(bundle, R.id.mainpage_ly, photoZoomInFragment, PhotoZoomInFragment.class.getName());
	}

	private ArrayList<PhotoModel> copyFromPhotoLocalpath() {
		ArrayList<PhotoModel> list = new ArrayList<PhotoModel>();
        for (String url : networkUrls) {
            list.add(new PhotoModel(true, url));
        }
        for (String path : photoLocalpath) {
            list.add(new PhotoModel(path));
        }
		return list;
	}

	public ReleaseGoodsFragment() {
		// Created in the constructor, so it already exists when addImageView attaches it to each
		// thumbnail.
		onImageClick = new AvoidDoubleClickListener() {

			@Override
			public void onViewClick(View view) {

				PhotoModel model = (PhotoModel) view.getTag();
				if (null != model) {
					photoZoomin(model);
				} else {
					logger.error("异常：PhotoModel Tag为空");
				}
			}
		};
	}

	@Override
	public void onFrgmFinish(Class frgmCls, Object o) {
		// Each child is identified by its class: picked photos are added, zoom deletions are
		// applied, and a type choice is written into the type field only when it arrives as a
		// String.
		if (frgmCls == PhotoSelectorFragment.class) {
			addPhotoFromPickPhoto(tempPhotos);

		} else if (frgmCls == PhotoZoomInFragment.class) {
			photoUpdate();

		} else if(frgmCls == FleaMarketGoodTypeChoiceFragment.class) {
			if (o instanceof String) {
				goods_type_tv.setText((String)o);
			}
		}
	}

	private void addPhotoFromPickPhoto(List<PhotoModel> photoModels) {
		// A null or empty pick only logs, and nothing is added.
		if (photoModels == null || photoModels.isEmpty()) {
			logger.error("异常：photoModels为空");
			return;
		} else {
		    for (PhotoModel model : photoModels) {
		        addPhoto(model);
		    }
		}

	}
	
    /**
     * Confirmation shown before resubmitting an edited item; "yes" runs submit, "no" just closes.
     */
    private void alertSubmit() {
        final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.show();
        alert.setCancelable(false);
        alert.getWindow().setContentView(R.layout.prompt_dialog);
        ((TextView) alert.getWindow().findViewById(R.id.content_tv)).setText("系统将重新审核商品，确定继续？");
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
                submit();
            }
        });
    }
    
    /**
     * Confirmation for removing the listing; "yes" runs removeGoods with the current goodsId.
     */
    private void alertOff() {
        final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.show();
        alert.setCancelable(false);
        alert.getWindow().setContentView(R.layout.prompt_dialog);
        ((TextView) alert.getWindow().findViewById(R.id.content_tv)).setText("确定商品下架？");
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
                removeGoods(goodsId);
            }
        });
    }

    /**
     * After a successful save the user's acknowledgement closes this fragment and reports the
     * entry to the listener, when one is set.
     */
    private void alertChecking(final ReleaseGoodsEntry entry) {
        final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.show();
        alert.setCancelable(false);
        alert.getWindow().setContentView(R.layout.prompt_dialog_checking);
        alert.getWindow().findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                alert.dismiss();
                popSelf();
                if (onFrgmFinishListener != null) {
                    // The save reply is given the loaded id and, in edit mode, isChanged, so the
                    // listener can tell an edit from a new listing.
                    if (mGoodsEntry != null) entry.id = mGoodsEntry.id;
                    if (!TextUtils.isEmpty(goodsId)) entry.isChanged = true;
                    onFrgmFinishListener.onFrgmFinish(ReleaseGoodsFragment.class, entry);
                }    
            }
        });
    }

    /**
     * "yes" leaves without saving anything, and "no" keeps editing.
     */
    private void alertQuitEdit() {
        final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.show();
        alert.setCancelable(false);
        alert.getWindow().setContentView(R.layout.prompt_dialog);
        ((TextView) alert.getWindow().findViewById(R.id.content_tv)).setText("是否退出编辑？");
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
                popSelf();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns false on every back press.
        return false;
    }
    
}
