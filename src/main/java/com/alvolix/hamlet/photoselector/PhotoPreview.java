/*
 * Builds a preview page in code and loads a local photo into it through the shared ImageLoader,
 * hiding the spinner once loading either finishes or fails.
 */
package com.alvolix.hamlet.photoselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alvolix.hamlet.model.PhotoModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of the photo preview: the whole photo, fitted to the screen, with a spinner until it
 * is loaded.
 */
public class PhotoPreview extends FrameLayout {

	private final ProgressBar pbLoading;
	private final ImageView ivContent;

	public PhotoPreview(Context context) {
		super(context);
		ivContent = new ImageView(context);
		ivContent.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(ivContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pbLoading = new ProgressBar(context);
		// Added after the image, so the FrameLayout draws it on top, centred.
		addView(pbLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * Loads the local photo of the model.
	 */
	public void loadImage(PhotoModel photoModel) {
		// Shown again on every call, since the same page may load another photo after an earlier
		// one finished.
		pbLoading.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage("file://" + photoModel.getOriginalPath(), ivContent,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						pbLoading.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// Failure hides the spinner too, so it does not stay over a photo that
						// could not be loaded.
						pbLoading.setVisibility(View.GONE);
					}
				});
	}
}
