package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.alvolix.hamlet.model.PhotoModel;

import java.util.ArrayList;

/**
 * Stand-in for the photoselector library's picker: picks the newest images in MediaStore, at most
 * the number the caller allows, and returns them RESULT_OK as an ArrayList of PhotoModel under
 * the "photos" extra (empty when there are none).
 */
public class PhotoSelectorActivity extends Activity {
	public static final String KEY_MAX = "key_max";
	public static final String KEY_PHOTOS = "photos";

	public static void start(Activity activity, int max, int requestCode) {
		Intent intent = new Intent(activity, PhotoSelectorActivity.class);
		intent.putExtra(KEY_MAX, max);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int max = getIntent().getIntExtra(KEY_MAX, 1);
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		Cursor c = null;
		try {
			c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (c != null && photos.size() < max && c.moveToNext()) {
				String path = c.getString(0);
				if (path != null) {
					PhotoModel model = new PhotoModel(path);
					model.setChecked(true);
					photos.add(model);
				}
			}
		} catch (RuntimeException e) {
			// no media store: nothing to pick
			Log.w("PhotoSelectorActivity", "media query failed: " + e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_PHOTOS, photos);
		setResult(RESULT_OK, new Intent().putExtras(bundle));
		finish();
	}
}
