/*
 * Lists the user's released second-hand goods. Each row shows image, title, a fixed "二手价" label,
 * the price in yuan with an orange "元" suffix, the modification time and a status badge. The
 * badge's background, text colour and label come from the status code: 0 under review, 1 approved,
 * 2 review failed, 3 taken down. Any other code keeps the light-gray defaults with empty text.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.data.ReleaseGoodsEntry;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.ResUtil;

public class HasBeenReleaseGoodsAdapter extends ArrayAdapter<ReleaseGoodsEntry> {
	Context mContext;
	/**
	 * Overwritten on each getView call; it refers to the row being bound only during that call.
	 */
	ReleaseGoodsEntry rEntry;

	public HasBeenReleaseGoodsAdapter(Context context) {
		super(context, R.layout.hasbeen_release_goods_item_ly);
		mContext = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		rEntry = getItem(position);
		ViewHolder vh;

		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.hasbeen_release_goods_item_ly, null);
			vh = new ViewHolder();
			vh.head_img = (NetworkImageView) v.findViewById(R.id.head_img);
			vh.goods_name_tv = (TextView) v.findViewById(R.id.goods_name_tv);
			vh.few_hand_tv = (TextView) v.findViewById(R.id.few_hand_tv);
			vh.money_tv = (TextView) v.findViewById(R.id.money_tv);
			vh.release_date_tv = (TextView) v
					.findViewById(R.id.release_date_tv);
			vh.release_status_tv = (TextView) v
					.findViewById(R.id.release_status_tv);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		vh.head_img.setImageUrl(rEntry.img, ImageCacheManager.getInstance()
				.getImageLoader());
		vh.goods_name_tv.setText(rEntry.title);
		vh.few_hand_tv.setText("二手价");
		
		// Price and unit are styled at 15dip and 13dip, both in orange 0xFFFF8C00.
		vh.money_tv.setText(CommonUtils.getSpanableSpan(buildMoney(rEntry.price), "元",  ResUtil.dipToPixel(mContext, 15),
				ResUtil.dipToPixel(mContext, 13), 0xFFFF8C00, 0xFFFF8C00));
		
		vh.release_date_tv.setText(CommonUtils.getTime(rEntry.modified));
		// Defaults used when status matches none of the codes below; they are set on every bind so
		// recycled rows do not keep a previous status.
		int drableRsId = R.drawable.light_gray_gradient_bg;
		ColorStateList color = mContext.getResources().getColorStateList(
				R.color.common_tv_bg_pressed);
		String statusMsg = "";

		if (rEntry.status == 0) {
			drableRsId = R.drawable.sandybrown_gradient_bg;
			color = mContext.getResources().getColorStateList(R.color.sandybrown);
			statusMsg = "审核中";
		} else if (rEntry.status == 1) {
			drableRsId = R.drawable.dark_green_gradient_bg;
			color = mContext.getResources().getColorStateList(R.color.dark_green);
			statusMsg = "已通过";
		} else if (rEntry.status == 2) {
			color = mContext.getResources().getColorStateList(R.color.red);
			drableRsId = R.drawable.red_gradient_bg;
			statusMsg = "审核失败";
		} else if (rEntry.status == 3) {
			color =  mContext.getResources().getColorStateList(R.color.common_tv_bg_pressed);
			drableRsId = R.drawable.light_gray_gradient_bg;
			vh.release_status_tv
					.setBackgroundResource(R.drawable.light_gray_gradient_bg);
			statusMsg = "已下架";
		}
		// Applied after the branch so each bind overwrites all three badge properties.
		vh.release_status_tv.setBackgroundResource(drableRsId);
		vh.release_status_tv.setTextColor(color);
		vh.release_status_tv.setText(statusMsg);
		return v;
	}

	/**
	 * 根据传入的价格单位分，转换为元为单位
	 * 
	 * @param coins
	 * @return
	 */
	String buildMoney(int coins) {
		// Divides cents by 100 as a double, so 1999 gives "19.99" and 500 gives "5.0".
		double money = (double) coins / 100;
		
		return money + "";
	}

	class ViewHolder {
		NetworkImageView head_img;
		TextView goods_name_tv;
		TextView few_hand_tv;
		TextView money_tv;
		TextView release_date_tv;
		TextView release_status_tv;
	}
}
