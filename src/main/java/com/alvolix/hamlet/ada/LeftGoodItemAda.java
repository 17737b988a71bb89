package com.alvolix.hamlet.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.uilayer.GoodGroup;

import java.util.List;

/**
 * 小卖部左侧的分组列表. The selected group's row is white, the others take the page's background
 * colour. Reads the caller's live list, so notifyDataSetChanged shows groups added to it.
 */
public class LeftGoodItemAda extends BaseAdapter {
	private List<GoodGroup> mList;
	private Context mContext;
	private int mSelectedPos = 0;

	public LeftGoodItemAda(List<GoodGroup> list, Context context) {
		mList = list;
		mContext = context;
	}

	/**
	 * marks the group at position as selected; the list is redrawn only when the selection moves,
	 * as the right list calls this from every scroll and layout pass
	 */
	public void changeItemBgColor(int position) {
		if (position == mSelectedPos) {
			return;
		}
		mSelectedPos = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameTv;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.good_group_item, null);
			nameTv = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(nameTv);
		} else {
			nameTv = (TextView) convertView.getTag();
		}
		nameTv.setText(mList.get(position).getName());
		convertView.setBackgroundColor(mContext.getResources().getColor(
				position == mSelectedPos ? R.color.white : R.color.common_bg_color));
		return convertView;
	}
}
