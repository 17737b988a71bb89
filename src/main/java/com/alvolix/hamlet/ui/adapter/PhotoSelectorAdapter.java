/*
 * Lays out photo models as square PhotoItem cells across three columns, sized from a screen width
 * given at construction. setItemWidth computes the square side and its layout params. getView
 * applies those params to each newly created cell and binds the cell's image, checked state and
 * position-aware click callback.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.photoselector.PhotoItem;

import java.util.ArrayList;

public class PhotoSelectorAdapter extends MBaseAdapter<PhotoModel> {
	private AbsListView.LayoutParams itemLayoutParams;
	/**
	 * This column count is used in the width formula.
	 */
	private int horizentalNum = 3;
	private int itemWidth;
	private PhotoItem.OnPhotoItemCheckedListener listener;

	private PhotoItem.OnItemClickListener mCallback;

	private PhotoSelectorAdapter(Context context, ArrayList<PhotoModel> mPhotoModels) {
		super(context, mPhotoModels);
	}

	public PhotoSelectorAdapter(Context context, ArrayList<PhotoModel> mPhotoModels, int screenWidth,
			PhotoItem.OnPhotoItemCheckedListener l, PhotoItem.OnItemClickListener onItemClickListener) {
		this(context, mPhotoModels);
		setItemWidth(screenWidth);
		listener = l;
		mCallback = onItemClickListener;
	}

	/**
	 * With a 1080-pixel screen and 10-pixel spacing, the side is (1080 - 2*10)/3 = 353 pixels,
	 * since integer division drops the remainder. Calling this again affects only cells created
	 * afterwards, because existing cells keep the params they were given.
	 */
	public void setItemWidth(int screenWidth) {
		int horizentalSpace = context.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing);
		itemWidth = (screenWidth - (horizentalNum - 1) * horizentalSpace) / horizentalNum;
		itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItem mPhotoItem;
		// A recycled view that is not a PhotoItem is replaced rather than cast.
		if (convertView == null || !(convertView instanceof PhotoItem)) {
			mPhotoItem = new PhotoItem(context, listener);
			mPhotoItem.setLayoutParams(itemLayoutParams);
			convertView = mPhotoItem;
		} else {
			mPhotoItem = (PhotoItem) convertView;
		}

		mPhotoItem.setImageDrawable(models.get(position));
		mPhotoItem.setSelected(models.get(position).isChecked());
		// This is reset on every bind, so a reused cell reports its new position.
		mPhotoItem.setOnClickListener(mCallback, position);

		return convertView;
	}
}
