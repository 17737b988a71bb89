/*
 * Renders notices with an icon chosen by type, a title, content capped at three lines, a creation
 * time and a status label. The notices sit in an ArrayAdapter filled by the caller. Rows are
 * inflated once and reused through a tagged holder.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.NoticeEntry;
import com.alvolix.hamlet.util.CommonUtils;

/**
 * 物业公告ListView适配器
 */
public class PropertyNoticeAdapter extends ArrayAdapter<NoticeEntry> {
	private Context mContext;
	/**
	 * Holds whichever notice getView bound last; every call overwrites it.
	 */
	private NoticeEntry data;
	private Callback mCallback;

	public PropertyNoticeAdapter(Context context, Callback callback) {
		super(context, R.layout.property_notice_list_item_ly);
		this.mContext = context;
		this.mCallback = callback;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		data = getItem(position);
		ViewHolder viewHolder;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.property_notice_list_item_ly, null);
			viewHolder = new ViewHolder();
			viewHolder.notice_icon = (ImageView) v.findViewById(R.id.notice_icon);
			viewHolder.notice_title = (TextView) v.findViewById(R.id.notice_title);
			viewHolder.notice_content = (TextView) v.findViewById(R.id.notice_content);
			viewHolder.notice_time = (TextView) v.findViewById(R.id.notice_time);
			viewHolder.notice_lable = (TextView) v.findViewById(R.id.notice_lable);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		// Type 1 shows the blue icon and type 2 the yellow one; any other type keeps the icon the
		// view already had.
		if (data.type == 1)
			viewHolder.notice_icon.setImageResource(R.drawable.ic_notice_blue);
		else if(data.type == 2)
			viewHolder.notice_icon.setImageResource(R.drawable.ic_notice_yellow);
		viewHolder.notice_title.setText(data.title);
		viewHolder.notice_content.setText(data.content);
		// Line cap and ellipsis are reapplied on every bind, so recycled rows behave like fresh
		// ones.
		viewHolder.notice_content.setMaxLines(3);
		viewHolder.notice_content.setEllipsize(TextUtils.TruncateAt.END);
		viewHolder.notice_time.setText(CommonUtils.getTime(data.created));
		// Statuses 0 and 1 hide the label. Statuses 2 and 3 show it, each with its own text and
		// fixed background colour. Other values leave the label's visibility, text and colour as
		// they were.
		switch (data.status) {
		case 0:
			viewHolder.notice_lable.setVisibility(View.GONE);
			break;
		case 1:
			viewHolder.notice_lable.setVisibility(View.GONE);
			break;
		case 2: // 重要
			viewHolder.notice_lable.setVisibility(View.VISIBLE);
			viewHolder.notice_lable.setText("重要");
			viewHolder.notice_lable.setBackgroundColor(Color.parseColor("#ffa73f"));
			break;
		case 3: // 紧急
			viewHolder.notice_lable.setVisibility(View.VISIBLE);
			viewHolder.notice_lable.setText("紧急");
			viewHolder.notice_lable.setBackgroundColor(Color.parseColor("#ff6c49"));
			break;
		default:
			break;
		}
		return v;
	}

	final class ViewHolder {
		ImageView notice_icon;
		TextView notice_title;
		TextView notice_content;
		TextView notice_time;
		TextView notice_lable;
	}

	/**
	 * An instance passed to the constructor is kept in mCallback.
	 */
	public interface Callback {
		public void click(View v);
	}
}
