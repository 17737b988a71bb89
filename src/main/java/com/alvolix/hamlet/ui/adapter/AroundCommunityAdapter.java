/*
 * Binds ZoneEntry items from the ArrayAdapter's own list to recycled zones_item rows. Each row's
 * ViewHolder is kept in the view's tag, and one flag, read on every bind, decides whether the
 * region text shows.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.ZoneEntry;

/**
 * Community rows: the name, the address and, unless turned off, the district.
 */
public class AroundCommunityAdapter extends ArrayAdapter<ZoneEntry> {

	private Context mContext;
	/**
	 * Defaults to true, so the region shows until the setter turns it off. A change reaches only
	 * rows bound afterwards, for example after notifyDataSetChanged.
	 */
	private boolean isShowDistWidget = true;

	public AroundCommunityAdapter(Context context) {
		super(context, R.layout.zones_item);
		this.mContext = context;
	}

	/** The district widget shows in the nearby list; the history and search lists hide it. */
	public void setIsShowDistWidget(boolean isShowDistWidget) {
		this.isShowDistWidget = isShowDistWidget;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ZoneEntry data = getItem(position);
		ViewHolder viewHolder;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.zones_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mNameText = (TextView) v.findViewById(R.id.zone_name_tv);
			viewHolder.mAddressText = (TextView) v.findViewById(R.id.address_tv);
			viewHolder.mDistText = (TextView) v.findViewById(R.id.dist_tv);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		viewHolder.mNameText.setText(data.name);
		viewHolder.mAddressText.setText(data.address);
		// Both branches set the visibility, because a recycled row may come from the other state.
		if (isShowDistWidget) {
			viewHolder.mDistText.setVisibility(View.VISIBLE);
			viewHolder.mDistText.setText(data.region);
		} else {
			viewHolder.mDistText.setVisibility(View.GONE);
		}
		return v;
	}

	static final class ViewHolder {
		TextView mNameText;
		TextView mAddressText;
		TextView mDistText;
	}
}
