/*
 * Fills comment rows for a list. For each comment it shows the avatar, nickname, content, a
 * relative update time and, only when the comment has a reference nickname, a reply marker and
 * that name. Rows reuse inflated views through a ViewHolder kept in the view's tag.
 */
package com.alvolix.hamlet.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.bean.base.Comment;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.util.StringUtils;

import java.util.Date;

public class CommentListAda extends ArrayAdapter<Comment> {

	private Context mContext;
	/**
	 * Holds only the item of the most recent getView call; it is overwritten on every call and is
	 * not read anywhere else.
	 */
	private Comment data;
	
	public CommentListAda(Context context) {
		super(context, R.layout.comment_list_item);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		data = getItem(position);
		ViewHolder mHolder;
		// A new row is inflated only when there is no recycled view. Otherwise the holder saved in
		// the tag is reused, so every field set below must be set on every call, or values from
		// the recycled row would show.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
			mHolder = new ViewHolder();
			mHolder.mNameText = (TextView) convertView.findViewById(R.id.comment_list_item_name);
			mHolder.mContentText = (TextView) convertView.findViewById(R.id.comment_list_item_content);
			mHolder.mHfText = (TextView) convertView.findViewById(R.id.comment_list_item_huifu);
			mHolder.mRNameText = (TextView) convertView.findViewById(R.id.comment_list_item_r_name);
			mHolder.mBg = convertView.findViewById(R.id.comment_list_item_bg);
			mHolder.mHeadIv = (ImageView) convertView.findViewById(R.id.comment_list_item_head_iv);
			mHolder.mUpdateTime = (TextView) convertView.findViewById(R.id.comment_list_item_time);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(data.getmHeadImg(), mHolder.mHeadIv, Constants.image_display_options_rounde_10, 
				new Constants.AnimateFirstDisplayListener()); 
		mHolder.mNameText.setText(data.getmNickName());
		mHolder.mContentText.setText(data.getmContent());
		// getmModified must be a decimal string of epoch milliseconds; Long.parseLong throws
		// NumberFormatException on anything else. Spaces are removed from the formatted text
		// before the comparison below.
		String t = MyApplication.getPTime().format(new Date(Long.parseLong(data.getmModified()))).replace(" ", "");
		// The formatter's "片刻之前" ("moments ago") is shown as "1分钟前" ("1 minute ago"); all other
		// relative times are shown as formatted.
		mHolder.mUpdateTime.setText(t.equals("片刻之前") ? "1分钟前" : t);
		// Both reply views are set to GONE or VISIBLE on every call, so a recycled row never keeps
		// another comment's reply state.
		if(StringUtils.isEmpty(data.getmRefnick())){			
			mHolder.mHfText.setVisibility(View.GONE);
			mHolder.mRNameText.setVisibility(View.GONE);
		}else{
			mHolder.mHfText.setVisibility(View.VISIBLE);
			mHolder.mRNameText.setVisibility(View.VISIBLE);	
			mHolder.mRNameText.setText(data.getmRefnick());
		}
		return convertView;
	}
	final static class ViewHolder{
		TextView mNameText;
		TextView mContentText;
		TextView mHfText;
		TextView mRNameText;
		TextView mUpdateTime;
		View mBg;
		ImageView mHeadIv;
	}

}
