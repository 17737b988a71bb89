/*
 * Lists repair requests from a list owned by the adapter, which callers extend with addAll or
 * replace with setDataList. Each row shows the request's content, created time, a status label
 * styled from RepairStatus, and a network image. updateFinishStatus changes one entry's status in
 * place and redraws. Images load through the shared ImageCacheManager loader, using a URL that
 * carries the image view's measured size.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.constants.RepairStatus;
import com.alvolix.hamlet.data.RepairEntry;
import com.alvolix.hamlet.util.APIUtils;
import com.alvolix.hamlet.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RepairListAdapter extends BaseAdapter{
	
	/**
	 * Starts empty, so getCount works before any data arrives. getDataList returns this same list
	 * object.
	 */
	private List<RepairEntry> dataList=new ArrayList<RepairEntry>();
	private Context mContext;
	
	public RepairListAdapter(Context mContext) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_repair, null);
			vh = new ViewHolder();
			vh.imgIv = (NetworkImageView) convertView.findViewById(R.id.img_iv);
			vh.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
			vh.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			vh.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
			
			convertView.setTag(vh);
		}else{
			vh= (ViewHolder)convertView.getTag();
		}
		
		RepairEntry repair = dataList.get(position);
		// A null entry is only logged, and its row keeps the views' previous contents.
		if(repair != null){
			Log.e("getView", repair.toString());
			vh.contentTv.setText(repair.content);
			String time = CommonUtils.getYYYYMMDDHHmm(repair.created);
			vh.timeTv.setText(time);
			vh.statusTv.setText(RepairStatus.getValueByKey(repair.status));
			vh.statusTv.setTextColor(mContext.getResources().getColor(RepairStatus.getColorByKey(repair.status)));
			
			// When APIUtils.up16 returns true, setBackground is used; otherwise
			// setBackgroundDrawable is used. Both get the same status drawable.
			if (APIUtils.up16()) {
				vh.statusTv.setBackground(mContext.getResources().getDrawable(RepairStatus.getStrokeByKey(repair.status)));
			} else {
				vh.statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(RepairStatus.getStrokeByKey(repair.status)));
			}
			
			// The view's measured width and height are appended to the URL, so 200 by 150 gives
			// ?imageView2/1/w/200/h/150. A view not yet measured reports 0 for both.
			vh.imgIv.setImageUrl(repair.image+"?imageView2/1/w/"+vh.imgIv.getMeasuredWidth()+"/h/"+vh.imgIv.getMeasuredHeight(), ImageCacheManager.getInstance().getImageLoader());
		}else{
			Log.e("getView", "异常：repair为空");
		}
		
		return convertView;
	}
	
	/**
	 * Appends rather than replaces, then redraws. data must be non-null, since toString is called
	 * on it first.
	 */
	public void addAll(List<RepairEntry>data){
		Log.e("addAll", data.toString());
		dataList.addAll(data);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Only the first entry whose id equals the given one changes. id must be non-null because
	 * equals is called on it. The list redraws whether or not a match was found.
	 */
	public void updateFinishStatus(String id,RepairStatus status){
		for(RepairEntry rp:dataList){
			if(id.equals(rp.id)){
				rp.status=status.getKey();
				break;
			}
		}
		this.notifyDataSetChanged();
	}
	class ViewHolder{
		NetworkImageView imgIv;
		TextView contentTv;
		TextView timeTv;
		TextView statusTv;
	}

	public List<RepairEntry> getDataList() {
		return dataList;
	}

	/**
	 * Swaps the list reference without calling notifyDataSetChanged, so rows reflect it only after
	 * a later notify or addAll.
	 */
	public void setDataList(List<RepairEntry> dataList) {
		this.dataList = dataList;
	}
}
