/*
 * Shows the user's released goods from a list the caller passes in. The adapter keeps that list by
 * reference and changes it directly. The add, addAll, updateItem and removeItem methods each
 * change the list and then call notifyDataSetChanged so the view redraws. Each row shows the
 * title, the price, a thumbnail requested at a 100dp square size, the time since last change, and
 * a status badge picked by matching the item's status against GoodStatus ids.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.oneous.log4android.Logger;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.constants.GoodStatus;
import com.alvolix.hamlet.data.ReleaseGoodsEntry;
import com.alvolix.hamlet.util.ResUtil;

import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * 我的商品列表详情Adapter
 *
 */
public class MyGoodsListAdapter extends BaseAdapter {
	
	private Logger logger = Logger.getLogger(getClass());
	
	private Context mContext;
	
	private List<ReleaseGoodsEntry> dataList; 
	
	/**
	 * The list is not copied, so the caller's list and this adapter see the same changes, and a
	 * null list makes getCount throw.
	 */
	public MyGoodsListAdapter(Context context,List<ReleaseGoodsEntry> data){
		mContext  = context;
		dataList = data;
	}

	@Override
	public int getCount() {
		return  dataList.size();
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
		ViewHodler vh ;
		if(convertView == null){
			vh = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_my_goods, null);
			vh.ptIv                      = (NetworkImageView)convertView.findViewById(R.id.product_img_iv);
			vh.ptTitle                   = (TextView)convertView.findViewById(R.id.product_name_tv);
			vh.ptPrice                   = (TextView)convertView.findViewById(R.id.product_price_tv);
			vh.ptPublishTv               = (TextView)convertView.findViewById(R.id.product_publish_time_tv);
			vh.ptStatusTv                = (TextView)convertView.findViewById(R.id.product_status_tv);
			convertView.setTag(vh);
		}else{
			vh = (ViewHodler) convertView.getTag();
		}
		
		ReleaseGoodsEntry item = dataList.get(position);
		
		vh.ptTitle.setText(item.title);
		vh.ptPrice.setText(String.valueOf(item.price/100));
        if(!TextUtils.isEmpty(item.img)){
        	// Adds a resize query sized in pixels. If dip2px returns 300 for 100dp, the URL ends
        	// with "?imageView2/1/w/300/h/300".
        	String imgUrl =  item.img  + "?imageView2/1/w/" + ResUtil.dip2px(mContext, 100) + "/h/" + ResUtil.dip2px(mContext, 100);
        	vh.ptIv.setImageUrl(imgUrl, ImageCacheManager.getInstance().getImageLoader());
        }else{
        	// A null URL clears any image left in a recycled row.
        	vh.ptIv.setImageUrl(null, ImageCacheManager.getInstance().getImageLoader());
        }
        
        // PrettyTime measures from the current time; spaces are removed, and its shortest "片刻之前"
        // result is swapped for the fixed text "1分钟前".
        String time =  new PrettyTime().format(new Date(item.modified)).replace(" ", "");
        vh.ptPublishTv.setText(time.equals("片刻之前") ? "1分钟前":time);
        
        // Only three status ids are styled. Any other value leaves the badge as the recycled row
        // had it.
        if(item.status == GoodStatus.NO_CHECK.getId()){
        	vh.ptStatusTv.setBackgroundResource(R.drawable.common_status_tv_gray_shape);
        	vh.ptStatusTv.setText(GoodStatus.NO_CHECK.getStatus());
        	vh.ptStatusTv.setTextColor(mContext.getResources().getColor(R.color.product_status_tv_gray_color));
        	
        }else if(item.status == GoodStatus.PASS_CHECK.getId()){
        	vh.ptStatusTv.setBackgroundResource(R.drawable.common_status_tv_gray_shape);
        	vh.ptStatusTv.setText(GoodStatus.PASS_CHECK.getStatus());
        	vh.ptStatusTv.setTextColor(mContext.getResources().getColor(R.color.product_status_tv_gray_color));
        	
        }else if(item.status == GoodStatus.NOT_PASS_CHECK.getId()){
        	vh.ptStatusTv.setBackgroundResource(R.drawable.common_status_tv_red_shape);
        	vh.ptStatusTv.setText(GoodStatus.NOT_PASS_CHECK.getStatus());
        	vh.ptStatusTv.setTextColor(mContext.getResources().getColor(R.color.product_status_tv_red_color));
        }
        

		return convertView;
    }
	
	/**
	 * Appends to the shared list, so the caller's list grows too.
	 */
	public void addAll(List<ReleaseGoodsEntry> list) {
		dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void add(ReleaseGoodsEntry entry) {
    	dataList.add(entry);
        notifyDataSetChanged();
    }
    
    /**
     * A null entry is only logged and the view is not refreshed.
     */
    public void updateItem(ReleaseGoodsEntry entry){
    	
    	if(entry == null){
    		logger.error("异常：entry空");
    	}else{
    		logger.error(entry.toString());
    		// Every element whose id matches is replaced, not just the first. ListIterator.set
    		// swaps elements in place without a structural change, so iteration continues.
    		ListIterator<ReleaseGoodsEntry> li = dataList.listIterator();
            while (li.hasNext()) {
            	ReleaseGoodsEntry obj = li.next();
                if (obj.id == entry.id) {
                	li.set(entry);
                }
            }
            notifyDataSetChanged();
    	}
    }
    
    /**
     * Matches by comparing the string to String.valueOf of each id, and removes only the first
     * match. For ids [5, 7, 9] and "7", i reaches 1 and that element is removed. A null or empty
     * id does nothing.
     */
    public void removeItem(String id){
    	if(!TextUtils.isEmpty(id)){
    		int i = -1;
    		// Needed because i is left at the last index when there is no match, and removing it
    		// would delete the wrong item.
    		boolean found = false;
    		for(ReleaseGoodsEntry re:dataList){
    			i++;
    			if(id.equals(String.valueOf(re.id))){
    				found = true;
    				break;
    			}
    		}
    		// only remove when the id was actually matched
    		if(found){
    			dataList.remove(i);
    			notifyDataSetChanged();
    		}
    	}
    	
    }
    
	class ViewHodler{
		NetworkImageView ptIv;
		TextView         ptTitle;
		TextView         ptPrice;
		TextView         ptPublishTv;
		TextView         ptStatusTv;
	}

}
