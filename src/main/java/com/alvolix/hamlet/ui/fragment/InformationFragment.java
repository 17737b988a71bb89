/*
 * Shows another user's profile, using the uid from the "NeighborCircleEntry" argument, or 0 if
 * that entry is absent. On each onStart it GETs user/info with that id. A reply with no errmsg
 * fills the title, avatar, background, age, career, motto, hometown, photo grid and a three-column
 * hobby table. The back button pops the page, the neighbour-circle row and the avatar both open
 * SaySayFragment for that uid, and tapping a photo opens PhotoZoomInFragment at that index.
 */
package com.alvolix.hamlet.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.data.NeighborCircleEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.ui.adapter.ImageAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.Convert;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ResUtil;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.CircleImageView;
import com.alvolix.hamlet.widget.MGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class InformationFragment extends BaseFragment {

	View back;
	NetworkImageView bg;
	TextView age;
	CircleImageView head_img;
	TextView nick_name;
	TextView occupation_lable;
	TextView occupation_tv;
	TextView sign_tv;
	View view_nc;
	GridView neighbor_circle_pics;
	TableLayout hobby_tb;
	TextView hometown_tv;
	
	View neighbor_circle_pics_ly;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.infomation_ly, container, false);
		initView(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Requesting in onStart refetches the profile every time the page returns to the
		// foreground.
		requestInformation();
	}

	private void initView(View v) {
		back = v.findViewById(R.id.title_left_btn);
		bg = (NetworkImageView) v.findViewById(R.id.bg);
		head_img = (CircleImageView) v.findViewById(R.id.head_img);
		age = (TextView) v.findViewById(R.id.age);
		neighbor_circle_pics = (MGridView) v.findViewById(R.id.neighbor_circle_pics);
		neighbor_circle_pics_ly = v.findViewById(R.id.neighbor_circle_pics_ly);
		hometown_tv = (TextView) v.findViewById(R.id.hometown_tv);
		occupation_lable = (TextView) v.findViewById(R.id.occupation_lable);

		nick_name = (TextView) v.findViewById(R.id.title_text);
		occupation_tv = (TextView) v.findViewById(R.id.occupation_tv);
		sign_tv = (TextView) v.findViewById(R.id.sign_tv);
		view_nc = v.findViewById(R.id.view_nc);
		hobby_tb = (TableLayout)v.findViewById(R.id.mTableLayout);
		setWidgetLsn();
	}
	
	private void setWidgetLsn(){
		back.setOnClickListener(onClick);
		view_nc.setOnClickListener(onClick);
		head_img.setOnClickListener(onClick);
	}
	
	private void gotoNeighborCircle(){
		// The single-int buildBundle overload is used here, so SaySayFragment receives the tip
		// text and uid.
		gotoFragmentByAdd(buildBundle(buildRequestId()), R.id.mainpage_ly, new SaySayFragment(), SaySayFragment.class.getName());
	}
	
	void setWidgetContentStatus(UserLoginEntry uEntry){
		if(uEntry != null){
			
			hometown_tv.setText(buildHometown(uEntry.hometown));
			nick_name.setText(uEntry.nickname);
			head_img.setImageUrl(uEntry.headimg, ImageCacheManager
					.getInstance().getImageLoader());
			// The avatar view also keeps its URL as its tag.
			head_img.setTag(uEntry.headimg);
			bg.setImageUrl(uEntry.bgimg, ImageCacheManager
					.getInstance().getImageLoader());
			// Only sex 1 gets the male icon; every other value gets the female icon.
			Drawable drawable = getResources().getDrawable(uEntry.sex == 1 ?R.drawable.icon_male:R.drawable.icon_female);
			age.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			
			String birthday = uEntry.birthday;
			
			if(!TextUtils.isEmpty(birthday)){
				// Expects a date such as "1990-05-12", which splits into 1990, 5 and 12 for
				// CommonUtils.getAge. Fewer than three parts leaves the age text unchanged.
				String[] birArr = birthday.split("-");
				if(birArr != null && birArr.length >= 3){
					int year = Integer.parseInt(birArr[0]);
					int month = Integer.parseInt(birArr[1]);
					int day = Integer.parseInt(birArr[2]);
					
					int age = CommonUtils.getAge(year, month, day);
					this.age.setText(age+"");
				}
			}
			
			ArrayList<String> occList = uEntry.career;
			// At least two career entries are needed: the first is the main category, which also
			// picks the label's background through Convert, and the second is the detail line.
			if(occList != null && occList.size() >= 2){
				occupation_lable.setBackgroundResource(new Convert().buildMainOccupationBg(occList.get(0)));
				occupation_lable.setText(occList.get(0));
				occupation_tv.setText(occList.get(1));
			}
			sign_tv.setText(uEntry.proverb);
			
			String thrimgs = uEntry.thrimgs;
			if(TextUtils.isEmpty(thrimgs)){
				neighbor_circle_pics_ly.setVisibility(View.GONE);
			}else{
				neighbor_circle_pics_ly.setVisibility(View.VISIBLE);
				// thrimgs is a comma-separated URL list, so "a,b" gives a two-cell grid; an empty
				// value hides the whole photo section.
				final String[] imgUrl = thrimgs.split(",");
				
				neighbor_circle_pics.setAdapter(new ImageAdapter(getActivity(), imgUrl, ResUtil.dipToPixel(getActivity(),30)));
				neighbor_circle_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The full photo list is rebuilt on each tap, and position is passed as
						// "index" so the zoom view opens at the tapped picture.
						ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
						for(int i = 0 ; i < imgUrl.length;i++){
							photos.add(new PhotoModel(true, imgUrl[i]));
						}
						Bundle budle = new Bundle();
						budle.putSerializable("photos", photos);
						budle.putInt("index", position);
						gotoFragmentByAdd(budle,R.id.mainpage_ly,new PhotoZoomInFragment(),PhotoZoomInFragment.class.getName());
					}
				});
			}
			
			buildHobbyAdapter(uEntry.hobby);
		}
	}
	
	/**
	 * Joins the parts with "-", so ["A","B","C"] gives "A-B-C", while a null or empty list gives
	 * null. The dash is added only once the text is non-empty, so ["","B"] gives "B".
	 */
	String buildHometown(ArrayList<String> aList){
		StringBuilder result = null;
		if(aList != null && aList.size() > 0){
			result = new StringBuilder();
			for (int i = 0; i < aList.size(); i++) {
				if(result.length() > 0){
					result.append("-");
				}
				result.append(aList.get(i));
			}
		}
		return result == null?null:result.toString();
	}
	
	void requestInformation(){
		
		RequestParams params = new RequestParams();
		params.add("id",""+buildRequestId());
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "user/info", params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int sCode, Header[] h, byte[] data) {
				if (!isAdded()) return; // the page was left before the reply
				// Empty bodies and every failure are ignored, leaving the views as they were.
				if(data != null && data.length > 0){
					UserLoginEntry uEntry = JsonUtilsParser.fromJson(new String(data), UserLoginEntry.class);
					if(uEntry != null){
						if(TextUtils.isEmpty(uEntry.errmsg)){
							setWidgetContentStatus(uEntry);
						}else{
							ToastHelper.showShort(getActivity(), uEntry.errmsg);
						}
					}
				}
			}

			@Override
			public void onFailure(int sCode, Header[] h, byte[] data,
					Throwable error) {
			}});
		
	}
	
	int buildRequestId(){
		// Requires the arguments bundle to exist.
		NeighborCircleEntry entry = (NeighborCircleEntry) getArguments().getSerializable("NeighborCircleEntry");
		return entry != null ?entry.uid:0;
	}
	
	/**
	 * Packs a photo URL array and start index under "PhotoImageUrls" and "PhotoIndex".
	 */
	Bundle buildBundle(int index,String[] imgUrls){
		Bundle bundle = new Bundle();
		bundle.putStringArray("PhotoImageUrls", imgUrls);
		bundle.putInt("PhotoIndex", index);
		return bundle;
	}
	
	@Override
	public boolean onBackPressed() {
		return false;
	}

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		
		@Override
		public void onViewClick(View v) {
			if(back == v){
				popBackStack();
			}else if(view_nc == v){
				gotoNeighborCircle();
			}else if(head_img == v){
				gotoNeighborCircle();
			}
		}
	};
	
	/** 构建爱好*/
	void buildHobbyAdapter(ArrayList<String> aList){
		// Rows are added only while the table is empty, so repeated onStart fetches do not
		// duplicate hobbies.
		int count = hobby_tb.getChildCount();
		if(count <= 0){
			addRow(aList);
		}
	}
	
	private void addRow(List<String> tags) {

		
		if(tags != null){
			int visiblity = View.VISIBLE;
			int space =(int) getResources().getDimension(R.dimen.px24);
			int height = (int) getResources().getDimension(R.dimen.px128);
			int bgColor = getResources().getColor(R.color.common_bg_white_color);
			int iSize = tags.size();
			final int colNum = 3;
			int rowNum = 0;
			// Rounds up, so 7 tags with 3 columns give 3 rows, and the last row holds one tag and
			// two blank cells.
			if(iSize % colNum == 0){
				rowNum = iSize / colNum;
			}else{
				rowNum = iSize / colNum + 1;
			}
			for(int i = 0; i < rowNum; i++){
				
				TableRow row=new TableRow(getActivity());
				for(int j = 0; j < colNum; j++){
					int index = i * colNum + j;
					String tag = null;
					if(index >= iSize){
						tag = null;
					}else{
						tag = tags.get(index);
					}
					// Blank filler cells are disabled, with no top margin and a double bottom
					// margin. Filled cells are enabled, with half-space top and bottom margins.
					if(tag == null){
						setView(row,tag == null?"":tag, 0, height, 0, 0, space, space * 2, bgColor, R.color.common_tv_text,visiblity, false);
					}else{
						setView(row,tag, 0, height, 0, space / 2, space, space / 2, bgColor, R.color.common_tv_text,visiblity, true);
					}
					
				}
				
				TableLayout.LayoutParams lp = new TableLayout.LayoutParams();
				hobby_tb.addView(row,lp);
			}
		}
		
	}
	
	/**
	 * Builds one hobby cell. Weight 1 on each cell shares the row width equally across the three
	 * columns.
	 */
	private void setView(TableRow row,String strData,int iTextWith,int iTextHeight,int marginLeft, int marginTop, int marginRight, int marginBottom,int iColor,int tColor,int visibility,boolean enabled){
		TextView tv_next = new TextView(getActivity());
		tv_next.setWidth(iTextWith);
		tv_next.setText(strData);
		tv_next.setGravity(Gravity.CENTER);
		tv_next.setPadding(0, 10, 0, 10);
		tv_next.setEnabled(enabled);
		tv_next.setTextColor(tColor);
		// This later call sets the color that is shown, replacing the one set from tColor.
		tv_next.setTextColor(getResources().getColor(R.color.common_tv_text));
		if(!TextUtils.isEmpty(strData)){
			tv_next.setBackgroundColor(iColor);
			// The selector background replaces the color set just before it. Blank cells get
			// neither, so they stay transparent.
			tv_next.setBackgroundResource(R.drawable.hobby_item_selector);
		}
		tv_next.setTextSize(getResources().getDimension(R.dimen.comment_text_size));
		// The pixel-unit call runs last, so its size is the one that applies.
		tv_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.comment_text_size));
		TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		lp.weight = 1;
		tv_next.setVisibility(visibility);
		row.addView(tv_next, lp);
	}
	
	//======================gotoNeighbor================
	Bundle buildBundle(int uid){
		Bundle bundle = new Bundle();
		bundle.putString("NeighborCircleTip", nick_name.getText().toString()+"的邻居圈");
		bundle.putInt("NeighborUid", uid);
		return bundle;
	}
}
