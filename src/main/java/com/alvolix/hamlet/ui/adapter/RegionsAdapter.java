/*
 * Binds RegionEntry items held by the ArrayAdapter to recycled city_region_item_ly rows. It reuses
 * the ViewHolder stored in each row's tag, so findViewById runs only when a row is first inflated.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.RegionEntry;

/**
 * Region rows. A region with sub-regions (not a leaf) shows an arrow, since tapping it opens the
 * next level.
 */
public class RegionsAdapter extends ArrayAdapter<RegionEntry> {

	private Context mContext;

	public RegionsAdapter(Context context) {
		super(context, R.layout.city_region_item_ly);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		RegionEntry data = getItem(position);
		ViewHolder viewHolder;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.city_region_item_ly, null);
			viewHolder = new ViewHolder();
			viewHolder.mNameText = (TextView) v.findViewById(R.id.city_name);
			viewHolder.mArrow = v.findViewById(R.id.right_arrow_iv);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		viewHolder.mNameText.setText(data.name);
		// Set on every bind in both directions, since a recycled row may have shown a leaf or a
		// non-leaf region before.
		viewHolder.mArrow.setVisibility(data.isleaf ? View.GONE : View.VISIBLE);
		return v;
	}

	static final class ViewHolder {
		TextView mNameText;
		View mArrow;
	}
}
