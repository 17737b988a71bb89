/*
 * Shows my notified posts in a list. The caller's list is held by reference, addItems appends a
 * loaded page to it and redraws, and getView binds each Message into a recycled row. Each row
 * shows the like and comment counts, then either a thumbnail of the post's picture or up to three
 * lines of its text, never both.
 */
package com.alvolix.hamlet.ada;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Message;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.imageloader.ImageUriFilter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的消息: my posts that got likes or comments, each with its counts and either its first picture
 * or its text. Holds the caller's list, so the caller reads rows by position from it.
 */
public class MineNotifyListAda extends BaseAdapter {
	private Context mContext;
	private List<Message> dataList;

	public MineNotifyListAda(Context context, List<Message> dataList) {
		mContext = context;
		// Not copied: addItems writes into this same list, so the caller's list grows along with
		// it.
		this.dataList = dataList;
	}

	public void addItems(List<Message> items) {
		// Rows are appended after those already shown, with no duplicate check, so a page loaded
		// twice shows twice.
		dataList.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.neighbor_momments_notify_list_item, null);
			vh = new ViewHolder();
			vh.likeCountTv = (TextView) convertView.findViewById(R.id.like_count_tv);
			vh.chatCountTv = (TextView) convertView.findViewById(R.id.chat_count_tv);
			vh.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
			// Set only when the row is created; recycled rows keep the three-line limit and the
			// end ellipsis.
			vh.contentTv.setMaxLines(3);
			vh.contentTv.setEllipsize(TextUtils.TruncateAt.END);
			vh.contentIv = (ImageView) convertView.findViewById(R.id.content_iv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Message msg = dataList.get(position);
		// Counts are ints, so they go through String.valueOf; passing an int straight to setText
		// would be read as a string resource id.
		vh.likeCountTv.setText(String.valueOf(msg.getLikes()));
		vh.chatCountTv.setText(String.valueOf(msg.getComments()));
		// A post with a picture shows the picture, otherwise its text.
		if (!TextUtils.isEmpty(msg.getImage())) {
			// Both branches set both visibilities, because a recycled row may come from the other
			// case.
			vh.contentIv.setVisibility(View.VISIBLE);
			vh.contentTv.setVisibility(View.GONE);
			// The picture address goes through thumbnailHead before it is loaded into the row.
			ImageLoader.getInstance().displayImage(
					ImageUriFilter.getInstance().thumbnailHead(msg.getImage()), vh.contentIv,
					Constants.image_display_options);
		} else {
			vh.contentTv.setVisibility(View.VISIBLE);
			vh.contentIv.setVisibility(View.GONE);
			vh.contentTv.setText(msg.getContent());
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView likeCountTv;
		TextView chatCountTv;
		TextView contentTv;
		ImageView contentIv;
	}
}
