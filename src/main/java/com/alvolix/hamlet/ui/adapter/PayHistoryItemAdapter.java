/*
 * Shows payment history items, each as a fee type label, a start-to-end period and a payment date.
 * The items are added to this ArrayAdapter by the caller. Rows are inflated once and reused
 * through a tagged holder.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.PayHistoryItemEntry;
import com.alvolix.hamlet.util.CommonUtils;

public class PayHistoryItemAdapter extends ArrayAdapter<PayHistoryItemEntry> {
	private Context mContext;
	/**
	 * Holds whichever item getView bound last; every call overwrites it.
	 */
	private PayHistoryItemEntry data;
	
	public PayHistoryItemAdapter(Context context) {
		super(context, R.layout.pay_history_item_ly);
		this.mContext = context;
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		data = getItem(position);
		ViewHolder viewHolder;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.pay_history_item_ly,null);
			viewHolder = new ViewHolder();
			viewHolder.mTypeText = (TextView)v.findViewById(R.id.paylist_item_type);
			viewHolder.mSETimeText = (TextView)v.findViewById(R.id.paylist_item_s_e_time);
			viewHolder.mConentText = (TextView)v.findViewById(R.id.paylist_item_conent);
			v.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)v.getTag();
		}
		// Types 1, 2 and 3 pick the property_fee, warm_fee and parking_fee strings. Any other type
		// leaves the label as it was, which on a reused row is the earlier item's.
		switch (data.type) {
		case 1:// 物业费
			viewHolder.mTypeText.setText(R.string.property_fee);
			break;
		case 2:// 供暖费
			viewHolder.mTypeText.setText(R.string.warm_fee);
			break;
		case 3:// 停车费
			viewHolder.mTypeText.setText(R.string.parking_fee);
			break;
		default:
			break;
		}
		// The start and end times are each formatted by CommonUtils.getTime and shown together
		// inside parentheses.
		viewHolder.mSETimeText.setText("(" + CommonUtils.getTime(data.stime)+ "至" + CommonUtils.getTime(data.etime) + ")");
		viewHolder.mConentText.setText("缴费日期" + CommonUtils.getTime(data.created));
		return v;
	}
	
	static final class ViewHolder{
		TextView mTypeText;
		TextView mSETimeText;
		TextView mConentText;
	}
}
