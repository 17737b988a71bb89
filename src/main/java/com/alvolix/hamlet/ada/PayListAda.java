/*
 * Binds pending payments to paylist_item rows and passes submit-button taps to the Callback given
 * at construction. The adapter owns its list: clear, add and addAll change it without notifying,
 * while removeItem redraws by itself. In getView each submit button is tagged with its row
 * position and gets the adapter as its click listener. Callback.click therefore receives the
 * button and can read the row position from its tag.
 */
package com.alvolix.hamlet.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Pay;
import com.alvolix.hamlet.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PayListAda extends BaseAdapter implements View.OnClickListener {

	public interface Callback {
		void click(View view);
	}

	private Context mContext;
	private List<Pay> dataList = new ArrayList<Pay>();
	private Callback mCallback;

	public PayListAda(Context context, Callback callback) {
		this.mContext = context;
		this.mCallback = callback;
	}

	/**
	 * Forwards every click unchanged; the clicked view's tag holds the row position set in
	 * getView.
	 */
	@Override
	public void onClick(View view) {
		mCallback.click(view);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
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
			v.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		Pay data = dataList.get(position);
		// Type codes outside 1 to 3 leave the label that a recycled row showed before.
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
		viewHolder.mSETimeText.setText("("
				+ StringUtils.getTime(Long.parseLong(data.getmStime())) + "至"
				+ StringUtils.getTime(Long.parseLong(data.getmEtime())) + ")");
		// The content text repeats the same start and end dates, again parsed from millisecond
		// strings.
		viewHolder.mConentText.setText("为您生成("
				+ StringUtils.getTime(Long.parseLong(data.getmStime())) + "至"
				+ StringUtils.getTime(Long.parseLong(data.getmEtime())) + ")");
		// Fee is in hundredths and shown as a double, so 2550 gives 25.5.
		viewHolder.mMoneyText.setText(data.getmFee() / 100d + "");
		viewHolder.mSubmitBtn.setOnClickListener(this);
		viewHolder.mSubmitBtn.setTag(position);
		return v;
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

	public void clear() {
		dataList.clear();
	}

	public void add(Pay pay) {
		dataList.add(pay);
	}

	public void addAll(List<Pay> pays) {
		dataList.addAll(pays);
	}

	/**
	 * Removes only the first Pay with a matching id. The break right after remove is required,
	 * because continuing the for-each over the changed ArrayList would throw
	 * ConcurrentModificationException.
	 */
	public void removeItem(String id) {
		for (Pay pay : dataList) {
			if (pay.getmId().equals(id)) {
				dataList.remove(pay);
				this.notifyDataSetChanged();
				break;
			}
		}
	}

	static final class ViewHolder {
		TextView mTypeText;
		TextView mSETimeText;
		TextView mConentText;
		TextView mMoneyText;
		TextView mMobileText;
		TextView mNameText;
		TextView mOrdernoText;
		Button mSubmitBtn;
	}
}
