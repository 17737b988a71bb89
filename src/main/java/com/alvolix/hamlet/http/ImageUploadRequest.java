/*
 * Keeps a list of photo entries, or one entry, and sends local photos to a fixed upload endpoint,
 * storing each returned server URL on its entry. postImages or postImage fill a shared
 * XsrfRequestParams with a reduced bitmap and post it through the shared HttpUtil client. The
 * response handler parses a BaseBean, passes each URL to mRequestListener and, once finishUpload
 * finds no local photo without a URL, dismisses the progress dialog and calls
 * mUploadImageListener.onSuccess. Entries marked as from network count as already present, so
 * uploads and URL joining skip them, while the list helpers let a screen compare its current
 * photos with startCount.
 */
package com.alvolix.hamlet.http;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.bean.base.BaseBean;
import com.alvolix.hamlet.ui.BaseAct;
import com.alvolix.hamlet.util.ImageUtil;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

/**
 * 图片上传请求，包括上传的图片数据
 */
public class ImageUploadRequest {

    private static final String TAG = "ImageUploadRequest";
    /**
     * Supplies the context for the params and the toasts, and shows or dismisses the progress
     * dialog around uploads.
     */
    private BaseAct baseAct;
    /**
     * Set only by the list constructor; after the single-photo constructor it stays null, and
     * getImagesCount is the only list method that checks for that.
     */
    private List<PhotoModel> mPhotosList;
    /**
     * Created on the first upload and then kept, so every upload from one instance posts the same
     * params object.
     */
    private RequestParams params;
    private RequestListener mRequestListener;
    private UploadImagesListener mUploadImageListener;

    private int startCount;//初始上传的个数
    /**
     * Set only by the single-photo constructor and read only by postImage().
     */
    private PhotoModel mPhotoModel;

    /**
     * 图片上传监听
     */
    public interface UploadImagesListener {
        /**
         * 所有图片上传完毕
         */
        public void onSuccess();

        /**
         * 有上传失败
         */
        public void onFailure();
    }

    /**
     * 上传图片监听
     */
    public interface RequestListener {
        /**
         * @param url 成功url
         */
        public void onSuccess(String url);
    }

    public ImageUploadRequest(BaseAct act, List<PhotoModel> photosList) {
        mPhotosList = photosList;
        baseAct = act;
    }

    public ImageUploadRequest(BaseAct act, PhotoModel photoModel) {
        mPhotoModel = photoModel;
        baseAct = act;
    }

    /**
     * 同时上传图片集合
     */
    public void postImages() {

        // Starts one asynchronous request per pending photo without waiting; the lock on the list
        // covers only the loop that launches them, not the responses.
        Log.e(TAG, "photos size" + mPhotosList.size());
        synchronized (mPhotosList) {
            Log.e(TAG, "postImages1");
            for (PhotoModel photoModel : mPhotosList) {
                Log.e(TAG, "postImages2");
                // 新的图片上传
                if (photoModel.isFromNetwork() || !TextUtils.isEmpty(photoModel.getUrl())) {
                    // Skipping photos that already hold a URL means a second call resends only
                    // photos whose earlier upload recorded no URL.
                    continue;
                }
                postImage(photoModel);
            }
        }
    }

    //List中的图片是否全部来自网络
    public boolean isALlFromNetwork() {
        // An empty list counts as all from network and returns true.
        for (PhotoModel photoModel : mPhotosList) {
            Log.e(TAG, "isALlUploaded");
            if (photoModel.isFromNetwork() == false) {
                return false;
            }
        }
        return true;
    }

    //判断是否所有图片都上传成功
    public boolean finishUpload() {
        Log.e(TAG, "finishUpload");
        // Returns false at the first local photo without a URL; local photos with a URL and
        // network photos both count as done, and an empty list returns true.
        synchronized (mPhotosList) {
            Log.e(TAG, "finishUpload1");
            for (PhotoModel photoModel : mPhotosList) {
                // 新的图片上传
                if (!photoModel.isFromNetwork() && TextUtils.isEmpty(photoModel.getUrl())) {
                    Log.e(TAG, "没有上传成功：" + photoModel.toString());
                    return false;
                } else if (!photoModel.isFromNetwork() && !TextUtils.isEmpty(photoModel.getUrl())) {
                    Log.e(TAG, "已经上传的：" + photoModel.toString());
                } else {
                    Log.e(TAG, "原来的：" + photoModel.toString());
                }

            }
            return true;
        }
    }

    public void addList(List<PhotoModel> list) {
        // Unlike add and addByUrl, addList and addModel append without any duplicate check.
        mPhotosList.addAll(list);
    }

    public void addModel(PhotoModel photoModel) {
        mPhotosList.add(photoModel);
    }

    /**
     * 上传单张图片
     */
    public void postImage() {
        if (mPhotoModel == null) {
            // Only usable after the single-photo constructor; with the list constructor
            // mPhotoModel is null and this throws.
            throw new NullPointerException("PhotoModel field is null Pointer");
        }
        postImage(mPhotoModel);
    }

