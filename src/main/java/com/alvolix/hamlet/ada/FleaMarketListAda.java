/*
 * Shows products two per row. Each list entry is a Pair, and its first and second products fill
 * the left and right halves of the row. Every row uses the same placeholder image; only name,
 * price and last time come from the data.
 */
package com.alvolix.hamlet.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.Pair;
import com.alvolix.hamlet.bean.ProductInfoRes;

import java.util.List;

public class FleaMarketListAda extends BaseAdapter {
	/**
	 * Kept by reference, not copied, so changes to this list appear only after
	 * notifyDataSetChanged is called.
	 */
	private List<Pair<ProductInfoRes>> mList;
	private Context mContext;
	/**
	 * Only the item of the latest getView call; it is reassigned on each call.
	 */
	private Pair<ProductInfoRes> pair;

	public FleaMarketListAda(List<Pair<ProductInfoRes>> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The count is the number of pairs, not of products: 3 pairs give 3 rows showing 6
		// products.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View container, ViewGroup parent) {
		// Each Pair must hold both a first and a second product, because both halves of the row
		// are filled unconditionally below.
		pair = mList.get(pos);
		ViewHolder holder;
		if (container == null) {
			holder = new ViewHolder();
			container = LayoutInflater.from(mContext).inflate(R.layout.flea_market_list_item, null);
			holder.bgImageView1 = (ImageView) container.findViewById(R.id.bg_iv1);
			holder.name1 = (TextView) container.findViewById(R.id.productName_tv1);
			holder.price1 = (TextView) container.findViewById(R.id.price_tv1);
			holder.lastTime1 = (TextView) container.findViewById(R.id.lastTime_tv1);

			holder.bgImageView2 = (ImageView) container.findViewById(R.id.bg_iv2);
			holder.name2 = (TextView) container.findViewById(R.id.productName_tv2);
			holder.price2 = (TextView) container.findViewById(R.id.price_tv2);
			holder.lastTime2 = (TextView) container.findViewById(R.id.lastTime_tv2);
			container.setTag(holder);
		} else {
			holder = (ViewHolder) container.getTag();
		}

		holder.bgImageView1.setImageResource(R.drawable.add_pic);
		holder.name1.setText(pair.getFirst().getName());
		// The price is shown through String.valueOf with no currency or formatting.
		holder.price1.setText(String.valueOf(pair.getFirst().getPrice()));
		holder.lastTime1.setText(pair.getFirst().getLastTime());

		holder.bgImageView2.setImageResource(R.drawable.add_pic);
		holder.name2.setText(pair.getSecond().getName());
		holder.price2.setText(String.valueOf(pair.getSecond().getPrice()));
		holder.lastTime2.setText(pair.getSecond().getLastTime());

		return container;
	}

	class ViewHolder {
		ImageView bgImageView1;
		TextView name1;
		TextView price1;
		TextView lastTime1;
		ImageView bgImageView2;
		TextView name2;
		TextView price2;
		TextView lastTime2;
	}

}
