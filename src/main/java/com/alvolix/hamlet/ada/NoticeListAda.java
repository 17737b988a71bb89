/*
 * Fills notice rows from Threads. It picks a head image by thread type, shows up to three lines of
 * content, a relative creation time and a label for status 2 or 3. A click on a row goes through
 * this adapter's onClick to the Callback given at construction. The row's position is stored in
 * the clicked view's tag, so the callback can find the item.
 */
package com.alvolix.hamlet.ada;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Threads;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.widget.MGridView;

public class NoticeListAda extends ArrayAdapter<Threads> implements View.OnClickListener{

	private Context mContext;
	private Threads data;
	/**
	 * Stored without a null check; onClick calls it directly, so a null callback throws on the
	 * first row click.
	 */
	private Callback mCallback;

	public NoticeListAda(Context context,Callback callback) {
		super(context, R.layout.noveltry_list_item);
		mContext = context;
		mCallback = callback;
	}
	
	/**
	 * The clicked view is the row layout whose tag holds the Integer position set in getView.
	 */
	@Override
	public void onClick(View v) {
		mCallback.click(v);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		data = getItem(position);
		ViewHolder mHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.notice_list_item, null);
			mHolder = new ViewHolder();
			mHolder.mItemLayout = convertView.findViewById(R.id.noveltry_list_item_layout);
			mHolder.mHeadImg = (ImageView) convertView.findViewById(R.id.noveltry_list_item_headimg);
			mHolder.mNameText = (TextView) convertView.findViewById(R.id.noveltry_list_item_name_text);
			mHolder.mContextText = (TextView) convertView.findViewById(R.id.noveltry_list_item_content_text);
			mHolder.mGridView = (MGridView) convertView.findViewById(R.id.noveltry_list_item_gridview);
			mHolder.mTimeText = (TextView) convertView.findViewById(R.id.noveltry_list_item_time_text);
			mHolder.mNoteText = (TextView) convertView.findViewById(R.id.noveltry_list_item_note_text);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Reapplied on every call because recycled rows may carry state from another item.
		mHolder.mContextText.setEllipsize(TextUtils.TruncateAt.END);
		// head image chosen by thread type
		switch (data.getmType()) {
		case 1:
			ImageLoader.getInstance().displayImage("drawable://2130837642", mHolder.mHeadImg, Constants.image_display_options_rounde_10_nocache, 
					new Constants.AnimateFirstDisplayListener()); 
			break;
		case 2:
			ImageLoader.getInstance().displayImage("drawable://2130837635", mHolder.mHeadImg, Constants.image_display_options_rounde_10_nocache, 
					new Constants.AnimateFirstDisplayListener()); 
			break;
		// Other types have no head image, so any image left from a recycled row is cleared.
		default:
			ImageLoader.getInstance().cancelDisplayTask(mHolder.mHeadImg);
			mHolder.mHeadImg.setImageDrawable(null);
			break;
		}
		// An empty content hides the text view entirely instead of showing a blank area.
		if(StringUtils.isEmpty(data.getmContent()))
			mHolder.mContextText.setVisibility(View.GONE);
		else{
			mHolder.mContextText.setVisibility(View.VISIBLE); 
			mHolder.mContextText.setText(data.getmContent());
			mHolder.mContextText.setMaxLines(3);
			mHolder.mContextText.setEllipsize(TextUtils.TruncateAt.END);
		}
		mHolder.mNameText.setText(data.getmTitle());
		// The grid view is always hidden, so notice rows never show images in it.
		mHolder.mGridView.setVisibility(View.GONE);
		// The tag is reset on every call; a recycled row would otherwise report the position of
		// the item it showed before.
		mHolder.mItemLayout.setTag(position);
		mHolder.mItemLayout.setOnClickListener(this);//点击item
		// getmCreated must be a decimal string of epoch milliseconds, or parseLong throws.
		mHolder.mTimeText.setText(StringUtils.getTime(Long.parseLong(data.getmCreated())));
		// getmStatus must parse as an integer, or parseInt throws NumberFormatException. Status 0
		// and 1 hide the label; 2 shows "重要" (important) on orange, 3 shows "紧急" (urgent) on red.
		switch (Integer.parseInt(data.getmStatus())) {
		case 0:
		case 1:
			mHolder.mNoteText.setVisibility(View.GONE);
			break;
		case 2://重要
			mHolder.mNoteText.setVisibility(View.VISIBLE);
			mHolder.mNoteText.setText("重要");
			mHolder.mNoteText.setBackgroundColor(Color.parseColor("#ffa73f"));
			break;
		case 3://紧急
			mHolder.mNoteText.setVisibility(View.VISIBLE);
			mHolder.mNoteText.setText("紧急");
			mHolder.mNoteText.setBackgroundColor(Color.parseColor("#ff6c49"));
			break;
		// Any other status leaves the label's visibility, text and color as the recycled row had
		// them.
		default:
			break;
		}
		return convertView;
	}
	//点击监听
	public interface Callback{
		public void click(View v);
	}
	
	final static class ViewHolder{
		ImageView mHeadImg;
		TextView mNameText;
		TextView mContextText;
		MGridView mGridView;
		TextView mTimeText;
		TextView mNoteText;
		View mItemLayout;
	}

}
