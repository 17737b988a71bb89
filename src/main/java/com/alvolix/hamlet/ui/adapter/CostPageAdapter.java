/*
 * Lists PayEntry bills, one row per entry, each with a type label, the billing period, the fee and
 * a pay button. The type label is one string resource id given at construction and shared by every
 * row. Fees are stored in cents and shown in yuan. Pay button taps are turned back into a row
 * position and passed to the registered OnPayClickListener.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.PayEntry;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;

import java.util.List;

public class CostPageAdapter extends BaseAdapter {
	
	private Context mContext;
	private PayEntry data;
	private int typeId;
	private List<PayEntry> costEntryList;
	public CostPageAdapter(Context context, List<PayEntry> cList,int typeId) {
		mContext = context;
		costEntryList = cList;
		this.typeId=typeId;
	}
	@Override
	public int getCount() {
		
		// A null or empty list yields zero rows, so getItem is not called with a null list during
		// layout.
		return (costEntryList == null || costEntryList.size() <=0) ? 0 : costEntryList.size();
	}

	@Override
	public PayEntry getItem(int position) {

		return (costEntryList == null || costEntryList.size() <=0) ? null : costEntryList.get(position );
	}

	@Override
	public long getItemId(int position) {

		return  position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// Overwritten on every bind; it holds only the row currently being filled.
		data = getItem(position);
		ViewHolder viewHolder;
		if(v == null){
			
			v = LayoutInflater.from(mContext).inflate(R.layout.cost_list_item_ly, null);
			viewHolder = new ViewHolder();
			viewHolder.mTypeText = (TextView)v.findViewById(R.id.paylist_item_type);
			viewHolder.mSETimeText = (TextView)v.findViewById(R.id.paylist_item_s_e_time);
			viewHolder.mSubmitBtn = (Button)v.findViewById(R.id.paylist_item_submit);
			viewHolder.mConentText = (TextView)v.findViewById(R.id.paylist_item_conent);
			viewHolder.mMoneyText = (TextView)v.findViewById(R.id.paylist_item_money);
			v.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)v.getTag();
		}
		
		// typeId 为字符串资源
		viewHolder.mTypeText.setText(typeId);
		
		viewHolder.mSETimeText.setText("("+CommonUtils.getTime( data.stime) +"至"
	+		CommonUtils.getTime( data.etime)+")");
		viewHolder.mConentText.setText("为您生成"+"("+CommonUtils.getTime( data.stime) +"至"
				+		CommonUtils.getTime( data.etime)+")");
		// Cents to yuan as a double, e.g. fee 1250 shows "12.5" and 1200 shows "12.0".
		viewHolder.mMoneyText.setText(data.fee/100.0+"");
		
		viewHolder.mSubmitBtn.setOnClickListener(onClick);
		// The tag is reset on each bind so a recycled button reports its current position;
		// onViewClick parses it back to an int.
		viewHolder.mSubmitBtn.setTag(position);
		
		return v;
	}
	
	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		
		@Override
		public void onViewClick(View v) {
			
			// Without a registered listener, pay taps are ignored.
			if(onPayClickListener != null){
				onPayClickListener.onPayClick(Integer.parseInt(v.getTag().toString()));
				
			}
		}
	};
	private OnPayClickListener onPayClickListener;
	
	public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
		this.onPayClickListener = onPayClickListener;
	}

	public interface OnPayClickListener{
		
		public void onPayClick(int index);
	}
	
	final class ViewHolder{
		TextView mNameText;
		
		TextView mConentText;
		
		Button mSubmitBtn;
		
		TextView mTypeText;
		
		TextView mMoneyText;
	
		TextView mSETimeText;
		
		TextView mMobileText;
		
		TextView mOrdernoText;
	}
	
}
