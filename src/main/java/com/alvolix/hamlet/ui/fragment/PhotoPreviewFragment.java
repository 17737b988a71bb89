/*
 * Shows photos full screen in a ViewPager, with a "position/total" counter and a top bar that
 * slides away on tap. The list comes either directly from the "photos" argument or asynchronously
 * from PhotoSelectorDomain for an album name or the recent-photos constant. Loading calls back
 * onPhotoLoaded. current follows the selected page and feeds both the counter and the page
 * restored when data is bound. The back button pops the activity's fragment back stack.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.photoselector.AnimationUtil;
import com.alvolix.hamlet.photoselector.CommonUtils;
import com.alvolix.hamlet.photoselector.PhotoPreview;
import com.alvolix.hamlet.photoselector.PhotoSelectorDomain;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;

import java.util.List;

public class PhotoPreviewFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		PhotoSelectorFragment.OnLocalReccentListener {

	private RelativeLayout layoutTop;
	private ImageButton btnBack;
	private ViewPager mViewPager;
	private TextView tvPercent;

	/**
	 * True after the top bar has been slid up; each photo tap flips it and plays the opposite
	 * animation.
	 */
	protected boolean isUp;

	/**
	 * Zero-based page index; the counter displays it plus one.
	 */
	protected int current;
	protected List<PhotoModel> photos;

	private PhotoSelectorDomain photoSelectorDomain;

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == btnBack) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_photo_preview, null);
		initView(v);
		// Created before init because the album branch of init loads through it.
		photoSelectorDomain = new PhotoSelectorDomain(getActivity());
		init(getArguments());
		return v;
	}

	/**
	 * 初始化
	 * 
	 * @param bundle
	 */
	@SuppressWarnings("unchecked")
	protected void init(Bundle bundle) {
		// A missing bundle is only logged; the pager gets no adapter and stays empty.
		if (bundle == null) {
			logger.error("异常：extras参数为空");
		} else if (bundle.containsKey("photos")) {
			photos = (List<PhotoModel>) bundle.getSerializable("photos");
			// Only logged, binding still goes ahead. With a null list the counter is not touched
			// and the pager shows zero pages; with an empty list the counter reads "1/0".
			if (photos == null || photos.isEmpty()) {
				logger.error("异常：photos参数为空");
			}
			current = bundle.getInt("position", 0);
			updatePercent();
			bindData();
		} else if (bundle.containsKey("album")) {
			String album = bundle.getString("album");
			current = bundle.getInt("position");
			// The recent-photos constant selects recent photos; any other name, including null, is
			// passed to getAlbum as is. Both pass this fragment as the listener, so results arrive
			// in onPhotoLoaded.
			if (!CommonUtils.isNull(album) && album.equals(PhotoSelectorFragment.RECCENT_PHOTO)) {
				photoSelectorDomain.getReccent(this);
			} else {
				photoSelectorDomain.getAlbum(album, this);
			}
		}
	}

	/**
	 * 初始化组件及监听器
	 * 
	 * @param v
	 */

	private void initView(View v) {
		layoutTop = (RelativeLayout) v.findViewById(R.id.layout_top_app);
		btnBack = (ImageButton) v.findViewById(R.id.back_btn);
		tvPercent = (TextView) v.findViewById(R.id.tv_percent_app);
		mViewPager = (ViewPager) v.findViewById(R.id.vp_base_app);
		setWidgetListener();

	}

	private void setWidgetListener() {
		btnBack.setOnClickListener(onClick);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps current in step with swiping so a later rebind after loading returns to the same
		// page.
		current = position;
		updatePercent();
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	/**
	 * 相册加载完成后回调方法
	 */
	@Override
	public void onPhotoLoaded(List<PhotoModel> photos) {
		// Replaces the whole list, then rebinds so the pager rebuilds its pages and jumps to
		// current.
		this.photos = photos;
		updatePercent();
		bindData();
	}

	/**
	 * 更新x/x显示
	 */
	protected void updatePercent() {
		if (photos != null) {
			// For example, current 2 with five photos shows "3/5".
			tvPercent.setText((current + 1) + "/" + photos.size());
		}
	}

	/**
	 * 返回key是否拦截
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * 绑定数据，显示照片
	 */
	protected void bindData() {
		// The adapter is set before setCurrentItem so the requested position exists; setting it
		// again rebuilds all pages.
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(current);
	}

	private View.OnClickListener photoItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isUp) {
				// setFillAfter keeps the bar where the animation ends instead of snapping back.
				new AnimationUtil(getActivity(), R.anim.translate_up).setInterpolator(new LinearInterpolator())
						.setFillAfter(true).startAnimation(layoutTop);
				isUp = true;
			} else {
				new AnimationUtil(getActivity(), R.anim.translate_down_current).setInterpolator(new LinearInterpolator())
						.setFillAfter(true).startAnimation(layoutTop);
				isUp = false;
			}
		}
	};

	private PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			// A null list yields zero pages, so an empty pager is safe before the photos load.
			return photos == null ? 0 : photos.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a new PhotoPreview added to the pager and returned as its own key,
			// which isViewFromObject matches by identity.
			PhotoPreview photoPreview = new PhotoPreview(getActivity());
			((ViewPager) container).addView(photoPreview);
			photoPreview.loadImage(photos.get(position));
			photoPreview.setOnClickListener(photoItemClickListener);
			return photoPreview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem returned for this page.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	};
}
