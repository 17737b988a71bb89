package com.alvolix.hamlet.photoselector;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvolix.hamlet.model.PhotoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One cell of the photo grid: the photo with a check box in its top right corner. Ticking the box
 * asks the OnPhotoItemCheckedListener, which may refuse; a tap on the photo reports the cell's
 * position to the OnItemClickListener. A checked photo is dimmed.
 */
public class PhotoItem extends FrameLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private final ImageView ivPhoto;
	private final CheckBox cbPhoto;
	private final OnPhotoItemCheckedListener listener;
	private PhotoModel photo;
	/** True while the box is set from code, so the listener is not asked. */
	private boolean isCheckAll;
	private OnItemClickListener l;
	private int position;

	public PhotoItem(Context context, OnPhotoItemCheckedListener listener) {
		super(context);
		this.listener = listener;
		ivPhoto = new ImageView(context);
		ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(ivPhoto, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		cbPhoto = new CheckBox(context);
		addView(cbPhoto, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
		cbPhoto.setOnCheckedChangeListener(this);
		ivPhoto.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isCheckAll) {
			return;
		}
		boolean checked = listener.onCheckedChanged(photo, buttonView, isChecked);
		photo.setChecked(checked);
		if (checked != isChecked) {
			setSelected(checked);
		} else {
			dim(checked);
		}
	}

	/**
	 * Shows the photo of this model.
	 */
	public void setImageDrawable(final PhotoModel photo) {
		this.photo = photo;
		ImageLoader.getInstance().displayImage("file://" + photo.getOriginalPath(), ivPhoto);
	}

	/**
	 * Ticks or clears the box, as the photo's checked state says, without asking the listener. The
	 * grid also calls this for its own selection highlight; a value that differs from the photo's
	 * state comes from there and is ignored.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (photo == null || selected != photo.isChecked()) {
			return;
		}
		isCheckAll = true;
		cbPhoto.setChecked(selected);
		isCheckAll = false;
		dim(selected);
	}

	private void dim(boolean checked) {
		if (checked) {
			ivPhoto.setColorFilter(Color.parseColor("#66000000"));
		} else {
			ivPhoto.clearColorFilter();
		}
	}

	/**
	 * Reports taps on the photo with this cell's position.
	 */
	public void setOnClickListener(OnItemClickListener l, int position) {
		this.l = l;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (l != null) {
			l.onItemClick(position);
		}
	}

	/**
	 * Asked when the box of a photo is ticked or cleared; returns the state the box should show.
	 */
	public static interface OnPhotoItemCheckedListener {
		public boolean onCheckedChanged(PhotoModel photoModel, CompoundButton buttonView, boolean isChecked);
	}

	/**
	 * Told when a photo is tapped.
	 */
	public static interface OnItemClickListener {
		public void onItemClick(int position);
	}
}
