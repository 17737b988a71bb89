/*
 * Shows Zone entries as zone_list_item rows with the zone name and a full address, and reuses
 * recycled rows through ViewHolder.
 */
package com.alvolix.hamlet.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Zone;

public class ZoneListAda extends ArrayAdapter<Zone> {

	private Context mContext;
	private Zone data;

	public ZoneListAda(Context context) {
		// Resource id 0 is passed here because getView inflates zone_list_item itself and never
		// uses this resource.
		super(context, 0);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		data = getItem(position);
		ViewHolder viewHolder;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.zone_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.mNameText = (TextView) v
					.findViewById(R.id.zone_list_item_text_name);
			viewHolder.mAddressText = (TextView) v
					.findViewById(R.id.zone_list_item_text_adaress);
			v.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		viewHolder.mNameText.setText(data.getmName());
		// City, region and address are joined with no separator, so the parts "A", "B" and "C"
		// show as "ABC".
		viewHolder.mAddressText.setText(data.getmCity() + data.getmRegion()
				+ data.getmAddress());
		return v;
	}

	static final class ViewHolder {
		TextView mNameText;
		TextView mAddressText;
	}

}
