package com.alvolix.hamlet.photoselector;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.model.AlbumModel;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.ui.fragment.PhotoSelectorFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the photos of the device from MediaStore, newest first, on a background thread, and hands
 * the result to the listener on the main thread.
 */
public class PhotoSelectorDomain {

	private final Context mContext;
	private final ContentResolver mResolver;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public PhotoSelectorDomain(Context context) {
		mContext = context;
		mResolver = context.getContentResolver();
	}

	/**
	 * All photos of the device.
	 */
	public void getReccent(final PhotoSelectorFragment.OnLocalReccentListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<PhotoModel> photos = queryPhotos(null, null);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onPhotoLoaded(photos);
					}
				});
			}
		}).start();
	}

	/**
	 * The photos of one album, by its name.
	 */
	public void getAlbum(final String name, final PhotoSelectorFragment.OnLocalReccentListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<PhotoModel> photos = queryPhotos(MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
						new String[] { name });
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onPhotoLoaded(photos);
					}
				});
			}
		}).start();
	}

	/**
	 * The albums: first the recent-photos album holding every photo, marked as shown, then one per
	 * folder in the order of their newest photo. Each album's cover is its newest photo.
	 */
	public void updateAlbum(final PhotoSelectorFragment.OnLocalAlbumListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<AlbumModel> albums = queryAlbums();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onAlbumLoaded(albums);
					}
				});
			}
		}).start();
	}

	private List<PhotoModel> queryPhotos(String selection, String[] selectionArgs) {
		List<PhotoModel> photos = new ArrayList<PhotoModel>();
		Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, selection, selectionArgs,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return photos;
		}
		try {
			while (cursor.moveToNext()) {
				photos.add(new PhotoModel(cursor.getString(0)));
			}
		} finally {
			cursor.close();
		}
		return photos;
	}

	private List<AlbumModel> queryAlbums() {
		List<AlbumModel> albums = new ArrayList<AlbumModel>();
		Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		String recentName = mContext.getString(R.string.recent_photos);
		if (cursor == null) {
			albums.add(new AlbumModel(recentName, 0, null, true));
			return albums;
		}
		int total = 0;
		String newest = null;
		// Per folder, in the order of first appearance: its photo count and its newest photo.
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		Map<String, String> covers = new LinkedHashMap<String, String>();
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String folder = cursor.getString(1);
				if (newest == null) {
					newest = path;
				}
				total++;
				Integer count = counts.get(folder);
				if (count == null) {
					counts.put(folder, 1);
					covers.put(folder, path);
				} else {
					counts.put(folder, count + 1);
				}
			}
		} finally {
			cursor.close();
		}
		albums.add(new AlbumModel(recentName, total, newest, true));
		for (Map.Entry<String, Integer> folder : counts.entrySet()) {
			albums.add(new AlbumModel(folder.getKey(), folder.getValue(), covers.get(folder.getKey()), false));
		}
		return albums;
	}
}
