/*
 * Lists Item beans in product_management_list rows. Each row shows a title, a price, a thumbnail,
 * a relative modified time and a status badge. The list belongs to the caller and is held by
 * reference, and addItems appends to it without notifying. The nested Status enum pairs each
 * status code string with its display label. getView compares the item's status with those codes
 * to choose the badge's background, text and colour.
 */
package com.alvolix.hamlet.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.bean.base.Item;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.imageloader.ImageUriFilter;

import java.util.Date;
import java.util.List;

public class ProductManagmentListAda extends BaseAdapter {

	private Context mContext;
	private List<Item> dataList;

	public ProductManagmentListAda(Context context, List<Item> items) {
		this.mContext = context;
		this.dataList = items;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler vh;
		if (convertView == null) {
			vh = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.product_management_list, null);
			vh.ptIv = (ImageView) convertView
					.findViewById(R.id.product_img_iv);
			vh.ptTitle = (TextView) convertView
					.findViewById(R.id.product_name_tv);
			vh.ptPrice = (TextView) convertView
					.findViewById(R.id.product_price_tv);
			vh.ptPublishTv = (TextView) convertView
					.findViewById(R.id.product_publish_time_tv);
			vh.ptStatusTv = (TextView) convertView
					.findViewById(R.id.product_status_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}

		Item item = dataList.get(position);
		vh.ptTitle.setText(item.getTitle());
		
		// Price arrives as a string in hundredths, so "1999" becomes 19.99. A null or non-numeric
		// string makes parseFloat throw.
		float price = Float.parseFloat(item.getPrice())/ 100f;
		vh.ptPrice.setText(String.valueOf(price));

		// The image URI passes through ImageUriFilter.thumbnailHead before Universal Image Loader
		// displays it asynchronously with the rounded-corner options.
		ImageLoader.getInstance().displayImage(
				ImageUriFilter.getInstance().thumbnailHead(item.getImg()),
				vh.ptIv, Constants.image_display_options_rounde_10);
		// The modified time is a millisecond string. Spaces are stripped from the formatted text,
		// and when the result equals the literal below it is replaced by a fixed label.
		String time = MyApplication.getPTime()
				.format(new Date(Long.parseLong(item.getModified())))
				.replace(" ", "");

		vh.ptPublishTv.setText(time.equals("片刻之前") ? "1分钟前" : time);
		// Status is matched by its code string. Unknown codes match no branch, so the
		// status view keeps its previous look.
		if (item.getStatus().equals(Status.NO_CHECK.getValue())) {
			vh.ptStatusTv
					.setBackgroundResource(R.drawable.common_status_tv_gray_shape);
			vh.ptStatusTv.setText(Status.NO_CHECK.getName());
			vh.ptStatusTv.setTextColor(mContext.getResources().getColor(
					R.color.product_status_tv_gray_color));
		} else if (item.getStatus().equals(Status.PASS_CHECK.getValue())) {
			vh.ptStatusTv
					.setBackgroundResource(R.drawable.common_status_tv_gray_shape);
			vh.ptStatusTv.setText(Status.PASS_CHECK.getName());
			vh.ptStatusTv.setTextColor(mContext.getResources().getColor(
					R.color.product_status_tv_gray_color));
		} else if (item.getStatus().equals(Status.NOT_PASS_CHECK.getValue())) {
			vh.ptStatusTv
					.setBackgroundResource(R.drawable.common_status_tv_red_shape);
			vh.ptStatusTv.setText(Status.NOT_PASS_CHECK.getName());
			vh.ptStatusTv.setTextColor(mContext.getResources().getColor(
					R.color.product_status_tv_red_color));
		} else if (item.getStatus().equals(Status.OFF.getValue())) {
			vh.ptStatusTv
					.setBackgroundResource(R.drawable.common_status_tv_gray_shape);
			vh.ptStatusTv.setText(Status.OFF.getName());
			vh.ptStatusTv.setTextColor(mContext.getResources().getColor(
					R.color.product_status_tv_gray_color));
		}
		return convertView;
	}

	/**
	 * Does not call notifyDataSetChanged, so the added item shows only after a later notify.
	 */
	public void addItems(Item obj) {
		dataList.add(obj);
	}

	class ViewHodler {
		ImageView ptIv;
		TextView ptTitle;
		TextView ptPrice;
		TextView ptPublishTv;
		TextView ptStatusTv;
	}

	/**
	 * value is the code compared with Item.getStatus(), and name is the label written into the
	 * badge.
	 */
	public enum Status {
		NO_CHECK("0", "审核中"), PASS_CHECK("1", "已审核"), NOT_PASS_CHECK("2", "审核失败"), OFF(
				"3", "下线");

		private final String value;
		private final String name;

		private Status(String value, String name) {
			this.value = value;
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}
}
