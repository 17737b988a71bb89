/*
 * Shows device photos in a grid with a slide-up album panel, lets the user check photos up to a
 * limit, and passes the selection to a preview screen or back to the caller. onCreate reads the
 * already-selected list and the limit from the arguments. initData builds the adapters and asks
 * PhotoSelectorDomain for recent photos and albums, and initView then binds those adapters, so
 * initData must run first. Photo sets from any album arrive through one listener that re-checks
 * photos already in selectedPhotoModels. Every check change updates that list and the counter on
 * the OK button.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.model.AlbumModel;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.photoselector.AnimationUtil;
import com.alvolix.hamlet.photoselector.CommonUtils;
import com.alvolix.hamlet.photoselector.ImageLoaderUtils;
import com.alvolix.hamlet.photoselector.PhotoItem;
import com.alvolix.hamlet.photoselector.PhotoSelectorDomain;
import com.alvolix.hamlet.ui.adapter.AlbumAdapter;
import com.alvolix.hamlet.ui.adapter.PhotoSelectorAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorFragment extends BaseFragment implements PhotoItem.OnItemClickListener,
        PhotoItem.OnPhotoItemCheckedListener, AdapterView.OnItemClickListener
{

    /**
     * 请求相册
     */
    public static final int REQUEST_PHOTO = 0;
    /**
     * 请求相机
     */
    private static final int REQUEST_CAMERA = 1;

    public static final int SINGLE_IMAGE = 1;

    public static final String KEY_MAX = "key_max";

    /**
     * 传递过来已选择的图片
     */
    public static final String KEY_PHOTOS = "photos";

    /**
     * Holds the localized name of the recent-photos pseudo album and is set in initView. Album
     * picks and photo clicks compare the album label against it, so it stays null until a view has
     * been created.
     */
    public static String RECCENT_PHOTO = null;

    /**
     * 返回键
     */
    private ImageView backBtn;

    private TextView tvTitle;
    /**
     * 完成键
     */
    private TextView btnOk;
    /**
     * 选择相册
     */
    private TextView tvAlbum;
    /**
     * 预览键
     */
    private TextView tvPreview;

    private RelativeLayout layoutAlbum;
    /**
     * 展示照片
     */
    private GridView gvPhotos;
    /**
     * 展示相册
     */
    private ListView lvAblum;

    /**
     * Starts empty; reccentListener replaces its contents whenever a photo set loads.
     */
    private PhotoSelectorAdapter photoAdapter;

    /**
     * Starts empty and is filled by albumListener; its items carry the check flag that marks the
     * album now shown.
     */
    private AlbumAdapter albumAdapter;

    /**
     * 保持已选择图片地址
     */
    private ArrayList<PhotoModel> selectedPhotoModels;

    /**
     * PhotoSelector 数据的Domain对象
     */
    private PhotoSelectorDomain photoSelectorDomain;

    /**
     * 最多选取图片的个数
     */
    private int max_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without the KEY_PHOTOS list, only an error is logged. max_image is
        // read only when the list exists, and otherwise stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedPhotoModels = (ArrayList<PhotoModel>) bundle.getSerializable(KEY_PHOTOS);
            if (selectedPhotoModels == null) {
                logger.error("异常：selectedPhotoModels参数为空");
            } else {
                max_image = bundle.getInt(KEY_MAX);
                if (max_image <= 0) {
                    logger.error("异常：max_image参数" + max_image);
                }
            }
        } else {
            logger.error("异常：Bundle参数为空");
        }

        // Initializes the shared image loader only if nothing has done so yet, before any grid is
        // built in onCreateView.
        if (ImageLoader.getInstance().isInited() == false) {
            ImageLoaderUtils.initImageLoader(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_selector, null);
        v.setOnTouchListener(onRootViewTouchListener);
        // initData must come before initView, because initView hands the adapters built there to
        // the grid and the album list.
        initData();
        initView(v);
        return v;
    }

    private void initView(View view) {
        RECCENT_PHOTO = getResources().getString(R.string.recent_photos);
        backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
        tvTitle = (TextView) view.findViewById(R.id.title_text);
        tvTitle.setText(R.string.photo_selector);

        gvPhotos = (GridView) view.findViewById(R.id.gv_photos_ar);
        gvPhotos.setAdapter(photoAdapter);
        lvAblum = (ListView) view.findViewById(R.id.lv_ablum_ar);
        lvAblum.setAdapter(albumAdapter);

        btnOk = (TextView) view.findViewById(R.id.title_right_tv);
        // Shows the counter from the start, e.g. the sure label followed by (0/9) when max_image
        // is 9; onCheckedChanged rewrites it in the same form.
        btnOk.setText(getString(R.string.sure) + "(0/" + max_image + ")");
        tvAlbum = (TextView) view.findViewById(R.id.tv_album_ar);
        tvPreview = (TextView) view.findViewById(R.id.tv_preview_ar);
        layoutAlbum = (RelativeLayout) view.findViewById(R.id.layout_album_ar);
        setWidgetListener();

    }

    private void setWidgetListener() {
        btnOk.setOnClickListener(onClick);
        tvAlbum.setOnClickListener(onClick);
        tvPreview.setOnClickListener(onClick);
        backBtn.setOnClickListener(onClick);

        // The grid gets a touch listener rather than a click one, so a touch while the album panel
        // is open only closes the panel (see mOnTouchListener).
        gvPhotos.setOnTouchListener(mOnTouchListener);
        lvAblum.setOnItemClickListener(this);
    }

    private void initData() {
        photoSelectorDomain = new PhotoSelectorDomain(getActivity());
        photoAdapter = new PhotoSelectorAdapter(getActivity(), new ArrayList<PhotoModel>(),
                CommonUtils.getWidthPixels(getActivity()), this, this);
        albumAdapter = new AlbumAdapter(getActivity(), new ArrayList<AlbumModel>());

        // Both loads report back through the listeners below: the recent set fills the grid and
        // the album list fills the panel.
        photoSelectorDomain.getReccent(reccentListener);
        photoSelectorDomain.updateAlbum(albumListener);
    }

    /**
     * 注册按钮有效事件
     */
    private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

        // Dispatches by view identity among the views that were given this listener.
        public void onViewClick(View v) {
            if (v == btnOk) {
                complete();
            } else if (v == tvAlbum) {
                album();
            } else if (v == tvPreview) {
                preview();
            } else if (v == backBtn) {
                popSelf();
            } else if (v == gvPhotos) {
                hideAlbum();
            }
        }
    };

    /**
     * Nothing happens while no photo is checked. Otherwise the fragment pops itself, then notifies
     * the finish listener with null as data, and only in that case drops its reference to the
     * selection.
     */
    private void complete() {

        if (!selectedPhotoModels.isEmpty()) {

            getActivity().getSupportFragmentManager().popBackStack();

            if (onFrgmFinishListener != null) {
                onFrgmFinishListener.onFrgmFinish(PhotoSelectorFragment.class, null);
                selectedPhotoModels = null;
            }
        }
    }

    private void album() {
        // The panel's visibility is the toggle's only state: GONE opens it, anything else closes
        // it.
        if (layoutAlbum.getVisibility() == View.GONE) {
            popAlbum();
        } else {
            hideAlbum();
        }
    }

    private void popAlbum() {
        layoutAlbum.setVisibility(View.VISIBLE);
        AnimationUtil animUtil = new AnimationUtil(getActivity(), R.anim.translate_up_current);
        animUtil.setLinearInterpolator();
        animUtil.startAnimation(layoutAlbum);
    }

    private void hideAlbum() {
        AnimationUtil animUtil = new AnimationUtil(getActivity(), R.anim.translate_down);
        animUtil.setLinearInterpolator();
        animUtil.startAnimation(layoutAlbum);
        // Visibility turns GONE right after the slide-down starts, so albumIsVisible reads false
        // at once and the next touch goes to the grid.
        layoutAlbum.setVisibility(View.GONE);
    }

    private boolean albumIsVisible() {
        return layoutAlbum.getVisibility() == View.VISIBLE;
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            // While the panel is open the touch is consumed (true) so it does not reach a grid
            // cell; false lets the grid handle it as usual.
            if (albumIsVisible()) {
                hideAlbum();
                return true;
            }
            return false;
        }
    };

    private void preview() {
        Bundle bundle = new Bundle();
        // The preview receives the live selection list under the same key the fragment itself was
        // given.
        bundle.putSerializable(KEY_PHOTOS, selectedPhotoModels);
        gotoFragmentByAdd(bundle, R.id.mainpage_ly, new PhotoPreviewFragment(),
                PhotoPreviewFragment.class.getName());
    }

    private void reset() {
        selectedPhotoModels.clear();
        btnOk.setText("(0)");
        tvPreview.setEnabled(false);
    }

    @Override
    public boolean onCheckedChanged(PhotoModel photoModel, CompoundButton buttonView,
                                    boolean isChecked) {
        boolean alreadyMost = false;
        if (isChecked) {
            // Rejects a check when one more photo would pass the limit. With max_image 3 and three
            // photos chosen, 3 < 4 holds, so the box is reported unchecked and a toast follows.
            // contains keeps the same photo from being added twice.
            if (max_image < selectedPhotoModels.size() + 1) {
                // 已经超过最大限制
                isChecked = false;
                alreadyMost = true;

            } else {
                if (!selectedPhotoModels.contains(photoModel)) {
                    selectedPhotoModels.add(photoModel);
                }
                tvPreview.setEnabled(true);
            }
        } else {
            selectedPhotoModels.remove(photoModel);
        }
        // Once the list is empty, preview is disabled and its label reset, whichever branch
        // emptied it.
        if (selectedPhotoModels.isEmpty()) {
            tvPreview.setEnabled(false);
            tvPreview.setText(getString(R.string.preview));
        }

        btnOk.setText(getString(R.string.sure) + "(" + selectedPhotoModels.size() + "/" + max_image + ")");

        // 在此提示最多只能选择
        if (alreadyMost) {
            Toast.makeText(getActivity(), "你最多只能选择" + max_image + "张图片", Toast.LENGTH_SHORT).show();
        }

        // Returns the check state settled on here, which differs from the request only when a
        // check was rejected.
        return isChecked;
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        // The grid has no camera cell, so its position is the photo's index in every album. The
        // album name goes along so the preview shows the same set.
        if (tvAlbum.getText().toString().equals(RECCENT_PHOTO)) {
            bundle.putInt("position", position);
        } else {
            bundle.putInt("position", position);
        }
        bundle.putString("album", tvAlbum.getText().toString());
        gotoFragmentByAdd(bundle, R.id.mainpage_ly, new PhotoPreviewFragment(), PhotoPreviewFragment.class.getName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumModel albumModel = (AlbumModel) parent.getItemAtPosition(position);
        // Only the tapped album keeps its check flag and every other item is cleared;
        // notifyDataSetChanged then redraws the marks.
        for (int i = 0; i < parent.getCount(); i++) {
            AlbumModel item = (AlbumModel) parent.getItemAtPosition(i);
            if (i == position) {
                item.setCheck(true);
            } else {
                item.setCheck(false);
            }
        }
        albumAdapter.notifyDataSetChanged();
        hideAlbum();
        tvAlbum.setText(albumModel.getName());

        // Both branches feed reccentListener, so the grid refreshes the same way for the recent
        // set and for a named album.
        if (albumModel.getName().equals(RECCENT_PHOTO)) {
            photoSelectorDomain.getReccent(reccentListener);
        } else {
            photoSelectorDomain.getAlbum(albumModel.getName(), reccentListener);
        }
    }

    /**
     * 更新照片
     */
    public interface OnLocalReccentListener {

        void onPhotoLoaded(List<PhotoModel> photoModels);
    }

    /**
     * 最近照片处理
     */
    private OnLocalReccentListener reccentListener = new OnLocalReccentListener() {

        public void onPhotoLoaded(List<PhotoModel> photoModels) {
            // contains relies on PhotoModel equality, so photos chosen in another album show as
            // checked again when their set reloads.
            for (PhotoModel pm : photoModels) {
                if (selectedPhotoModels.contains(pm)) {
                    pm.setChecked(true);
                }
            }
            photoAdapter.update(photoModels);
            // Scrolls back to the top because the grid now holds a different set.
            gvPhotos.smoothScrollToPosition(0);
        }
    };

    /**
     * 相册加载回调
     */
    public interface OnLocalAlbumListener {

        void onAlbumLoaded(List<AlbumModel> albumModels);
    }

    /**
     * 更新相册
     */
    private OnLocalAlbumListener albumListener = new OnLocalAlbumListener() {

        public void onAlbumLoaded(List<AlbumModel> albumModels) {
            albumAdapter.update(albumModels);
        }

    };

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
