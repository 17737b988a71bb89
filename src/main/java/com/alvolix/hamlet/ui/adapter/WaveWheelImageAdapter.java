/*
 * Serves one NetworkImageView per SlidesEntry, built in code and reused when the ViewFlow passes
 * back a recycled view. The list reference is kept as given, so the count and items follow it.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.data.SlidesEntry;

import java.util.List;

/**
 * Slides of the neighbour-circle header, shown in the ViewFlow: one full-size image per slide.
 */
public class WaveWheelImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<SlidesEntry> mList;

	public WaveWheelImageAdapter(Context context, List<SlidesEntry> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SlidesEntry getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetworkImageView imageView;
		if (convertView == null) {
			imageView = new NetworkImageView(mContext);
			// Fills the parent and crops to the centre, so each slide covers the whole header
			// whatever the image's shape.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView = imageView;
		} else {
			imageView = (NetworkImageView) convertView;
		}
		// Loads through ImageCacheManager's shared Volley image loader. Setting the URL on a
		// recycled view replaces the previous slide's image.
		imageView.setImageUrl(mList.get(position).img, ImageCacheManager.getInstance().getImageLoader());
		return convertView;
	}
}
