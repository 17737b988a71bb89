/*
 * Binds neighbour-circle posts: avatar, nickname, text, image grid, time, likes and comments.
 * Callers pass four click listeners through buildOnClickListener, and each clickable view is
 * tagged with its row position so a shared listener can find the post. A post's comma-separated
 * image URLs fill a grid, and tapping a cell adds PhotoZoomInFragment over mainpage_ly. The like
 * state is refreshed from a DBManager cache keyed by post id before the like icon is chosen.
 */
package com.alvolix.hamlet.ui.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.data.LikeEntry;
import com.alvolix.hamlet.data.NeighborCircleEntry;
import com.alvolix.hamlet.db.DBManager;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.ui.fragment.PhotoZoomInFragment;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.widget.MGridView;

import java.util.ArrayList;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class NeighborCircleItemAdapter extends ArrayAdapter<NeighborCircleEntry> {
	private FragmentActivity activity;
	private NeighborCircleEntry nCentry;
	/**
	 * These stay null until buildOnClickListener is called, so it should be called before rows are
	 * bound.
	 */
	public AvoidDoubleClickListener onItemClick, onLikeClick, onCommentClick, onHeadClick;
	/**
	 * Passed to each grid's ImageAdapter to size the cells.
	 */
	public int imgWidth ;

	public NeighborCircleItemAdapter(FragmentActivity activity, int imgWidth) {
		super(activity, R.layout.neighbor_circle_list_item_ly);
		this.activity = activity;
		this.imgWidth = imgWidth;
	}

	public void buildOnClickListener(AvoidDoubleClickListener onItemClick, AvoidDoubleClickListener onLikeClick,
			AvoidDoubleClickListener onCommentClick,AvoidDoubleClickListener onHeadClick) {
		this.onItemClick = onItemClick;
		this.onLikeClick = onLikeClick;
		this.onCommentClick = onCommentClick;
		this.onHeadClick = onHeadClick;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		// Shared field overwritten on every bind. The grid click listener captures the final local
		// imgUrl, not this field, so it still opens the right photos later.
		nCentry = getItem(position);
		
		ViewHolder vh;
		if (v == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.neighbor_circle_list_item_ly, null);
			vh = new ViewHolder();
			vh.mHeadImg = (NetworkImageView) v.findViewById(R.id.head_img);
			vh.mNameText = (TextView) v.findViewById(R.id.nick_name);
			vh.mContextText = (TextView) v.findViewById(R.id.content_text);
			vh.mGridView = (MGridView) v.findViewById(R.id.img_gridview);
			vh.mTimeText = (TextView) v.findViewById(R.id.time_text);
			vh.mLikeText = (TextView) v.findViewById(R.id.zambia_text);
			vh.mChatText = (TextView) v.findViewById(R.id._comment_text);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		vh.mContextText.setMaxLines(3);
		vh.mContextText.setEllipsize(TextUtils.TruncateAt.END);
		vh.mHeadImg.setImageUrl(nCentry.headimg, ImageCacheManager.getInstance().getImageLoader());

		if (TextUtils.isEmpty(nCentry.content)) {
			vh.mContextText.setVisibility(View.GONE);

		} else {
			vh.mContextText.setVisibility(View.VISIBLE);
			vh.mContextText.setText(nCentry.content);
		}

		vh.mNameText.setText(nCentry.nickname);

		if(!TextUtils.isEmpty(nCentry.images)){
			// For example, "a.jpg,b.jpg" gives two URLs, while a value of only commas such as ","
			// splits to an empty array and goes to the hidden branch.
			final String[] imgUrl = nCentry.images.split(",");
			if (imgUrl != null && imgUrl.length > 0) {
				vh.mGridView.setVisibility(View.VISIBLE);
				vh.mGridView.setAdapter(new ImageAdapter(activity, imgUrl, imgWidth));
				vh.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Here position is the tapped grid cell, which hides the row position, so
						// it becomes the starting photo index.
						ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
						for(int i=0;i<imgUrl.length;i++){
							photos.add(new PhotoModel(true, imgUrl[i]));
						}
						Bundle budle = new Bundle();
						budle.putSerializable("photos", photos);
						budle.putInt("index", position);
						gotoFragmentByAdd(budle, R.id.mainpage_ly, new PhotoZoomInFragment(), PhotoZoomInFragment.class.getName());
					}
				});
			}else{
				vh.mGridView.setVisibility(View.GONE);	
			}
		}else{
			vh.mGridView.setVisibility(View.GONE);
		}	
		
		vh.mLikeText.setText(""+nCentry.likes);
		vh.mChatText.setText(""+nCentry.comments);
        
        String time =  new PrettyTime().format(new Date(nCentry.created)).replace(" ", "");
        vh.mTimeText.setText(time.equals("片刻之前") ? "1分钟前":time);
        
        

		vh.mLikeText.setTag(position);
		
		//查询数据库中缓存的"点赞"数据
		byte[] data =  DBManager.getInstance(activity).getCacheData(""+nCentry.id);
		if(data!= null && data.length>0){
			LikeEntry lEntry = JsonUtilsParser.fromJson(new String(data), LikeEntry.class);
			nCentry.isLike = (lEntry==null) ? false: true;
		}
		
		//设置文本内容
		vh.mContextText.setTag(position);
		vh.mContextText.setOnClickListener(onItemClick);
		//设置用户昵称
		vh.mNameText.setTag(position);
		vh.mNameText.setOnClickListener(onItemClick);

		// Chosen after the cache lookup so the icon reflects the cached like.
		Drawable drawable = (nCentry.isLike) ? activity.getResources().getDrawable(R.drawable.icon_hand_up_hl) : activity.getResources().getDrawable(R.drawable.icon_hand_up);
		vh.mLikeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		vh.mLikeText.setOnClickListener(onLikeClick);

		vh.mChatText.setTag(position);
		vh.mChatText.setOnClickListener(onCommentClick);
		
		vh.mHeadImg.setTag(position);
		vh.mHeadImg.setOnClickListener(onHeadClick);
		

		return v;
	}
	
    /**
     * Uses the keys "PhotoImageUrls" and "PhotoIndex", which differ from the "photos" and "index"
     * keys the grid click builds.
     */
    Bundle buildBundle(int index,String[] imgUrls){
    	Bundle bundle = new Bundle();
    	bundle.putStringArray("PhotoImageUrls", imgUrls);
    	bundle.putInt("PhotoIndex", index);
    	
    	return bundle;
    	
    }

	/**
	 * Puts the newest post at the top of the feed.
	 */
	public void insertTopObject(NeighborCircleEntry neighborCircleEntry) {
		this.insert(neighborCircleEntry, 0);
		this.notifyDataSetChanged();

	}

	public void gotoFragmentByAdd(int id, Fragment fragment, String tag) {
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(id, fragment);
		transaction.addToBackStack(tag);
		// Lets the commit run even after the activity has saved its state, though the transaction
		// may then be lost if the state is restored.
		transaction.commitAllowingStateLoss();
	}

	public void gotoFragmentByAdd(Bundle bundle, final int id, android.support.v4.app.Fragment fragment, final String tag) {
		// Arguments must be attached before the fragment is added.
		fragment.setArguments(bundle);
		gotoFragmentByAdd(id, fragment, tag);
	}

	final class ViewHolder {
		public NetworkImageView mHeadImg;
		public TextView mNameText;
		public TextView mContextText;
		public MGridView mGridView;
		public TextView mTimeText;
		public TextView mLikeText;
		public TextView mChatText;
		public View parent_ly;		
	}
}
