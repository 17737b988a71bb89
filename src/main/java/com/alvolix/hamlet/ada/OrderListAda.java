/*
 * Binds a list of Order beans to rows of the order_mine_list layout for a ListView. The adapter
 * keeps the caller's list by reference, so addAll and cancelById change that same list. cancelById
 * redraws at once, while addAll waits for a later notifyDataSetChanged. getView reuses recycled
 * rows through ViewHolder and maps each order's status code through OrderStatus to a text, a
 * background and a colour.
 */
package com.alvolix.hamlet.ada;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Order;
import com.alvolix.hamlet.constants.OrderStatus;
import com.alvolix.hamlet.util.DateUtils;
import com.alvolix.hamlet.util.StringUtils;

import java.util.List;

public class OrderListAda extends BaseAdapter {
	private List<Order> dataList;
	private Context mContext;

	public OrderListAda(List<Order> dataList, Context mContext) {
		this.dataList = dataList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * addAll
	 */
	public void addAll(List<Order> list) {
		// Appends to the shared list without notifying, so the new orders appear only after the
		// next notifyDataSetChanged.
		dataList.addAll(list);
	}

	/**
	 * cancel order
	 */
	public void cancelById(String id) {

		// A null or empty id does nothing. Otherwise the first order with a matching id gets
		// status 3 and the list redraws; when no id matches, the redraw still happens with the
		// data unchanged.
		if (!TextUtils.isEmpty(id)) {
			for (Order order : dataList) {
				if (order.getId().equals(id)) {
					order.setStatus(3);
					break;
				}
			}
			this.notifyDataSetChanged();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_mine_list, null);
			viewHolder.titlesTv = (TextView) convertView
					.findViewById(R.id.titles_tv);
			viewHolder.priceTv = (TextView) convertView
					.findViewById(R.id.price_tv);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.time_tv);
			viewHolder.statusTv = (TextView) convertView
					.findViewById(R.id.status_tv);
			convertView.setTag(viewHolder);

		} else {
			// A recycled row already carries the ViewHolder set as its tag when it was first
			// inflated, so the findViewById lookups run only once per row view.
			viewHolder = (ViewHolder) convertView.getTag();

		}

		viewHolder.titlesTv.setMaxLines(3);
		viewHolder.titlesTv.setEllipsize(TextUtils.TruncateAt.END);
		Order order = dataList.get(position);
		if (order != null) {
			viewHolder.titlesTv.setText(StringUtils.arrayToString(order
					.getTitles()));
			String time = DateUtils.getYYYYMMDDHHmmss_(order.getModified());
			viewHolder.timeTv.setText(time);
			// Price is held in hundredths, so 1250 is shown as 12.5 after the total label.
			viewHolder.priceTv.setText(mContext.getResources().getString(
					R.string.common_total)
					+ order.getPrice() / 100f);
			OrderStatus oStatus = OrderStatus.getObjectByKey(order.getStatus());
			// A status code with no OrderStatus entry leaves the status view as the recycled row
			// last showed it.
			if (oStatus != null) {
				viewHolder.statusTv.setText(oStatus.getValue());
				viewHolder.statusTv.setBackgroundResource(oStatus.getStroke());
				viewHolder.statusTv.setTextColor(mContext.getResources()
						.getColor(oStatus.getColor()));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView titlesTv;
		TextView priceTv;
		TextView timeTv;
		TextView statusTv;

	}
}
