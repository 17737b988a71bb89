/*
 * Feeds an expandable list of zone groups, where each addAll call adds one group and its zones as
 * a pair. The pair goes into two parallel lists whose indexes line up, so group i's children are
 * childList entry i. Group rows inflate common_group and set the group's title. Child rows inflate
 * zone_list_item once, keep a ViewHolder in the view tag, and show the zone's name and an address
 * joined from city, region and street. Data only enters through addAll, which redraws the list.
 */
package com.alvolix.hamlet.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Zone;
import com.alvolix.hamlet.uilayer.CommonGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按分组的小区列表 ("常去小区", "附近小区"): group rows show the group's name, child rows a zone's
 * name and address.
 */
public class LocationZoneExpandableListAda extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Parallel to childList: index i in both refers to the same group, which holds because addAll
	 * adds to both in one step.
	 */
	private List<CommonGroup> groupList = new ArrayList<CommonGroup>();
	private List<List<Zone>> childList = new ArrayList<List<Zone>>();

	public LocationZoneExpandableListAda(Context context) {
		mContext = context;
	}

	/** appends a group with its zones */
	public void addAll(CommonGroup group, List<Zone> zones) {
		groupList.add(group);
		childList.add(zones);
		// The new group goes at the end, so groups already shown keep their positions.
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The zone list handed to addAll is stored as is, so changes the caller later makes to it
		// are counted here once the list redraws.
		return childList.get(groupPosition).size();
	}

	/** null for a negative position (the pinned header of an empty list) */
	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition > -1 ? groupList.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions: a group's id is its index, and a child's id is its index within
		// its group, so children of different groups can share an id.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Group rows keep no holder, so the title view is looked up on every bind.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.common_group, null);
		}
		((TextView) convertView.findViewById(R.id.title_tv)).setText(groupList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zone_list_item, null);
			vh = new ViewHolder();
			vh.mNameText = (TextView) convertView.findViewById(R.id.zone_list_item_text_name);
			vh.mAddressText = (TextView) convertView.findViewById(R.id.zone_list_item_text_adaress);
			// The holder is stored on the row view, so a recycled row skips both findViewById
			// lookups.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Zone zone = childList.get(groupPosition).get(childPosition);
		vh.mNameText.setText(zone.getmName());
		// Cached zones carry only name and id, so missing parts are left out.
		StringBuilder address = new StringBuilder();
		// Parts are joined with no separator in city, region, street order; for example city "A",
		// region null, address "B" gives "AB".
		for (String part : new String[] { zone.getmCity(), zone.getmRegion(), zone.getmAddress() }) {
			if (part != null) {
				address.append(part);
			}
		}
		// A zone with all three parts null sets empty text, which clears any address left over
		// from the row's earlier use.
		vh.mAddressText.setText(address);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static final class ViewHolder {
		TextView mNameText;
		TextView mAddressText;
	}
}
