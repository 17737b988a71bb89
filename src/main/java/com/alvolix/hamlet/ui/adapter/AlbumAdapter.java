package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.model.AlbumModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Album rows of the photo selector: the latest photo as cover, the album name, its photo count
 * and a mark on the chosen album.
 */
public class AlbumAdapter extends MBaseAdapter<AlbumModel> {

	public AlbumAdapter(Context context, ArrayList<AlbumModel> models) {
		super(context, models);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_album, null);
			vh = new ViewHolder();
			vh.ivAlbum = (ImageView) convertView.findViewById(R.id.iv_album_la);
			vh.ivIndex = (ImageView) convertView.findViewById(R.id.iv_index_la);
			vh.tvName = (TextView) convertView.findViewById(R.id.tv_name_la);
			vh.tvCount = (TextView) convertView.findViewById(R.id.tv_count_la);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AlbumModel album = models.get(position);
		// The cover is the album's latest photo, a local file.
		ImageLoader.getInstance().displayImage("file://" + album.getRecent(), vh.ivAlbum);
		vh.tvName.setText(album.getName());
		vh.tvCount.setText(album.getCount() + "张");
		vh.ivIndex.setVisibility(album.isCheck() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static final class ViewHolder {
		ImageView ivAlbum;
		ImageView ivIndex;
		TextView tvName;
		TextView tvCount;
	}
}