    /**
     * 请求上传
     * @param photoModel 上传对象
     */
    private void requestUpload(final PhotoModel photoModel) {
        if (params == null) {
            params = new XsrfRequestParams(baseAct);
        }
        // The file part holds ImageUtil.getSmallBitmap's result for the original path rather than
        // the file as stored.
        params.put("file", ImageUtil.getSmallBitmap(photoModel.getOriginalPath()), "multipart/form-data");
        HttpUtil.getInstance().post(baseAct, "https://api.app.example/util/upload", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        Log.e("ImageUploadRequest", "requestUpload onstart");
                        // Every request shows the dialog when it starts, but it is dismissed only
                        // on a failure or when the last pending photo completes.
                        baseAct.showProgressDialog("上传图片中...");
                    }

                    @Override
                    public void onFinish() {
                        Log.e("ImageUploadRequest", "requestUpload onFinish");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.e(TAG, "onFailure");
                        // Each failed request calls the upload listener's onFailure; the other
                        // requests keep running unless the error message mentions a time-out.
                        baseAct.dissProgressDialog();
                        if (mUploadImageListener != null) {
                            mUploadImageListener.onFailure();
                        }
                        Log.e(TAG, "异常：上传图片失败" + statusCode
                                + error.getMessage());
                        if (error.getMessage() != null && error.getMessage().indexOf("timed out") > -1) {
                            Toast.makeText(baseAct, "网络超时，上传图片失败", Toast.LENGTH_SHORT).show();
                            // cancelAllRequests acts on the shared HttpUtil client, so it stops
                            // every request on that client, not only uploads from this instance.
                            cancelAllUploadRequest();
                        } else {
                            Toast.makeText(baseAct, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] bytes) {
                        Log.e(TAG, "onSuccess");

                        // A 200 response can still carry an error: a non-empty error code in the
                        // parsed BaseBean takes the failure path. Any other status reaching
                        // onSuccess is only logged, so the dialog stays up and no listener is
                        // called.
                        if (statusCode == 200) {
                            BaseBean baseBean = JsonUtilsParser.fromJson(new String(bytes), BaseBean.class);
                            if (!TextUtils.isEmpty(baseBean.getmErrCode())) {
                                baseAct.dissProgressDialog();
                                if (mUploadImageListener != null) {
                                    mUploadImageListener.onFailure();
                                }
                                Toast.makeText(baseAct, baseBean.getmErrMsg(), Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Log.e(TAG, "图片上传成功:" + baseBean.getmUrl());
                                if (mRequestListener != null) {
                                    mRequestListener.onSuccess(baseBean.getmUrl());
                                }
                                if (photoModel != null) {
                                    // The URL is stored before finishUpload runs so that this
                                    // photo already counts as uploaded in that check.
                                    photoModel.setUrl(baseBean.getmUrl());
                                }
                                // Only the response that completes the last pending photo triggers
                                // onSuccess; with no upload listener set, a successful upload
                                // never dismisses the dialog here.
                                if (mUploadImageListener != null && finishUpload()) {
                                    baseAct.dissProgressDialog();
                                    Log.e(TAG, "所有图片上传成功");
                                    mUploadImageListener.onSuccess();
                                }
                            }
                        } else {
                            Log.e(TAG, "异常：上传图片状态" + statusCode);
                        }

                    }
                });
    }

    /**
     * 清理数据
     */
    public void clear() {
        // Clearing only cancels requests; the photo list and stored URLs stay as they are.
        cancelAllUploadRequest();
    }

    /**
     * 取消所有图片上传
     */
    public void cancelAllUploadRequest() {
        HttpUtil.getInstance().getClient().cancelAllRequests(true);
    }

    /**
     * 上传图片
     * @param photoModel 上传图片对象
     */
    public void postImage(final PhotoModel photoModel) {
        if (params == null) {
            params = new XsrfRequestParams(baseAct);
        }
        params.put("file", ImageUtil.getSmallBitmap(photoModel.getOriginalPath()), "multipart/form-data");
        requestUpload(photoModel);
    }

    public RequestListener getRequestListener() {
        return mRequestListener;
    }


    /**
     * 添加图片
     * @param filepath 文件路径
     */
    public void add(String filepath) {
        //不存在
        if (contain(filepath) == null) {
            // Duplicates are judged by original path alone, through contain.
            mPhotosList.add(new PhotoModel(filepath));
        }
    }

    /**
     * 添加图片
     * @param url 图片服务器地址
     */
    public void addByUrl(String url) {
        //不存在
        if (containByUrl(url) == null) {
            PhotoModel photoModel = new PhotoModel();
            photoModel.setUrl(url);
            // Entries added this way have a URL but are not marked from network, so postImages
            // skips them, finishUpload accepts them, getImagesUrls includes their URL and
            // hasChanged reports a change.
            mPhotosList.add(photoModel);
        }
    }


    /**
     * 已经上传的图片地址
     * @param url 图片服务器地址
     */
    public void addFromNetworkByUrl(String url) {
        //已存在
        if (containByUrl(url) != null) {
            Log.e(TAG, "addUploadedByUrl");
        } else {
            PhotoModel photoModel = new PhotoModel();
            photoModel.setUrl(url);
            // Marking the entry from network keeps it out of uploads and out of getImagesUrls, and
            // lets isALlFromNetwork stay true.
            photoModel.setFromNetwork(true);
            Log.e(TAG, "addUploadedByUrl " + photoModel.toString());
            mPhotosList.add(photoModel);
            Log.e(TAG, "addUploadedByUrl size" + mPhotosList.size());
        }
    }

