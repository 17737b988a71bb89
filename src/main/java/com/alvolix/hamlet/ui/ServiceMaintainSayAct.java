package com.alvolix.hamlet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Repair;
import com.alvolix.hamlet.constants.AreaType;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.http.ImageUploadRequest;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.util.DensityUtil;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.StorageUtils;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;
import com.alvolix.hamlet.view.PicSelectPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ServiceMaintainSayAct extends BaseAct
{
    /**
     * Upper bound on photos per request: the picker is offered MAX_IMAGE_NUM minus the images
     * already held, and changePicHint hides the add button once the strip has MAX_IMAGE_NUM + 2
     * children.
     */
    private static final int MAX_IMAGE_NUM = 6;
    //图片选择的请求码
    private static final int PHOTO_REQUEST_GALLERY = 1;
    private static final String TAG = "ServiceMaintainSayAct";
    /**
     * Strip that receives thumbnails; addImageView inserts each new one at index 0, so the newest
     * comes first, and its child count drives changePicHint.
     */
    private LinearLayout mAddPicLl;
    /**
     * Thumbnails made by displayImageViewFromFilepath, created on first use; checkPicsSelected
     * scans it to decide whether submit is enabled, and removePicFromList drops entries by URL.
     */
    private List<ImageView> picIvList = null;
    private ImageView mLeftTitleIv;

    /**
     * True while the submit text is enabled: setTitleRightNormal sets it and setTitleRightPressed
     * clears it, so checkPicsSelected only recolours the button when its state changes.
     */
    private boolean isInput = false;
    private TextView mRightTitleTv;
    private EditText mContentEt;
    private View mRootView;
    private TextView selectPicHintTv;
    private boolean isSelectPic;
    /**
     * Selected photos; this list object is handed to ImageUploadRequest in initData, and both the
     * gallery and camera result branches append to it.
     */
    private List<PhotoModel> mPhotosList = new ArrayList<PhotoModel>();
    private RadioButton mPrivateAreaRb;
    private RadioButton mPublicAreaRb;

    private String imgUrls = "";
    /**
     * Area key and description are captured by submit before the asynchronous upload starts, so
     * the upload listener can post them once the upload finishes.
     */
    private String type;
    private String content;
    private ImageUploadRequest imageUploadRequest;
    private ImageView mAddPicIv;
    private PicSelectPopupWindow popupWindow;
    /**
     * Camera output file; its path is saved in onSaveInstanceState so the camera result can still
     * be read after the activity is recreated.
     */
    private File tempFile;

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if (v == mLeftTitleIv)
            {
                finish();
            } else if (v == mRightTitleTv)
            {
                submit();
            } else if (v == mAddPicIv)
            {
                // Opens the picture-source menu anchored to the root view; the user's choice comes
                // back through mOnItemClickListener.
                popupWindow.showBottomLocation(mRootView);
            }
        }
    };

    private PicSelectPopupWindow.OnItemClickListener mOnItemClickListener = new PicSelectPopupWindow.OnItemClickListener()
    {

        @Override
        public void onPicPick()
        {
            // Remaining slots: with 4 images already held the picker allows 2; at 6 or more
            // nothing opens.
            int maxImages = MAX_IMAGE_NUM - imageUploadRequest.getImagesCount();
            if (maxImages > 0)
                PhotoSelectorActivity.start(ServiceMaintainSayAct.this,
                        maxImages,
                        PHOTO_REQUEST_GALLERY);
        }

        @Override
        public void onCancel()
        {

        }

        @Override
        public void onCamera()
        {
            // Without an SD card no EXTRA_OUTPUT is set, and the result handler for code 11 then
            // shows a no-storage toast instead of reading tempFile.
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            if (StorageUtils.hasSdcard())
            {
                Log.e(TAG, "hasSdcard()");
                tempFile = popupWindow.createTempFile();
                Log.e(TAG, "tempFile:" + tempFile.getAbsolutePath());
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(tempFile));
            }
            // Request code 11 is matched literally in onActivityResult.
            startActivityForResult(intent,
                    11);
            overridePendingTransition(R.anim.activity_translate_in,
                    R.anim.activity_translate_out);
        }
    };
    private ImageUploadRequest.UploadImagesListener mUploadImageListener = new ImageUploadRequest.UploadImagesListener()
    {
        @Override
        public void onSuccess()
        {
            // Runs after postImages completes; an empty URL string stops the post and shows the
            // picture-required prompt, otherwise the type and content saved by submit go out with
            // the URLs.
            imgUrls = imageUploadRequest.getImagesUrls();
            if (TextUtils.isEmpty(imgUrls))
            {
                Toast.makeText(mContext,
                        R.string.prompt_required_picture,
                        Toast.LENGTH_SHORT)
                     .show();
            } else
            {
                requestRepairAdd(type,
                        content,
                        imgUrls);
            }
        }

        @Override
        public void onFailure()
        {

        }
    };

    private void initData()
    {
        // Builds the uploader over mPhotosList; it must exist before submit or onPicPick run,
        // because both call it.
        imageUploadRequest = new ImageUploadRequest(this, mPhotosList);
        imageUploadRequest.setUploadImageListener(mUploadImageListener);
    }

    private void initView()
    {
        mContentEt = (EditText) findViewById(R.id.say_act_edittext);
        mAddPicLl = (LinearLayout) findViewById(R.id.pics_add_ll);
        mLeftTitleIv = (ImageView) findViewById(R.id.title_left_btn);
        mLeftTitleIv = (ImageView) findViewById(R.id.title_left_btn);

        mAddPicIv = (ImageView) findViewById(R.id.say_act_add_pic);
        selectPicHintTv = (TextView) findViewById(R.id.select_pic_hint_tv);

        mPrivateAreaRb = (RadioButton) findViewById(R.id.private_area_tv);
        mPublicAreaRb = (RadioButton) findViewById(R.id.public_area_tv);
        mRootView = findViewById(R.id.root_view);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.title_service_maintain);
        mRightTitleTv = (TextView) findViewById(R.id.title_right_tv);
        mRightTitleTv.setText(R.string.common_submit);
        mRightTitleTv.setVisibility(View.VISIBLE);

        popupWindow = new PicSelectPopupWindow(this);
        popupWindow.setOnItemClickListener(mOnItemClickListener);
        // Private area is the default; submit maps whichever button is checked to an AreaType key.
        mPrivateAreaRb.setChecked(true);
    }

    private void setOnclick()
    {
        mRightTitleTv.setOnClickListener(mOnClickListener);
        mAddPicIv.setOnClickListener(mOnClickListener);
        mLeftTitleIv.setOnClickListener(mOnClickListener);
        mPrivateAreaRb.setOnClickListener(mOnClickListener);
        mPublicAreaRb.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restores the camera output path before the views are built, so a camera result that
        // arrives after recreation still finds its file.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null)
            tempFile = new File(savedInstanceState.getString("tempFile"));
        setContentView(R.layout.service_maintain_say_act);
        initView();
        setOnclick();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only a pending camera file is saved; thumbnails and the photo list are not kept in the
        // bundle.
        if (tempFile != null)
            outState.putString("tempFile", tempFile.getAbsolutePath());
    }

    /**
     * Validation order: empty text is reported before missing pictures, so with both missing only
     * the content prompt shows. When both pass, the post itself happens later, in
     * mUploadImageListener.onSuccess.
     */
    private void submit()
    {
        if (mPrivateAreaRb.isChecked())
        {
            type = AreaType.PRIVATE.getKey();
        } else
        {
            type = AreaType.PUBLIC.getKey();
        }
        if (StringUtils.isEmpty(mContentEt.getText().toString()))
        {
            Toast.makeText(mContext,
                    R.string.prompt_repair_content,
                    Toast.LENGTH_SHORT)
                 .show();
        } else if (imageUploadRequest.getImagesCount() > 0)
        {
            content = mContentEt.getText().toString();
            imageUploadRequest.postImages();
        } else
        {
            Toast.makeText(mContext,
                    R.string.prompt_required_picture,
                    Toast.LENGTH_SHORT)
                 .show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Gallery result: every returned model is appended to mPhotosList and then shown as a
        // thumbnail; an empty list only logs and returns without touching the views.
        if (requestCode == PHOTO_REQUEST_GALLERY)
        {
            if (data != null && data.getExtras() != null)
            {
                if (mPhotosList == null)
                {
                    mPhotosList = new ArrayList<>();
                }
                List<PhotoModel> list = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                for (PhotoModel model : list)
                {
                    Log.e(TAG, model.toString());
                    mPhotosList.add(model);
                }
                if (list.isEmpty())
                {
                    Log.e(TAG, "图片没有选择或者返回为空");
                    return;
                }
                for (PhotoModel model : list)
                {
                    String filepath = "file://" + model.getOriginalPath();
                    displayImageViewFromFilepath(filepath);
                }
            }
        } else if (requestCode == 11
                && resultCode == Activity.RESULT_OK)
        {
            // The camera wrote the photo to tempFile through EXTRA_OUTPUT, so its path becomes a
            // PhotoModel and a thumbnail, and the add button's image is reset.
            if (StorageUtils.hasSdcard())
            {
                String filePath = tempFile.getAbsolutePath();
                Log.e(TAG, "filePath:" + filePath);
                mPhotosList.add(new PhotoModel(filePath));
                displayImageViewFromFilepath("file://" + filePath);
                mAddPicIv.setImageDrawable(getResources().getDrawable(R.drawable.add_pic_plus));
            } else
            {
                T.showShort(mContext, "未找到存储卡，无法存储照片！");
            }
        }else if(resultCode == 100)
        {
            Log.e(TAG, "SELECTED_PIC_RESULT_CODE 1");
            // Result from the zoom screen, which PhotoOnClickListener opens with 100;
            // imageViewRemove matches imgUrl against the thumbnails' content descriptions.
            if(data!=null)
            {
                String isselected = data.getStringExtra("selected");
                Log.e(TAG, "SELECTED_PIC_RESULT_CODE 1.1 isselected:"+isselected);
                if(isselected.equals("0"))//=0 删除
                {
                    Log.e(TAG, "SELECTED_PIC_RESULT_CODE 1.2");
                    String imgUrl = data.getStringExtra("imgUrl");//当前选中图
                    imageViewRemove(imgUrl);
                }
            }
        }
    }

    private PhotoOnClickListener mPhotoOnClickListener = new PhotoOnClickListener();

    class PhotoOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            PhotoSingleZoomoutAct.start(ServiceMaintainSayAct.this, 100,v.getContentDescription().toString());
        }
    }

    /**
     * Creates a thumbnail with addImageView, loads the URL into it asynchronously with
     * ImageLoader, and tags it with that URL so removal and the zoom screen can find it;
     * checkPicsSelected then updates the submit button.
     */
    private void displayImageViewFromFilepath(String url)
    {
        ImageView iv = addImageView();
        ImageLoader.getInstance()
                   .displayImage(url,
                           iv,
                           Constants.image_display_options);
        iv.setContentDescription(url);
        iv.setOnClickListener(mPhotoOnClickListener);
        if (picIvList == null)
        {
            picIvList = new ArrayList<ImageView>();
        }
        if (!picIvList.contains(iv))
            picIvList.add(iv);
        checkPicsSelected();
    }

    /**
     * A null path does nothing. Otherwise it removes the first strip child whose description
     * equals the URL, drops the same URL from the uploader and picIvList, and refreshes the hint;
     * if the hint is visible again, submit is disabled.
     */
    private void imageViewRemove(String filepath)
    {
        if (filepath != null)
        {
            int len = mAddPicLl.getChildCount();
            Log.e(TAG, "imageViewRemove len:" + len);
            View v = null;
            for (int i = 0; i < len; i++)
            {
                v = mAddPicLl.getChildAt(i);
                if (v.getContentDescription() != null)
                {
                    if (v.getContentDescription()
                         .equals(filepath))
                    {
                        mAddPicLl.removeView(v);
                        break;
                    }
                }
            }
            imageUploadRequest.removeByFilepath(filepath);
            removePicFromList(filepath);
            changePicHint();
            if (selectPicHintTv.getVisibility() == View.VISIBLE)
            {
                setTitleRightPressed();
                isSelectPic = false;
            }
        }
    }

    /**
     * Matches are collected first and removed afterwards, because removing from picIvList inside
     * the for-each would throw ConcurrentModificationException; every thumbnail with the URL goes,
     * not only the first.
     */
    private void removePicFromList(String url)
    {
        List<ImageView> delList = new ArrayList<ImageView>();
        for (ImageView iv : picIvList)
        {
            String mUrl = iv.getContentDescription()
                            .toString();
            if (url.equals(mUrl))
            {
                delList.add(iv);
            }
        }
        picIvList.removeAll(delList);
    }

    private void setTitleRightPressed()
    {
        mRightTitleTv.setTextColor(getResources().getColor(R.color.common_title_text_drak_color));
        mRightTitleTv.setEnabled(false);
        isInput = false;
    }

    /**
     * Thresholds apply to the strip's child count, not to the photo count: 2 or fewer shows the
     * hint and 3 or more hides it; with MAX_IMAGE_NUM 6 the add button hides at 8 children and
     * returns at 7.
     */
    private void changePicHint()
    {
        int len = mAddPicLl.getChildCount();
        Log.e(TAG, "changePicHint" + len);
        if (len > 2)
        {
            Log.e(TAG, "changePicHint1.1");
            selectPicHintTv.setVisibility(View.GONE);
        } else
        {
            Log.e(TAG, "changePicHint1.2");
            selectPicHintTv.setVisibility(View.VISIBLE);
            selectPicHintTv.setText(R.string.say_select_pic_hint);
        }
        if (len >= MAX_IMAGE_NUM + 2)
        {
            Log.e(TAG, "changePicHint2.1");
            mAddPicIv.setVisibility(View.GONE);
        } else
        {
            Log.e(TAG, "changePicHint 2.2");
            mAddPicIv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Submit is enabled if any tracked thumbnail is visible and disabled otherwise; the isInput
     * checks make both calls act only when the state changes.
     */
    private void checkPicsSelected()
    {
        for (int i = 0; i < picIvList.size(); i++)
        {
            if (picIvList.get(i)
                         .getVisibility() == View.VISIBLE)
            {
                if (!isInput)
                    setTitleRightNormal();
                isSelectPic = true;
                return;
            }
        }
        if (!isInput)
        {
            setTitleRightPressed();
        }
        isSelectPic = false;
    }

    private void setTitleRightNormal()
    {
        mRightTitleTv.setTextColor(getResources().getColor(R.color.common_title_text_color));
        mRightTitleTv.setEnabled(true);
        isInput = true;
    }

    /**
     * Builds a 50dp square thumbnail with an 8dp left margin, vertically centred, and inserts it
     * at index 0 of the strip, then refreshes the hint and add button from the new child count;
     * the caller fills in the image.
     */
    private ImageView addImageView()
    {

        LinearLayout.LayoutParams id = new LinearLayout.LayoutParams(DensityUtil.dip2px(this,
                50),
                DensityUtil.dip2px(this,
                        50));
        id.setMargins(DensityUtil.dip2px(this,
                8),
                0,
                0,
                0);
        id.gravity = Gravity.CENTER_VERTICAL;
        ImageView iv = new ImageView(this);
        Log.e(TAG, "addImageView:getChildCount:" + mAddPicLl.getChildCount());
        iv.setBackgroundColor(getResources().getColor(R.color.common_bg_color));
        iv.setScaleType(ImageView.ScaleType.CENTER);
        mAddPicLl.addView(iv,
                0,
                id);
        changePicHint();
        return iv;
    }


    public static void start(Context context)
    {
        Intent i = new Intent(context, ServiceMaintainSayAct.class);
        context.startActivity(i);
    }

    /**
     * type, content and images come from the parameters.
     */
    private void requestRepairAdd(String type, String content, String images)
    {
        // The three fields carry the AreaType key, the typed description and the URL string
        // returned by the upload.
        RequestParams requestParams = new XsrfRequestParams(mContext);
        requestParams.add("type", type);
        requestParams.add("content", content);
        requestParams.add("images", images);
        Log.e(TAG, requestParams.toString());
        HttpUtil.getInstance().post(mContext, "https://api.repairapp.example/repair/add", requestParams, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                showProgressDialog("提交中...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // Success needs status 200, a parsable Repair and an empty error code, which opens
                // the success screen; a present error code is shown as a toast and this screen
                // stays open.
                if (statusCode == 200)
                {
                    Repair bean = JsonUtilsParser.fromJson(response.toString(), Repair.class);
                    if (bean != null)
                    {
                        Log.e(TAG, bean.toString());
                        if (TextUtils.isEmpty(bean.getErrCode()))
                            ServiceMaintainSuccessAct.start(mContext);
                        else Toast.makeText(mContext, bean.getErrMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    Log.e(TAG, "statusCode" + statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // Only timeouts, detected by the exception message, produce a toast; other
                // failures just close the dialog, which onFinish also dismisses.
                dissProgressDialog();
                if (throwable != null && throwable.getMessage() != null
                        && throwable.getMessage().indexOf("timed out") > -1)
                {
                    Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish()
            {
                dissProgressDialog();
            }
        });
    }
}
