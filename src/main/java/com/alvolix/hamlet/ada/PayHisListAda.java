/*
 * Shows payment history as ArrayAdapter rows of Pay items in the paylist_item layout, the same
 * layout PayListAda inflates. Each row gets a fee-type label from its type code, the start-to-end
 * period and the creation date, all turned from millisecond strings into dates by getTime. The
 * amount block, coin view and submit button in that layout are hidden for every row.
 */
package com.alvolix.hamlet.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Pay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class PayHisListAda extends ArrayAdapter<Pay> {

	private Context mContext;
	private Pay data;

	public PayHisListAda(Context context) {
		super(context, R.layout.paylist_item);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		data = getItem(position);
		ViewHolder viewHolder;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.paylist_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.mTypeText = (TextView) v
					.findViewById(R.id.paylist_item_type);
			viewHolder.mSETimeText = (TextView) v
					.findViewById(R.id.paylist_item_s_e_time);
			viewHolder.mSubmitBtn = (Button) v
					.findViewById(R.id.paylist_item_submit);
			viewHolder.mConentText = (TextView) v
					.findViewById(R.id.paylist_item_conent);
			viewHolder.mMoneyText = (TextView) v
					.findViewById(R.id.paylist_item_money);
			viewHolder.mMoneyInfo = v.findViewById(R.id.paylist_item_moneyinfo);
			viewHolder.mCoion = (TextView) v.findViewById(R.id.paylist_item_coin);
			v.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		// Only type codes 1, 2 and 3 set a label; any other code leaves whatever text a recycled
		// row showed before.
		switch (data.getmType()) {
		case 1:
			viewHolder.mTypeText.setText("物业费");
			break;
		case 2:
			viewHolder.mTypeText.setText("取暖费");
			break;
		case 3:
			viewHolder.mTypeText.setText("停车费");
			break;
		}
		// The time fields are millisecond strings, and Long.parseLong throws NumberFormatException
		// for null or non-numeric values, so one bad record stops the bind of its row.
		viewHolder.mSETimeText.setText("(" + getTime(Long.parseLong(data.getmStime()))
				+ "至" + getTime(Long.parseLong(data.getmEtime())) + ")");
		viewHolder.mConentText.setText("缴费日期" + getTime(Long.parseLong(data.getmCreated())));
		viewHolder.mMoneyInfo.setVisibility(View.GONE);
		viewHolder.mCoion.setVisibility(View.GONE);
		viewHolder.mSubmitBtn.setVisibility(View.GONE);
		return v;
	}

	/**
	 * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone, so 0 gives
	 * 1970-01-01 where that zone is UTC. A new SimpleDateFormat is built on each call.
	 */
	public String getTime(long d) {
		Date dat = new Date(d);
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(dat);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String sb = format.format(gc.getTime());

		return sb;
	}

	static final class ViewHolder {
		TextView mTypeText;
		TextView mSETimeText;
		TextView mConentText;
		TextView mMoneyText;

		Button mSubmitBtn;
		View mMoneyInfo;
		TextView mCoion;
	}
}
