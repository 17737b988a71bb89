/*
 * Binds a caller-supplied list of OrderEntry objects to order rows, reusing row views through a
 * tagged ViewHolder. The adapter stores the caller's list reference rather than a copy, so addAll
 * and cancelById change that same list and then call notifyDataSetChanged to redraw. Each time a
 * row is shown, getView reads the entry's titles, modified time, price and status.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.constants.OrderStatus;
import com.alvolix.hamlet.data.OrderEntry;
import com.alvolix.hamlet.util.CommonUtils;

import java.util.List;

public class OrderListAda extends BaseAdapter {

	/**
	 * Must be non-null, since getCount calls size on it; the caller's own list object is kept
	 * here.
	 */
	private List<OrderEntry> dataList;
	private Context mContext;
	
	public OrderListAda(List<OrderEntry>list,Context context){
		dataList=list;
		mContext=context;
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
		// Ids are row positions, not order ids.
		return position;
	}

	public void addAll(List<OrderEntry>list){
		dataList.addAll(list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Marks the order with the given id as cancelled.
	 */
	public void cancelById(String id){
		// A null or empty id skips both the search and the redraw. Otherwise only the first entry
		// with an equal id is changed, and the list is redrawn even when nothing matched.
		if(!TextUtils.isEmpty(id)){
			for(OrderEntry entry:dataList){
				if(entry.id.equals(id)){
					entry.status=OrderStatus.CANCEL.getKey();
					break;
				}
			}
			this.notifyDataSetChanged();
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder=null;
		
		// A row is inflated and its views are looked up only once. A recycled row gets its holder
		// back from the tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_order_minimarket, null);
			viewHolder.titlesTv=(TextView) convertView.findViewById(R.id.titles_tv);
			viewHolder.priceTv=(TextView) convertView.findViewById(R.id.price_tv);
			viewHolder.timeTv=(TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.statusTv=(TextView) convertView.findViewById(R.id.status_tv);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// This is set on every bind, so fresh and recycled rows alike cap titles at three lines
		// ending in an ellipsis.
		viewHolder.titlesTv.setMaxLines(3);
		viewHolder.titlesTv.setEllipsize(TextUtils.TruncateAt.END);
		
		OrderEntry entry=dataList.get(position);
		if(entry!=null){
			viewHolder.titlesTv.setText(CommonUtils.arrayToString(entry.titles));
			String time = CommonUtils.getYYYYMMDDHHmm(entry.modified);
			viewHolder.timeTv.setText(time);
			// Price is held in hundredths, so 1250 becomes 12.5 after the float division and is
			// appended to the total label.
			viewHolder.priceTv.setText(mContext.getResources().getString(R.string.common_total)+entry.price/100f);
			OrderStatus oStatus=OrderStatus.getObjectByKey(entry.status);
			// When the key matches no OrderStatus, the status view keeps whatever text, background
			// and colour it already had.
			if(oStatus!=null){
				viewHolder.statusTv.setText(oStatus.getValue());
				viewHolder.statusTv.setBackgroundResource(oStatus.getStroke());
				viewHolder.statusTv.setTextColor(mContext.getResources().getColor(oStatus.getColor()));
			}
			
		}
		return convertView;
	}

	class ViewHolder{
		TextView titlesTv;
		TextView priceTv;
		TextView statusTv;
		TextView timeTv;
	}
}
