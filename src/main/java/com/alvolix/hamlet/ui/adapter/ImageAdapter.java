package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.util.ResUtil;

public class ImageAdapter extends BaseAdapter {
	Context mContext;
	String[] imgUrls;
	int imgHeight;
	int imgWidth;
	
	public ImageAdapter(Context context, String[] imgUrls) {
		// The square thumbnail size is 100dp converted to pixels once, at construction.
		this(context, imgUrls, ResUtil.dipToPixel(context, 100));
	}

	/**
	 * imgSize is the side of the square thumbnails in pixels.
	 */
	public ImageAdapter(Context context, String[] imgUrls, int imgSize) {
		mContext = context;
		this.imgUrls = imgUrls;
		imgHeight = imgWidth = imgSize;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// Inflated with the parent and attachToRoot false, so the grid's layout params apply
			// to the item.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_image_item_ly, parent, false);
			convertView.setLayoutParams(new AbsListView.LayoutParams(imgWidth, imgHeight));
		}
		
		NetworkImageView imgView = (NetworkImageView) convertView.findViewById(R.id.network_img);
		// thumbnail request for the scaled size
		String uri = imgUrls[position]+"?imageView2/1/w/"+imgWidth+"/h/"+imgHeight;
		// If the size is 200, the URL ends in ?imageView2/1/w/200/h/200. Entries must carry no
		// query string of their own, since '?' is appended directly.
		Log.e("ImageAdapter", uri);
		imgView.setImageUrl(uri, ImageCacheManager.getInstance().getImageLoader());
		return convertView;
	}
	
	@Override
	public int getCount() {
		return imgUrls.length;
	}

	@Override
	public String getItem(int position) {
		return imgUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