    /**
     * 根据文件路径判断是否存在此图片
     * @param filepath 文件路径
     * @return 存在时返回该图片，否则null
     */
    public PhotoModel contain(String filepath) {
        for (PhotoModel photoModel : mPhotosList) {
            // Returns the first match only, calling equals on each stored path, so the argument
            // must match exactly.
            if (photoModel.getOriginalPath().equals(filepath)) {
                return photoModel;
            }
        }
        return null;
    }


    /**
     * 根据图片地址判断是否存在此图片
     * @param url 服务器图片资源
     * @return 存在时返回该图片，否则null
     */
    public PhotoModel containByUrl(String url) {
        for (PhotoModel photoModel : mPhotosList) {
            // Returns the first entry whose stored URL equals the argument exactly, calling equals
            // on each stored URL.
            if (photoModel.getUrl().equals(url)) {
                return photoModel;
            }
        }
        return null;
    }

    /**
     * 移除图片
     * @param filepath 图片路径
     * @return 移除的个数
     */
    public int removeByFilepath(String filepath) {
        Iterator<PhotoModel> iter = mPhotosList.iterator();
        int cout = 0;
        while (iter.hasNext()) {
            PhotoModel photoModel = iter.next();
            if (("file://" + photoModel.getOriginalPath()).equals(filepath)) {
                iter.remove();
                cout = cout + 1;
            }
        }
        return cout;
    }

    /**
     * 移除图片
     * @param url 图片路径
     * @return null
     */
    public PhotoModel removeByUrl(String url) {
        Log.e(TAG, "移除之前size：" + mPhotosList.size());
        Iterator<PhotoModel> iter = mPhotosList.iterator();
        while (iter.hasNext()) {
            PhotoModel photoModel = iter.next();
            // Every entry with an equal URL is removed, and the method returns null whatever it
            // removed.
            if (photoModel.getUrl().equals(url)) {
                iter.remove();
            }
        }
        Log.e(TAG, "移除之后size：" + mPhotosList.size());
        return null;
    }

    /**
     * 请求参数url
     */
    public String getImagesUrls() {
        String imgUrls = "";
        if (mPhotosList.isEmpty()) {
            return imgUrls;
        }
        int i = 0;
        // i counts every entry, network ones included, so the last-entry test below compares
        // against the full list size. Example: local b, local c gives b, then c with a break,
        // returning b,c.
        for (PhotoModel photoModel : mPhotosList) {
            i = i + 1;
            // 已经上传的
            if (photoModel.isFromNetwork()) {
                continue;
            }

            // 新上传的
            if (i == mPhotosList.size()) {
                Log.e(TAG, "getImagesUrls 最后一个图片");
                if (TextUtils.isEmpty(photoModel.getUrl())) {
                    Log.e(TAG, "异常：最后一个图片url为空");
                } else {
                    imgUrls = imgUrls + photoModel.getUrl();
                    break;
                }

            }
            if (TextUtils.isEmpty(photoModel.getUrl())) {
                Log.e(TAG, "异常：图片url为空");
                continue;
            }
            imgUrls = imgUrls + photoModel.getUrl() + ",";

        }

        // Needed whenever the last entry was skipped, e.g. local b, local c, then a network photo
        // gives b,c, which is trimmed to b,c.
        if (imgUrls.endsWith(",")) {
            imgUrls = imgUrls.substring(0, imgUrls.length() - 1);
        }
        return imgUrls;
    }

    /**
     * 数据是否改变,初始上传数据个数和现在上传的个数不一致，或者有不是来自网络的图片
     * @return true 改变,false 没有改变
     */
    public boolean hasChanged() {
        // startCount is 0 until setStartCount is called, so any non-empty list counts as changed
        // before then. Example: startCount 2 with two network photos gives false; adding one local
        // photo gives true on both tests.
        if (startCount != mPhotosList.size()) {
            return  true;
        } else if(!isALlFromNetwork()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否删除了初始图片列表
     * @return true 删除, false 没有删除
     */
    public boolean isDelStartImages() {
        // Example: startCount 3 with two network photos left gives true; if any remaining photo is
        // local it gives false even though the count dropped.
        if (mPhotosList.size() < startCount && isALlFromNetwork()) {
            return true;
        } else {
            return false;
        }
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public int getImagesCount() {
        if (mPhotosList == null) {
            return 0;
        }
        return mPhotosList.size();
    }

    public List<PhotoModel> getPhotosList() {
        return mPhotosList;
    }

    public void setRequestListener(RequestListener requestListener) {
        mRequestListener = requestListener;
    }

    public UploadImagesListener getUploadImageListener() {
        return mUploadImageListener;
    }

    public void setUploadImageListener(UploadImagesListener uploadImageListener) {
        mUploadImageListener = uploadImageListener;
    }


}
