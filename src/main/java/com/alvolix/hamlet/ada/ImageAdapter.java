package com.alvolix.hamlet.ada;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.util.DensityUtil;
import com.alvolix.hamlet.view.GridViewItem;

public class ImageAdapter extends BaseAdapter {
	Context mContext;
	String[] imgUrls;
	int imgHeight;
	int imgWidth;
	
	public ImageAdapter(Context context, String[] imgUrls) {
		mContext = context;
		this.imgUrls = imgUrls;
		// The square thumbnail size is 100dp converted to pixels once, at construction.
		imgHeight = imgWidth = DensityUtil.dip2px(context, 100);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// Inflated with the parent and attachToRoot false, so the grid's layout params apply
			// to the item.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_image_item_ly, parent, false);
		}
		
		GridViewItem imgView = (GridViewItem) convertView.findViewById(R.id.network_img);
		// thumbnail request for the scaled size
		String uri = imgUrls[position]+"?imageView2/1/w/"+imgWidth+"/h/"+imgHeight;
		// If dip2px gives 200, the URL ends in ?imageView2/1/w/200/h/200. Entries must carry no
		// query string of their own, since '?' is appended directly.
		Log.e("ImageAdapter", uri);
		ImageLoader.getInstance().displayImage(uri, imgView, Constants.image_display_options_disc); 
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
