/*
 * Lists repair requests, each row showing a thumbnail, the content, a creation time and a status
 * label. The status key picks the label text, its color and its border drawable. The adapter owns
 * a list that addAll appends to and updateFinishStatus edits in place, and both refresh the view.
 * setDataList swaps the list without a refresh.
 */
package com.alvolix.hamlet.ada;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Repair;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.constants.RepairStatus;
import com.alvolix.hamlet.imageloader.ImageUriFilter;
import com.alvolix.hamlet.util.APIUtils;
import com.alvolix.hamlet.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MaintainListAda extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 until addAll or setDataList supplies data.
	 */
	private List<Repair> dataList = new ArrayList<Repair>();
	
	public MaintainListAda(Context context) {
		mContext = context;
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
	
	@TargetApi(16)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.maintain_list_item, null);
			vh = new ViewHolder();
			vh.imgIv = (ImageView) convertView.findViewById(R.id.img_iv);
			vh.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
			vh.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			vh.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// A null entry only logs an error and leaves the row's views as they were, so a recycled
		// row then still shows the previous repair's values.
		Repair repair = dataList.get(position);
		if(repair != null){
			Log.e("getView", repair.toString());
			vh.contentTv.setText(repair.getContent());
			
			// getCreated must be a decimal string of epoch milliseconds; Long.parseLong throws
			// NumberFormatException otherwise.
			String time = DateUtils.getYYYYMMDDHHmmss_(Long.parseLong(repair.getCreated()));
			vh.timeTv.setText(time);
			
			// The same status key drives three lookups: label text, text color resource and border
			// drawable resource.
			vh.statusTv.setText(RepairStatus.getValueByKey(repair.getStatus()));
			vh.statusTv.setTextColor(mContext.getResources().getColor(RepairStatus.getColorByKey(repair.getStatus())));
			// setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable instead.
			if(APIUtils.up16())
				vh.statusTv.setBackground(mContext.getResources().getDrawable(RepairStatus.getStrokeByKey(repair.getStatus())));
			else
				vh.statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(RepairStatus.getStrokeByKey(repair.getStatus())));
			// The image value is passed through thumbnailHead before loading, so the row loads
			// that result rather than the stored image value.
			String uri = new ImageUriFilter().thumbnailHead(repair.getImage());
			ImageLoader.getInstance().displayImage(uri, vh.imgIv, Constants.image_display_options_rounde_10);
			
		}else{
			Log.e("getView", "异常：repair为空");
		}
		return convertView;
	}
	
	/**
	 * Appends to the current list rather than replacing it. Calling it twice with the same data
	 * shows each repair twice.
	 */
	public void addAll(List<Repair> data){
		Log.e("addAll", data.toString());
		dataList.addAll(data);
		notifyDataSetChanged();
	}
	
	/**更新报修单状态*/
	public void updateFinishStatus(String id,String key){
		// Stops at the first repair whose id matches, so only one entry changes even if ids
		// repeat. id must not be null, because equals is called on it.
		for (Repair rp : dataList) {
			if(id.equals(rp.getId())){
				rp.setStatus(key);
				break;
			}
		}
		// Notifies even when no id matched.
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, not a copy, so edits through it change what the adapter shows.
	 */
	public List<Repair> getDataList() {
		return dataList;
	}
	
	/**
	 * Replaces the list without notifyDataSetChanged, so the screen updates only on the next
	 * refresh.
	 */
	public void setDataList(List<Repair> dataList) {
		this.dataList = dataList;
	}

	class ViewHolder{
		public ImageView imgIv;
		public TextView contentTv;
		public TextView timeTv;
		public TextView statusTv;
	}
	
}
