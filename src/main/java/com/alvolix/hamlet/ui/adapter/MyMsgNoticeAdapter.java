/*
 * Shows message notices held in ArrayAdapter's own item storage, so items are added through the
 * inherited methods. Each row shows the like and comment counts, left blank when zero, and then
 * either an 80dp thumbnail or the text content, never both.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.data.MessageNoticeEntry;
import com.alvolix.hamlet.util.ResUtil;

public class MyMsgNoticeAdapter extends ArrayAdapter<MessageNoticeEntry> {

    private Context mContext;
    /**
     * Holds whichever item was bound last and is overwritten on every getView call, so it does not
     * belong to any one row.
     */
    private MessageNoticeEntry data;

    public MyMsgNoticeAdapter(Context context) {
        super(context, R.layout.my_msg_notice_item);
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder vh ;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_msg_notice_item, null);
			vh.likeCount    = (TextView)convertView.findViewById(R.id.like_count_tv);
			vh.chatCount    = (TextView)convertView.findViewById(R.id.chat_count_tv);
			vh.contentTv    = (TextView)convertView.findViewById(R.id.contentTv);
			// Set once at inflation because these settings stay with the recycled view.
			vh.contentTv.setMaxLines(3);
			vh.contentTv.setEllipsize(TextUtils.TruncateAt.END);
			vh.contentIv    = (NetworkImageView)convertView.findViewById(R.id.content_iv);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		data = getItem(position);
		if(vh!=null){
			// Zero or negative counts show an empty string rather than "0".
			if (data.likes>0){
				vh.likeCount.setText(""+data.likes);
			} else {
				vh.likeCount.setText("");
			}
			if (data.comments>0){
				vh.chatCount.setText(""+data.comments);
			} else {
				vh.chatCount.setText("");
			}
			// Both branches set the visibility of both views, so a recycled row never shows the
			// image and the text together.
			if(!TextUtils.isEmpty(data.image)){
				// Asks for a square image sized from 80dp in pixels, in the same query format as
				// the other thumbnails.
				String url = data.image+ "?imageView2/1/w/" + ResUtil.dip2px(mContext, 80) + "/h/" + ResUtil.dip2px(mContext, 80);
	        	vh.contentIv.setVisibility(View.VISIBLE);
	        	vh.contentIv.setImageUrl(url, ImageCacheManager.getInstance().getImageLoader());
	        	vh.contentTv.setVisibility(View.GONE);
			}
			else{	
		        vh.contentTv.setVisibility(View.VISIBLE);
		        vh.contentTv.setText(data.content);
		        vh.contentIv.setVisibility(View.GONE);
			}
		}
		return convertView;
    }

    class ViewHolder {
        TextView likeCount;
        TextView chatCount;
        NetworkImageView contentIv;
        TextView contentTv;
    }

}
