/*
 * Runs the screen for publishing a second-hand item. The user adds photos from the camera or a
 * multi-select gallery, picks a category and a purchase-age tag, and enters name, description,
 * price, phone and an optional exchange request. Photo thumbnails are added to a horizontal strip,
 * and each thumbnail's content description holds its image URI so it can be matched later. On
 * save, checkRequiredInfo validates the form and fills numFloat, isExchange and recency; then
 * imageUploadRequest uploads the photos, and its success callback posts the form and the returned
 * image URLs to the item-save endpoint. A leave-confirmation dialog appears only when
 * checkIsInputed finds user input.
 */
package com.alvolix.hamlet.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.ItemSaveRes;
import com.alvolix.hamlet.bean.base.BaseBean;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.http.ImageUploadRequest;
import com.alvolix.hamlet.listener.GrayOnTouchListener;
import com.alvolix.hamlet.util.ImageUtil;
import com.alvolix.hamlet.util.DensityUtil;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.util.StorageUtils;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class ProductEditAct extends BaseAct{
    private static final String TAG = "ProductEditAct";
    public static final int PRODUCT_TYPE_SELECT = 4;
    /**
     * Passed to PhotoSingleZoomoutAct when a thumbnail is tapped; onActivityResult compares
     * resultCode with this value, not requestCode.
     */
    public static final int REQUEST_CODE_ZOOMOUT = 100;
    public static final int RESPONSE_CODE_ZOOMOUT = 200;
    /**
     * Request codes that onActivityResult uses to choose a branch; the values are checked in order
     * gallery, camera, crop.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private TextView rightTv;
    private TextView managemtnInstructionTv;
    private LinearLayout ll_popup;
    private PopupWindow popupWindow;
    private View parentView;
    /**
     * Camera output file, set just before the capture intent is launched and read back when the
     * camera result arrives; the crop branch deletes it.
     */
    private File tempFile;
    private View ptTypeRl;
    /**
     * Purchase-age tag sent as "recency"; it is the id (7 to 10) of the selected age TextView,
     * rewritten by checkRequiredInfo before each save.
     */
    private String recency = "10";
    private TextView ptDescriptionTv;
    private TextView ptAgeLess8Tv;
    private TextView ptAge8Tv;
    private TextView ptAge9Tv;
    private TextView ptAge10Tv;
    private TextView priceTitleTv;
    private EditText priceEt;
    private TextView phoneTitleTv;
    private EditText phoneEt;
    private ImageView mAddPicIv;
    private LinearLayout ll_pics_add;
    private EditText ptNameEt;
    private EditText ptExchangeEt;
    /**
     * Set only by checkRequiredInfo from the exchange panel's visibility, and read by
     * requestSaveItem to decide whether to send "equals".
     */
    private boolean isExchange = false;
    private LinearLayout ptExchangeInfoLl;
    private ToggleButton ptExchangeBtn;
    private TextView productTypeTitleTv;
    private TextView ptTypeTv;
    private TextView selectPicHintTv;
    /**
     * Thumbnails currently shown, created lazily by the first displayed image; entries are matched
     * by their content-description URI.
     */
    private List<ImageView> picIvList = null;
    /**
     * Holds the PhotoModels chosen so far and performs the batch upload on submit; created in
     * initData, so it is null until onCreate has run that step.
     */
    private ImageUploadRequest imageUploadRequest;
    /**
     * Upper limit used by the gallery button: the picker is asked for 6 minus the images already
     * held.
     */
    private static final int MAX_IMAGE_NUM = 6;
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";// 临时文件名
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before the popup and listeners are wired, and initData
        // must run before the gallery button can read imageUploadRequest.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_edit_act);
        initView();
        initAddPicPopWindow();
        setOnclick();
        initData();
        // An optional "type" extra, as set by startAsType, pre-fills the category.
        if(getIntent().getStringExtra("type")!=null){
            ptTypeTv.setText(getIntent().getStringExtra("type"));
        }
    }
    
    private void initView() {
        ((TextView)findViewById(R.id.title).findViewById(R.id.title_text)).setText("商品发布");
        rightTv = (TextView) findViewById(R.id.title).findViewById(R.id.title_right_tv);
        rightTv.setText("保存");
        rightTv.setVisibility(View.VISIBLE);
        ll_pics_add = (LinearLayout) findViewById(R.id.pics_add_ll);
        ptTypeRl = findViewById(R.id.product_type_rl);
        ptDescriptionTv = (TextView) findViewById(R.id.product_description_tv);//商品描述
        ptAgeLess8Tv = (TextView) findViewById(R.id.product_age_less8_tv);//购入年份
        // The layout ids are replaced by the plain numbers 7 to 10 so the selected view's id can
        // be sent directly as the recency value.
        ptAgeLess8Tv.setId(7);
        ptAge8Tv = (TextView) findViewById(R.id.product_age8_tv);
        ptAge8Tv.setId(8);
        ptAge9Tv = (TextView) findViewById(R.id.product_age9_tv);
        ptAge9Tv.setId(9);
        ptAge10Tv = (TextView) findViewById(R.id.product_age10_tv);
        ptAge10Tv.setId(10);
        // The "10" tag starts as selected and is the only entry in tvList, so recency defaults to
        // "10" and checkIsInputed treats "10" as untouched.
        ptAge10Tv.setTextColor(getResources().getColor(R.color.common_bg_white_color));
        ptAge10Tv.setBackgroundResource(R.drawable.product_age_tv_pressed_shape);
        tvList.add(ptAge10Tv);
        mAddPicIv = (ImageView) findViewById(R.id.pic_add_click_iv);
        priceTitleTv = (TextView) findViewById(R.id.product_price_title_tv);
        phoneTitleTv  = (TextView) findViewById(R.id.phone_title_tv);
        ptNameEt = (EditText) findViewById(R.id.product_name_et);
        ptExchangeEt = (EditText) findViewById(R.id.product_exchange_et);
        priceEt = (EditText) findViewById(R.id.product_price_et);
        // Together with setRawInputType in setOnclick this shows a numeric keypad while still
        // accepting a decimal point; afterTextChanged limits decimals.
        priceEt.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        managemtnInstructionTv = (TextView) findViewById(R.id.product_managemtn_instruction_tv);//管理说明
        ptExchangeInfoLl = (LinearLayout) findViewById(R.id.product_exchange_info_ll);
        ptExchangeBtn = (ToggleButton) findViewById(R.id.product_exchange_chkbtn);//交换要求
        productTypeTitleTv = (TextView) findViewById(R.id.product_type_title_tv);
        ptTypeTv = (TextView) findViewById(R.id.product_type_tv);
        selectPicHintTv = (TextView) findViewById(R.id.select_pic_hint_tv);
        Log.e(TAG, "ll_pics_add:getChildCount:"+ll_pics_add.getChildCount());
    }
    private void displayImageViewFromFilepath(String filePath) {
        // Shows a local image through ImageLoader and stores the URI as the content description;
        // thumbnail taps and removal both depend on that string.
        ImageView newImageView = addImageView();
        ImageLoader.getInstance().displayImage(filePath, newImageView,Constants.image_display_options);
        newImageView.setContentDescription(filePath);
        newImageView.setOnClickListener(mOnClickListener2);
        if (picIvList == null) {
            picIvList = new ArrayList<ImageView>();
        }
        if (!picIvList.contains(newImageView)) {
            picIvList.add(newImageView);
        }
    }
    /**
     * 添加ImageView
     */
    private ImageView addImageView() {
        // Each thumbnail is a 50x50 dp square with an 8 dp left margin, converted to pixels for
        // the current screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 50), DensityUtil.dip2px(this, 50));
        params.setMargins(DensityUtil.dip2px(this, 8), 0, 0, 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        ImageView iv = new ImageView(this);
        iv.setScaleType(ScaleType.CENTER);
        Log.e(TAG, "addImageView:getChildCount:"+ll_pics_add.getChildCount());
        iv.setBackgroundColor(getResources().getColor(R.color.common_bg_color));
        // Inserting at index 0 places the newest thumbnail first, ahead of existing children;
        // changePicHint then recounts the strip.
        ll_pics_add.addView(iv,0,params);
        changePicHint();
        return iv;
    }
    private void changePicHint(){
        // Uses the strip's child count, not the list of pictures: the hint hides once more than
        // two children exist, and the add button hides at eight or more. checkRequiredInfo and
        // checkIsInputed treat a hidden hint as "pictures added".
        int len = ll_pics_add.getChildCount();
        Log.e(TAG, "changePicHint"+len);
        if(len>2){
            Log.e(TAG, "changePicHint1.1");
            selectPicHintTv.setVisibility(View.GONE);
        }else{
            Log.e(TAG, "changePicHint1.2");
            selectPicHintTv.setVisibility(View.VISIBLE);
            selectPicHintTv.setText(R.string.say_select_pic_hint);
        }
        if(len>=8){
            Log.e(TAG, "changePicHint2.1");
            mAddPicIv.setVisibility(View.GONE);
        }else{
            Log.e(TAG, "changePicHint 2.2");
            mAddPicIv.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 添加图片的popupWindow
     */
    private void initAddPicPopWindow() {
        parentView = getLayoutInflater().inflate(R.layout.product_edit_act, null);
        View view = (View) getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        // The popup takes full width and wraps its content; it is focusable and outside-touchable,
        // so a touch outside or the back key closes it.
        popupWindow = new PopupWindow(mContext);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // Semi-transparent dark backdrop behind the camera, gallery and cancel buttons.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.MyBottomEntry);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the popup's root layout outside the buttons closes it the same way the cancel
        // button does.
        parent.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ProductEditAct.this.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                popupWindow.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ll_popup.clearAnimation();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without external storage no EXTRA_OUTPUT is set and tempFile keeps its old
                // value; the camera branch of onActivityResult checks storage again before reading
                // the file.
                if (StorageUtils.hasSdcard()) {
                    tempFile = new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME);
                    Uri uri = Uri.fromFile(tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                ProductEditAct.this.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                popupWindow.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remaining gallery slots, e.g. with 4 images already held the picker allows 2; at
                // 6 or more nothing happens and the popup stays open.
                int maxImages = MAX_IMAGE_NUM-imageUploadRequest.getImagesCount();
                if(maxImages>0) {
                    PhotoSelectorActivity.start(ProductEditAct.this, maxImages, PHOTO_REQUEST_GALLERY);
                    ProductEditAct.this.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                    popupWindow.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductEditAct.this.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                popupWindow.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }
    
    /**
     * 初始化
     */
    private void initData() {
        // Starts with an empty photo list; photos are added later by the camera and gallery
        // results.
        imageUploadRequest = new ImageUploadRequest(this, new ArrayList<PhotoModel>());
        imageUploadRequest.setUploadImageListener(mUploadImageListener);
    }
    
    private ImageUploadRequest.UploadImagesListener mUploadImageListener = new ImageUploadRequest.UploadImagesListener(){

        @Override
        public void onSuccess() {
            // Reached after submit's upload finishes; an empty URL string shows the "picture
            // required" toast, otherwise the form is saved with these URLs.
            imgUrls = imageUploadRequest.getImagesUrls();
            if (TextUtils.isEmpty(imgUrls)) {
                Toast.makeText(mContext, R.string.prompt_required_picture, Toast.LENGTH_SHORT).show();
            } else {
                requestSaveItem(imgUrls);
            }
        }

        @Override
        public void onFailure() {
        }
        
    };
    
    private void setOnclick(){
        findViewById(R.id.title).findViewById(R.id.title_left_btn).setOnClickListener(mOnClickListener);
        rightTv.setOnClickListener(mOnClickListener);
        ptTypeRl.setOnClickListener(mOnClickListener);
        ptAgeLess8Tv.setOnClickListener(mOnClickListener1);
        ptAge8Tv.setOnClickListener(mOnClickListener1);
        ptAge9Tv.setOnClickListener(mOnClickListener1);
        ptAge10Tv.setOnClickListener(mOnClickListener1);
        mAddPicIv.setOnClickListener(mOnClickListener);
        mAddPicIv.setOnTouchListener(new GrayOnTouchListener());
        // Forces the 12-key numeric keyboard and hides the cursor; mTextWatcher trims extra
        // decimals as the user types.
        priceEt.setRawInputType(Configuration.KEYBOARD_12KEY);
        priceEt.setCursorVisible(false);
        priceEt.addTextChangedListener(mTextWatcher);
        managemtnInstructionTv.setOnClickListener(mOnClickListener);
        ptExchangeBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The exchange panel's visibility is the only record of the toggle state;
            // checkRequiredInfo and checkIsInputed read it instead of the button.
            if(isChecked){
                ptExchangeInfoLl.setVisibility(View.VISIBLE);
            }else{
                ptExchangeInfoLl.setVisibility(View.GONE);
            }
        }
    };
    
    private TextWatcher mTextWatcher = new TextWatcher(){

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            System.out.println("onTextChanged");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            if (s!=null){
                if (s.equals("")){
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps at most two digits after the first dot, so the price reads as a currency
            // amount in yuan and cents.
            String temp = s.toString();
            //如果输入的字符串中带小数点
            int posDot =  temp.indexOf(".");
            //不存在小数点，则无需处理采用默认逻辑即可
            if (posDot <= 0)
                return ;
            //如果存在小数点则判断小数点后的位数，超过两位就删除第三位，实现精确到后两位的货币显示
            if (temp.length()-posDot-1>2)
            {
                // Removes only the third decimal digit: "12.345" has the dot at 2 and three digits
                // after it, so delete(5, 6) leaves "12.34". The edit fires the watcher again,
                // which then returns unchanged because only two decimals remain.
                s.delete(posDot+3, posDot+4);
            }
        }
    };
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // One listener serves the category row, the add-picture button, the title-bar back and
            // save buttons and the instructions link, told apart by identity or id.
            if(v==ptTypeRl){
                Intent it = new Intent(mContext, ProductTypeSelectAct.class);
                it.putExtra("fromClass", ProductEditAct.class.getName());
                ProductEditAct.this.startActivityForResult(it,PHOTO_REQUEST_GALLERY);
            }else if(v==mAddPicIv){
                popupWindow.showAtLocation(v, Gravity.BOTTOM,0, 0);
            }else if(v.getId()==R.id.title_left_btn){
                // Back leaves at once on an empty form and asks for confirmation if anything was
                // entered.
                if(checkIsInputed()){
                    alertQuitEdit();
                }else{
                    finish();
                }
            }else if(v==rightTv){
                // checkRequiredInfo returns -1 when the form is complete; otherwise it returns the
                // string id of the first missing or invalid field to show in a dialog.
                int resId = checkRequiredInfo();
                if(resId<0){
                    submit();
                }else{
                    alertRequiredInfo(resId);
                }
            }else if(v==managemtnInstructionTv){
                SqcManagementInstructionAct.start(mContext,true);
            }
        }
        
    };
    
    /**
     * Price in cents (yuan times 100), computed by checkRequiredInfo and rounded when sent.
     */
    float numFloat = 0;
    private OnClickListener mOnClickListener1 = new OnClickListener(){

        @Override
        public void onClick(View v) {
            // Single selection: every age tag is reset to the unselected style, then only the
            // tapped one is highlighted and kept as the single entry of tvList.
            for(TextView tv:tvList){
                tv.setTextColor(getResources().getColor(R.color.text_default));
                tv.setBackgroundResource(R.drawable.product_age_tv_shape_selector);
            }
            TextView mtv = (TextView) v;
            mtv.setTextColor(getResources().getColor(R.color.common_bg_white_color));
            mtv.setBackgroundResource(R.drawable.product_age_tv_pressed_shape);
            tvList.clear();
            tvList.add(mtv);
        }
        
    };
    
    private void alertQuitEdit() {
        final AlertDialog alert = new AlertDialog.Builder(mContext).create();
        // show() is called before the custom layout is placed on the dialog window, so that layout
        // is the one displayed; both buttons dismiss the dialog, and "yes" also finishes the
        // activity.
        alert.show();
        alert.setCancelable(false);
        alert.getWindow().setContentView(R.layout.prompt_dialog);
        ((TextView)alert.getWindow().findViewById(R.id.content_tv)).setText("是否退出发布？");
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
                finish();
            }
        });
    }
    
    private void alertChecking() {
        // Shown after a successful save; its only button opens FleaMarketAct, and the dialog
        // cannot be cancelled by back or an outside touch.
        final AlertDialog alert = new AlertDialog.Builder(mContext).create();
        alert.show();
        alert.setCancelable(false);
        alert.getWindow().setContentView(R.layout.prompt_dialog_checking);
        alert.getWindow().findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                FleaMarketAct.start(mContext);
            }
        });
    }
    
    /**
     * resId is a string resource returned by checkRequiredInfo, shown in a dialog that can only be
     * closed with its OK button.
     */
    private void alertRequiredInfo(int resId) {
        final AlertDialog alert = new AlertDialog.Builder(mContext).create();
        alert.show();
        alert.setCancelable(false);
        alert.getWindow().setContentView(R.layout.prompt_dialog_required);
        TextView contentTv = (TextView) alert.getWindow().findViewById(R.id.content_tv);
        contentTv.setText(resId);
        alert.getWindow().findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }
    
    /**
     * Only uploads the photos; the form itself is posted later by mUploadImageListener.onSuccess
     * once URLs are available, so checkRequiredInfo must already have filled numFloat, recency and
     * isExchange.
     */
    private void submit() {
        imageUploadRequest.postImages();
    }
    
    private String imgUrls = "";
    
    /**
     * Posts the item form to the save endpoint through the shared HttpUtil client, with a progress
     * dialog from onStart until onFinish.
     */
    private void requestSaveItem(String imgUrls) {
        Log.e(TAG, "requestSaveItem()");
        RequestParams params = new RequestParams();
        params.add("title", ptNameEt.getText().toString());
        params.add("descr", ptDescriptionTv.getText().toString());
        params.add("phone", phoneEt.getText().toString());
        // Sent as whole cents: an entry of "12.5" gives numFloat 1250.0 and "1250".
        params.add("price", String.valueOf(Math.round(numFloat)));//价格，单位为分
        params.add("recency", recency);//折旧
        // The exchange text is sent only if the exchange panel was visible when the form was last
        // validated.
        if(isExchange){
            params.add("equals", ptExchangeEt.getText().toString());//交换要求
        }
        params.add("imgs", imgUrls);
        params.add("tags", ptTypeTv.getText().toString());
        // The stored "_xsrf" preference value is sent with the form; null is passed as the default
        // when it is not stored.
        params.add("_xsrf", PreferenceUtils.getPrefString(mContext,"_xsrf",null));
        Log.e(TAG, "params tags:"+ptTypeTv.getText().toString());
        HttpUtil.getInstance().post(mContext, "https://api.fleamarket.example/item/save", params, new AsyncHttpResponseHandler() {
            @Override
            public Header[] getRequestHeaders() {
                Header[] header = super.getRequestHeaders();
                Log.e(TAG,"header:"+Arrays.toString(header).toString());
                return header;
            };
            @Override
            public void onStart() {
                showProgressDialog("提交中...");
            }

            @Override
            public void onSuccess(int code, Header[] headers, byte[] bytes) {
                // Only an HTTP 200 whose body parses into ItemSaveRes opens the review dialog;
                // other cases are only logged.
                if(code==200){
                    String result = new String(bytes);
                    Log.e(TAG, "result:"+result);
                    ItemSaveRes itemSaveRes = JsonUtilsParser.fromJson(result, ItemSaveRes.class);
                    if(itemSaveRes!=null){
                        Log.e(TAG, itemSaveRes.toString());
                        ProductEditAct.this.alertChecking();
                    }else{
                        Log.e(TAG, "保存商品失败");
                    }
                }else{
                    Log.e(TAG, "onSuccess code:"+code);
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] responseBody,
                    Throwable throwable) {
                dissProgressDialog();
                // Only failures whose message contains "timed out" get a toast; the progress
                // dialog is closed in every case.
                if(throwable.getMessage()!=null && throwable.getMessage().indexOf("timed out")>-1){
                    Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                dissProgressDialog();
            }
        });
    }

    /**
     * Checks fields in screen order (pictures, category, name, description, price, exchange,
     * phone) and stops at the first failure, marking that label or hint red and clearing earlier
     * marks to black. It also sets numFloat, isExchange and recency as side effects, so it must
     * run before submit.
     */
    private int checkRequiredInfo(){
        // A visible hint means the strip has two or fewer children, which counts as no pictures;
        // the hint text is switched to the missing-picture prompt.
        if(selectPicHintTv.getVisibility()==View.VISIBLE){
            selectPicHintTv.setText(R.string.product_prompt_pic_null);
            selectPicHintTv.setTextColor(Color.RED);
            return R.string.product_picture_required;
        }else{
            selectPicHintTv.setText(R.string.say_select_pic_hint);
            selectPicHintTv.setTextColor(Color.BLACK);
        }
        // The category counts as empty when blank or when it still shows the product_null
        // placeholder string.
        if((TextUtils.isEmpty(ptTypeTv.getText().toString()))||ptTypeTv.getText().equals(getResources().getString(R.string.product_null))){
            productTypeTitleTv.setTextColor(Color.RED);
            return R.string.product_type_required;
        }else{
            productTypeTitleTv.setTextColor(Color.BLACK);
        }
        if(TextUtils.isEmpty(ptNameEt.getText().toString())){
            ptNameEt.setHintTextColor(Color.RED);
            return R.string.product_name_required;
        }else{
            ptNameEt.setHintTextColor(Color.BLACK);
        }
        
        if(TextUtils.isEmpty(ptDescriptionTv.getText().toString())){
            ptDescriptionTv.setHintTextColor(Color.RED);
            return R.string.product_desc_required;
        }else{
            ptDescriptionTv.setHintTextColor(Color.BLACK);
        }
        String price = priceEt.getText().toString();
        if(TextUtils.isEmpty(price)){
            priceTitleTv.setTextColor(Color.RED);
            return R.string.product_price_required;
        }else{
            priceTitleTv.setTextColor(Color.BLACK);
        }
        // Any unparsable text, such as a lone ".", returns the format-error message; numFloat
        // keeps the yuan value times 100.
        try {
            numFloat = Float.parseFloat(price)*100;
        } catch (Exception e) {
            return R.string.product_price_format_error;
        }
        // Rejects amounts below one cent, e.g. "0" or "0.00" gives 0.0.
        if(numFloat<1.0){
            return R.string.product_price_format_min_error;
        }
        // isExchange follows the panel's visibility and is updated even if later checks fail.
        if(ptExchangeInfoLl.getVisibility()==View.VISIBLE){
            isExchange = true;
            if(TextUtils.isEmpty(ptExchangeEt.getText().toString())){
                ptExchangeEt.setHintTextColor(Color.RED);
                return R.string.product_exchange_info_required;
            }else{
                ptExchangeEt.setHintTextColor(Color.BLACK);
            }
        }else{
            isExchange = false;
        }
        if(TextUtils.isEmpty(phoneEt.getText().toString())){
            phoneTitleTv.setTextColor(Color.RED);
            return R.string.common_phone_required;
        }else{
            phoneTitleTv.setTextColor(Color.BLACK);
        }
        // After the empty check, CommonUtils.isPhone decides whether the phone text is a valid
        // number.
        if(!com.alvolix.hamlet.util.CommonUtils.isPhone(phoneEt.getText().toString())){
            phoneTitleTv.setTextColor(Color.RED);
            return R.string.common_phone_format_error;
        }else{
            phoneTitleTv.setTextColor(Color.BLACK);
        }
        // The selected age tag's id becomes recency, e.g. tapping the tag with id 8 gives "8".
        if(tvList==null){
            recency = "10";
        }else{
            recency = String.valueOf(tvList.get(0).getId());
        }
        return -1;
    }
    
    /**
     * Mirrors checkRequiredInfo but asks whether anything differs from a fresh form; it returns
     * true at the first non-default field, including pictures, exchange text shown in the panel,
     * and a purchase-age tag other than 10.
     */
    private boolean checkIsInputed(){
        boolean isInputed = false;
        if(selectPicHintTv.getVisibility()==View.GONE){
            isInputed = true;
            Log.e(TAG, "图片输入");
            return isInputed;
        }
        if((!TextUtils.isEmpty(ptTypeTv.getText().toString()))&&!ptTypeTv.getText().equals(getResources().getString(R.string.product_null))){
            Log.e(TAG, "类型输入");
            return true;
        }
        if(!TextUtils.isEmpty(ptNameEt.getText().toString())){
            Log.e(TAG, "产品名称输入");
            return true;
        }
        if(!TextUtils.isEmpty(ptDescriptionTv.getText().toString())){
            Log.e(TAG, "产品描述输入");
            return true;
        }
        String price = priceEt.getText().toString();
        if(!TextUtils.isEmpty(price)){
            Log.e(TAG, "价格输入");
            return true;
        }
        if(ptExchangeInfoLl.getVisibility()==View.VISIBLE){
            if(!TextUtils.isEmpty(ptExchangeEt.getText().toString())){
                Log.e(TAG, "交换输入");
                return true;
            }
        }
        if(!TextUtils.isEmpty(phoneEt.getText().toString())){
            Log.e(TAG, "手机输入");
            return true;
        }
        // tvList always holds the selected tag; any id other than the preselected 10 counts as
        // input.
        if(!String.valueOf(tvList.get(0).getId()).equals("10")){
            Log.e(TAG, "折旧输入");
            return true;
        }
        return isInputed;
    }
    
    /**
     * Uploads one image stream as a multipart "file" field with the _xsrf token, and on success
     * adds a thumbnail for the URL the server returns.
     */
    private void postImg(InputStream is){
        RequestParams params = new RequestParams();
        params.add("_xsrf", PreferenceUtils.getPrefString(mContext,"_xsrf",null));
        params.put("file", is, "multipart/form-data");
        HttpUtil.getInstance().post(mContext, "https://api.fleamarket.example/util/upload", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.e(TAG, "postImg onSuccess");
                // A non-empty error message from the response is shown as a toast and no thumbnail
                // is added.
                if(i==200){
                    BaseBean baseBean = JsonUtilsParser.fromJson((new String(bytes)), BaseBean.class);
                    if(!StringUtils.isEmpty(baseBean.getmErrMsg())){
                        T.showShort(mContext, baseBean.getmErrMsg());
                    }else{
                        String url = baseBean.getmUrl();
                        
                        ImageView newImageView = addImageView();
                        ImageLoader.getInstance().displayImage(url, newImageView,Constants.image_display_options);
                        newImageView.setContentDescription(url);
                        newImageView.setOnClickListener(mOnClickListener2);
                        if (picIvList == null) {
                            picIvList = new ArrayList<ImageView>();
                        }
                        if (!picIvList.contains(newImageView)) {
                            picIvList.add(newImageView);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,
                    Throwable throwable) {
                dissProgressDialog();
                Log.e(TAG, "postImg onFailure");
                if(throwable.getMessage()!=null && throwable.getMessage().indexOf("timed out")>-1){
                    Toast.makeText(mContext, "网络超时,上传图片失败", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext, "上传图片失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                dissProgressDialog();
            }
        });
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from the photo picker, camera, crop screen and zoom viewer; the first
        // three are chosen by request code, the last by result code.
        if( requestCode == PHOTO_REQUEST_GALLERY){
            if(data != null && data.getExtras() != null){
                List<PhotoModel> list = (List<PhotoModel>)data.getExtras().getSerializable("photos");
                for(PhotoModel model : list){
                    Log.e(TAG, model.toString());
                }
                // The picked models are added to the upload list before display, so the upload
                // count used by the gallery button includes them.
                imageUploadRequest.addList(list);
                if(list.isEmpty()){
                    Log.e(TAG, "图片没有选择或者返回为空");
                }else{
                    for(PhotoModel model : list) {
                        displayImageViewFromFilepath("file://"+model.getOriginalPath());
                    }
                }
            }
        }else if (requestCode == PHOTO_REQUEST_CAREMA) {// 拍照
            if (resultCode != RESULT_OK) {
                return;
            }
            if (StorageUtils.hasSdcard()) {
                String filePath = tempFile.getAbsolutePath();
                Log.e(TAG, "filePath:"+filePath);
                imageUploadRequest.addModel(new PhotoModel(filePath));
                displayImageViewFromFilepath("file://"+filePath);
                // Restores the plus icon on the add button after a capture.
                mAddPicIv.setImageDrawable(getResources().getDrawable(R.drawable.add_pic_plus));
            } else {
                T.showShort(mContext, "未找到存储卡，无法存储照片！");
            }
        }else if (requestCode == PHOTO_REQUEST_CUT) {// 图片裁剪
            if (data != null) {
                // The crop screen returns its bitmap in the "data" extra (requested through
                // return-data); it is uploaded right away, and the camera file is deleted
                // afterwards whether or not data came back.
                Bitmap bitmap = data.getParcelableExtra("data");
                postImg(ImageUtil.Bitmap2InputStream(bitmap));
            }
            try {
                if(tempFile!=null){
                    tempFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(resultCode == REQUEST_CODE_ZOOMOUT){
            Log.e(TAG, "SELECTED_PIC_RESULT_CODE 1");
            if(data!=null){
                String isSelected = data.getStringExtra("selected");
                Log.e(TAG, "SELECTED_PIC_RESULT_CODE 1.1 isselected:"+isSelected);
                if(isSelected.equals("0")){
                    Log.e(TAG, "SELECTED_PIC_RESULT_CODE 1.2");
                    String imgUrl = data.getStringExtra("imgUrl");
                    if(!TextUtils.isEmpty(imgUrl)){
                        Log.e(TAG, "SELECTED_PIC_RESULT_CODE 1.3");
                        imageViewRemove(imgUrl);
                    }
                }
            }
        }
    }
    
    /**
     * 在图片中删除ImageView
     * @param filePath
     */
    private void imageViewRemove(String filePath) {
        // Removes the first strip child whose content description matches, then drops the image
        // from the upload list, recounts the hint and add button, and removes it from picIvList.
        if(filePath!=null){
            int len = ll_pics_add.getChildCount();
            Log.e(TAG, "imageViewRemove len:"+len);
            for(int i=0;i<len;i++){
                View v = ll_pics_add.getChildAt(i);
                if(v.getContentDescription()!=null){
                    if(v.getContentDescription().equals(filePath)){
                        System.out.println("view is remove url:"+filePath);
                        ll_pics_add.removeView(v);
                        break;
                    }
                }
            }
            imageUploadRequest.removeByFilepath(filePath);
            changePicHint();
            removePicFromList(filePath);
        }
    }
    
    private void removePicFromList(String url) {
        // Stops right after removing, since continuing the for-each loop over a modified ArrayList
        // would throw ConcurrentModificationException.
        for(ImageView iv:picIvList){
            String mUrl = iv.getContentDescription().toString();
            if(url.equals(mUrl)){
                picIvList.remove(iv);
                break;
            }
        }
    }
    
    /**
     * Requests a 1:1 crop scaled to 250x250 JPEG with face detection off; the result is handled in
     * the PHOTO_REQUEST_CUT branch.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    
    /**
     * Opens the screen with no category preset.
     */
    public static void start(Context context){
        Intent i = new Intent(context, ProductEditAct.class);
        context.startActivity(i);
    }
    
    /**
     * Opens the screen with the given category shown in the type field.
     */
    public static void startAsType(Context context, String type){
        Intent i = new Intent(context, ProductEditAct.class);
        i.putExtra("type", type);
        context.startActivity(i);
    }
    
    /**
     * Holds exactly one entry, the currently selected age tag; initView adds the default and each
     * tap replaces it.
     */
    private ArrayList<TextView> tvList = new ArrayList<TextView>();
    private OnClickListener mOnClickListener2 = new OnClickListener(){

        @Override
        public void onClick(View v) {
            // Passes the thumbnail's URI to the zoom viewer with REQUEST_CODE_ZOOMOUT; the viewer
            // can return it for removal.
            PhotoSingleZoomoutAct.start(ProductEditAct.this,REQUEST_CODE_ZOOMOUT,v.getContentDescription().toString());
        }
        
    };

    @Override
    protected void onNewIntent(Intent intent) {
        if(intent!=null){
            String type = intent.getStringExtra("type");
            ptTypeTv.setText(type);
        }
    }
    
}
