/*
 * Renders comment rows from CommontEntry items: avatar loaded through the shared image loader,
 * nickname optionally joined with a reply target, a compact relative time, and the text. The two
 * click listeners are shared by all rows and are set through buildOnClickLsn, which must run
 * before rows are bound or they get null listeners. Each clickable view carries its row position
 * as a tag, so a shared listener can tell which item was tapped.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.data.CommontEntry;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.ResUtil;

import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class CommentItemAdapter extends ArrayAdapter<CommontEntry> {
	Context mContext;
	AvoidDoubleClickListener head_onclick;
	AvoidDoubleClickListener other_onclick;

	public CommentItemAdapter(Context context) {
		super(context, R.layout.commont_item_ly);
		mContext = context;
	}

	public void buildOnClickLsn(AvoidDoubleClickListener head_onclick,
			AvoidDoubleClickListener other_onclick) {
		this.head_onclick = head_onclick;
		this.other_onclick = other_onclick;
	}

	@Override
	public long getItemId(int id) {

		// The item id is just the position, so ids are not stable if items are inserted or
		// removed.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.commont_item_ly, null);
			vh = new ViewHolder();
			vh.head_img = (NetworkImageView) convertView
					.findViewById(R.id.head_img);
			vh.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
			vh.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time);
			vh.comment_text = (TextView) convertView
					.findViewById(R.id.comment_text);
			vh.other_ly = (View) convertView.findViewById(R.id.right_ly);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		CommontEntry entry = getItem(position);
		vh.head_img.setImageUrl(entry.headimg, ImageCacheManager.getInstance()
				.getImageLoader());
		// The position tag is how head_onclick finds the row; it is reset on every bind because
		// convert views are recycled.
		vh.head_img.setTag(position);
		vh.head_img.setOnClickListener(head_onclick);

		vh.other_ly.setTag(position);
		vh.other_ly.setOnClickListener(other_onclick);

		// Builds "nickname 回复 refnick" styled at 15dip for both parts. When the helper returns
		// null, the plain nickname is shown.
		SpannableString ss = CommonUtils.getSpanableSpan(entry.nickname,
				" 回复 ", entry.refnick, ResUtil.dipToPixel(mContext, 15),
				ResUtil.dipToPixel(mContext, 15));
		if (ss != null) {
			vh.nick_name.setText(ss);
		} else {
			vh.nick_name.setText(entry.nickname);
		}
		// created is used as epoch milliseconds. Spaces are stripped from the PrettyTime phrase,
		// and its "片刻之前" (moments ago) result is shown as "1分钟前" instead.
		String time=new PrettyTime().format(new Date(entry.created)).replace(" ", "");
		vh.comment_time
				.setText(time.equals("片刻之前") ? "1分钟前":time);

		vh.comment_text.setText(entry.content);

		return convertView;
	}

	class ViewHolder {
		NetworkImageView head_img;
		TextView nick_name;
		TextView comment_time;
		TextView comment_text;
		View other_ly;
	}
}
