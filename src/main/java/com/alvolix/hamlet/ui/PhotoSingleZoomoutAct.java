/*
 * Shows one image, loaded by the shared image loader from the "imgUrl" extra, and closes on a tap.
 * The two start helpers decide whether the delete action appears: the one taking a request code
 * sets "deletable" and starts for a result, while the other starts the screen plainly. The url is
 * kept in mImgUrl so that the delete handler can send it back to the caller.
 */
package com.alvolix.hamlet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.constant.Constants;

/**
 * 查看单张大图. A tap closes it. Started for a result, it also offers 删除: then it returns
 * RESULT_CODE with "selected" = "0" and the picture's uri under "imgUrl".
 */
public class PhotoSingleZoomoutAct extends BaseAct {

	/**
	 * This value is passed to setResult as the result code in place of RESULT_OK, so callers have
	 * to compare against 100.
	 */
	public static final int RESULT_CODE = 100;

	private String mImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_single_zoomout_act);
		mImgUrl = getIntent().getStringExtra("imgUrl");
		ImageView iv = (ImageView) findViewById(R.id.photo_single_zoomout_iv);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageLoader.getInstance().displayImage(mImgUrl, iv, Constants.image_display_options);
		View deleteTv = findViewById(R.id.photo_single_zoomout_delete_tv);
		// The extra defaults to false, so the delete view is made visible and given a listener
		// only when a caller asked for it.
		if (getIntent().getBooleanExtra("deletable", false)) {
			deleteTv.setVisibility(View.VISIBLE);
			deleteTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent data = new Intent();
					data.putExtra("selected", "0");
					data.putExtra("imgUrl", mImgUrl);
					setResult(RESULT_CODE, data);
					finish();
				}
			});
		}
	}

	/**
	 * This is the only helper that sets "deletable", so delete is offered only when an Activity
	 * starts the screen for a result.
	 */
	public static void start(Activity activity, int requestCode, String uri) {
		Intent i = new Intent(activity, PhotoSingleZoomoutAct.class);
		i.putExtra("imgUrl", uri);
		i.putExtra("deletable", true);
		activity.startActivityForResult(i, requestCode);
	}

	/**
	 * Starts the screen without "deletable", so no delete action is offered and no result is
	 * returned.
	 */
	public static void start(Context context, String url) {
		Intent i = new Intent(context, PhotoSingleZoomoutAct.class);
		i.putExtra("imgUrl", url);
		context.startActivity(i);
	}
}
