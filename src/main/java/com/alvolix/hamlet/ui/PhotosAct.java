/*
 * Reads the "images" array and the "position" extra, then gives the pager an adapter that builds
 * one full-size ImageView per page when the pager asks for it and removes it when the pager drops
 * it. The adapter reads mImages for its count and urls, so that array is filled before the adapter
 * is set. Every page closes the whole screen on a tap.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.constant.Constants;

/**
 * 查看大图: the given image urls one a page, opening at the given position. A tap closes it.
 */
public class PhotosAct extends BaseAct {

	private ViewPager mViewPager;
	private String[] mImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_act);
		mImages = getIntent().getStringArrayExtra("images");
		mViewPager = (ViewPager) findViewById(R.id.photos_act_viewpager);
		mViewPager.setAdapter(new PhotosAdapter());
		// A missing "position" extra opens the first page.
		mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	private class PhotosAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so comparing by
			// identity is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The page has to be added to the container before it is returned, because the pager
			// lays out only the children it holds.
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoader.getInstance().displayImage(mImages[position], iv, Constants.image_display_options);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the dropped page keeps the container from filling up with ImageViews as the
			// user swipes.
			container.removeView((View) object);
		}
	}

	/**
	 * images must not be null, because getCount reads its length.
	 */
	public static void StartAct(Context context, String[] images, int position) {
		Intent i = new Intent(context, PhotosAct.class);
		i.putExtra("images", images);
		i.putExtra("position", position);
		context.startActivity(i);
	}
}
