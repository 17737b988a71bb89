/*
 * Shows a fixed list of 24 hobby labels as checkboxes. A box is checked when its label appears in
 * the list passed to setHasChoosenValue. All rows share the one click listener set by
 * buildOnClickLsn. The checked state is rebuilt from that list on every bind, so a toggle survives
 * scrolling only if the listener updates the list.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.alvolix.hamlet.R;

import java.util.ArrayList;

public class HobbyItemAdapter extends BaseAdapter {

	private Context mContext;
	
	private String [] value = { "游戏" ,"烹饪" ,"野营" , "唱歌","科技"
								, "远足", "运动" ,  "冒险" ,"健身", "喜剧", "游泳", "电影", "摄影", "听歌", "上网",
								"女神" , "美食" ,"购物" , "浪漫", "狗狗", "猫咪", "瑜珈", "看书", "旅行"};
	private ArrayList<String> aList;
	
	public void setHasChoosenValue(ArrayList<String> aList) {
		this.aList = aList;
	}
	
	public HobbyItemAdapter(Context context){
		mContext = context;
	}
	@Override
	public int getCount() {
		return  value == null ? 0 : value.length;
	}

	@Override
	public String getItem(int i) {
		return value == null ? null : value [i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hobby_item_ly, null);
			vh.hobby_label =(CheckBox) convertView.findViewById(R.id.hobby_label);
			convertView.setTag(vh);
		
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		
		// Cleared first because recycled checkboxes keep the previous row's checked state.
		vh.hobby_label.setChecked(false);
		vh.hobby_label.setOnClickListener(onClick);
		
		if(vh != null){
			vh.hobby_label.setText(getItem(position));
		}
		
		// Linear search of the chosen hobbies against the label just set; the first exact match
		// checks the box and stops.
		if(aList != null && aList.size() > 0){
			int length = aList.size();
			for(int i=0; i<length; i++){
				String tmpHobby = aList.get(i);
				if(tmpHobby.equals(vh.hobby_label.getText().toString())){
					vh.hobby_label.setChecked(true);
					break;
				}
			}
		}
		
		return convertView;
	}

	private View.OnClickListener onClick ;
	
	public void buildOnClickLsn(View.OnClickListener lsn){
		this.onClick = lsn;
	}
	
	
	
	class ViewHolder{
		
		CheckBox hobby_label;
	}
	
}
