package com.alvolix.hamlet.ui.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.photoselector.ImageLoaderUtils;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.ResUtil;

import java.util.ArrayList;

/**
 * Full-screen photos, paged from the "index" photo of the "photos" list. With "cancel" set, the
 * shown photo can be removed: it is marked with setCancel(true) in the caller's list, and the
 * caller applies the removals when it gets the finish callback. A tap on a photo closes the page.
 */
public class PhotoZoomInFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	ViewPager mViewPager;
	LinearLayout photosTipLl;
	View cancelIv;

	/** The caller's list; cancel marks are set on its models. */
	ArrayList<PhotoModel> photos;
	/** The photos still shown, one page each. */
	ArrayList<PhotoModel> showPhotos = new ArrayList<PhotoModel>();
	int current;

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == cancelIv) {
				cancelCurrentPhoto();
			} else {
				close();
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_photo_zoom_in, null);
		if (ImageLoader.getInstance().isInited() == false) {
			ImageLoaderUtils.initImageLoader(getActivity());
		}
		mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
		photosTipLl = (LinearLayout) v.findViewById(R.id.photos_tip_ll);
		cancelIv = v.findViewById(R.id.cancel_iv);

		Bundle bundle = getArguments();
		photos = (ArrayList<PhotoModel>) bundle.getSerializable("photos");
		current = bundle.getInt("index");
		cancelIv.setVisibility(bundle.getBoolean("cancel") ? View.VISIBLE : View.GONE);
		showPhotos.addAll(photos);

		cancelIv.setOnClickListener(onClick);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(current);
		buildPhotosTip();
		return v;
	}

	/**
	 * Marks the shown photo as removed and drops its page. Removing the last photo closes the page.
	 */
	private void cancelCurrentPhoto() {
		showPhotos.get(current).setCancel(true);
		showPhotos.remove(current);
		if (showPhotos.isEmpty()) {
			close();
			return;
		}
		current = Math.min(current, showPhotos.size() - 1);
		mPagerAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(current);
		buildPhotosTip();
	}

	/** One dot per shown photo; the dot of the shown one is white. */
	private void buildPhotosTip() {
		photosTipLl.removeAllViews();
		int size = ResUtil.dipToPixel(getActivity(), 8);
		int margin = ResUtil.dipToPixel(getActivity(), 4);
		for (int i = 0; i < showPhotos.size(); i++) {
			View dot = new View(getActivity());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == current ? 0xffffffff : 0xff777777);
			dot.setBackgroundDrawable(shape);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, 0, margin, 0);
			photosTipLl.addView(dot, lp);
		}
	}

	private void close() {
		popSelf();
		notifyFinish();
	}

	private void notifyFinish() {
		if (onFrgmFinishListener != null) {
			onFrgmFinishListener.onFrgmFinish(PhotoZoomInFragment.class, photos);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		buildPhotosTip();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * The back key leaves through the host's back stack; the caller still gets the removals.
	 */
	@Override
	public boolean onBackPressed() {
		notifyFinish();
		return false;
	}

	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return showPhotos.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(imageView);
			PhotoModel model = showPhotos.get(position);
			// Network photos load from their URL, local ones from their file.
			String uri = model.isFromNetwork() ? model.getUrl() : "file://" + model.getOriginalPath();
			ImageLoader.getInstance().displayImage(uri, imageView);
			imageView.setOnClickListener(onClick);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/** Pages are rebuilt after a removal, so every page counts as changed. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};
}
