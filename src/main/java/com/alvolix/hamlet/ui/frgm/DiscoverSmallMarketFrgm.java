/*
 * Shows a shop's goods as categories in a left list beside a pinned-header expandable list of
 * items, and keeps a cart badge, a running total and an order button in step with a shared
 * OrderController. onCreateView reads the "gid" argument and fetches the item list.
 * successFromItemList turns the response into the parallel groupList and childList, which both
 * adapters read. Plus and minus taps on item rows, and on rows of the cart popup, change the count
 * shown in a TextView, the GoodItem in childList and the controller's Item, then refresh the
 * badge, price and buy button. Scrolling the right list moves the left selection, and tapping the
 * left list scrolls the right one.
 */
package com.alvolix.hamlet.ui.frgm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.LeftGoodItemAda;
import com.alvolix.hamlet.animation.ArcTranslateAnimation;
import com.alvolix.hamlet.bean.GoodItemRes;
import com.alvolix.hamlet.bean.base.GoodData;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.imageloader.ImageUriFilter;
import com.alvolix.hamlet.templayer.Item;
import com.alvolix.hamlet.templayer.OrderController;
import com.alvolix.hamlet.ui.DiscoverSmallMarketAct;
import com.alvolix.hamlet.ui.OrderSubmitAct;
import com.alvolix.hamlet.uilayer.GoodGroup;
import com.alvolix.hamlet.uilayer.GoodItem;
import com.alvolix.hamlet.util.DensityUtil;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.view.BadgeView;
import com.alvolix.hamlet.view.PinnedHeaderExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The fragment is its own child, group, pinned-header and scroll listener for the right list, and
 * setOnclick registers it for each role.
 */
public class DiscoverSmallMarketFrgm extends Fragment implements ExpandableListView.OnChildClickListener, 
ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener ,AbsListView.OnScrollListener{
	private static final String TAG="DiscoverSmallFrgm";
	private Context mContext;
	private FrameLayout rootView;
	private ListView leftListView;
	private PinnedHeaderExpandableListView expandableListView;
	private MyexpandableListAdapter rightAdapter;
	private LeftGoodItemAda leftAdapter;
	private BadgeView mBadgeViewShopCart;
	private View clearContainerRl,emptyView,leftEmptyView;
	private ImageView mShopCartIv;
	private LinearLayout containerLl,footShopCartLl;
	private TextView mShopCartClearTv,mShopCartPriceTv,mBuyOrderTv;
	/**
	 * groupList and childList stay index-aligned: childList.get(i) holds the items of
	 * groupList.get(i). The left adapter is given this same groupList object, so appending here
	 * and notifying updates both lists.
	 */
	private ArrayList<GoodGroup> groupList = new ArrayList<GoodGroup>();
	private ArrayList<List<GoodItem>> childList = new ArrayList<List<GoodItem>>();
	/**
	 * Cart state lives in this singleton rather than in the fragment; every count change here
	 * writes through to it, and the widget refreshes read back from it.
	 */
	private OrderController mOrderController=OrderController.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();
		rootView = (FrameLayout) inflater.inflate(R.layout.discover_small_market_frgm, null);
		initView(rootView);
		setOnclick();
		// request data
		Bundle data = getArguments();
		// Without arguments, or with an empty "gid", the screen only shows a toast and makes no
		// request, so both lists stay empty.
		if(data !=null){
			String gid = data.getString("gid");
			if(TextUtils.isEmpty(gid)){
				Toast.makeText(mContext, R.string.small_market_not_content, Toast.LENGTH_SHORT).show();
			}else{
				requestItemList(gid);
			}
		}else{
			Toast.makeText(mContext, R.string.small_market_not_content, Toast.LENGTH_SHORT).show();
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so each visible period of the
		// screen is timed for analytics.
		MobclickAgent.onPageStart("SmallMarketScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SmallMarketScreen");
	}

	private void initView(View v) {
		clearContainerRl=v.findViewById(R.id.shop_cart_clear_container_rl);
		leftEmptyView=v.findViewById(R.id.left_empty_view);
		mShopCartClearTv=(TextView) v.findViewById(R.id.shop_cart_clear_tv);
		emptyView=v.findViewById(R.id.empty_view);
		footShopCartLl=(LinearLayout) v.findViewById(R.id.foot_shop_cart_ll);
		mShopCartPriceTv=(TextView) v.findViewById(R.id.shop_cart_total_price_tv);
		mBuyOrderTv = (TextView) v.findViewById(R.id.bug_order_tv);
		// Runs once mBuyOrderTv is found, so the button starts disabled and shows the gap to the
		// controller's send price before any data arrives.
		toggleBuyOrder(false);
		
		expandableListView = (PinnedHeaderExpandableListView) v.findViewById(R.id.rightlist_lv);
		leftListView = (ListView) v.findViewById(R.id.leftlist_lv);
		// The adapter gets groupList itself, not a copy, so it needs no separate data set.
		leftAdapter = new LeftGoodItemAda(groupList, mContext);
		leftListView.setAdapter(leftAdapter);

		rightAdapter = new MyexpandableListAdapter(mContext);
		expandableListView.setAdapter(rightAdapter);
		
		// initial badge view
		mShopCartIv = (ImageView) v.findViewById(R.id.shop_cart_iv);
		mBadgeViewShopCart = new BadgeView(getActivity(), mShopCartIv);
		mBadgeViewShopCart.setWidth(DensityUtil.dip2px(getActivity(), 20));
		mBadgeViewShopCart.setHeight(DensityUtil.dip2px(getActivity(), 20));
		mBadgeViewShopCart.setBackgroundResource(R.drawable.corner_view);
		int height=mBadgeViewShopCart.getHeight();
		mBadgeViewShopCart.setCornerPx(height * 2);
		mBadgeViewShopCart.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dip2px(mContext, 10));
		mBadgeViewShopCart.setBadgeMargin(DensityUtil.dip2px(mContext, 0));

		// groupList is still empty here, so this loop does nothing; successFromItemList calls it
		// again once groups exist.
		expandAllGroup();
	}
	
	private void setOnclick(){
		leftListView.setOnItemClickListener(mOnItemClickListener);
		mBuyOrderTv.setOnClickListener(mOnClickListener);
		expandableListView.setOnHeaderUpdateListener(this);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
		expandableListView.setClickable(false);
		expandableListView.setOnScrollListener(this);
		mShopCartIv.setOnClickListener(mOnClickListener);
		emptyView.setOnClickListener(mOnClickListener);
		mShopCartClearTv.setOnClickListener(mOnClickListener);
		clearContainerRl.setOnClickListener(mOnClickListener);
	}
	//点击左边ListView更换
	private void selectionByLeft(int groupPostion) {
		// Highlights the tapped category first, then scrolls the right list so that group is at
		// the top. The scroll then reaches updatePinnedHeader, which sees the same position.
		leftAdapter.changeItemBgColor(groupPostion);
		expandableListView.setSelectedGroup(groupPostion);
	}

	private void requestItemList(String gid) {
		Log.e(TAG,"requestItemList()");
		// The request runs asynchronously. onStart shows the activity's progress dialog, and
		// onFinish or onFailure closes it.
		RequestParams params = new RequestParams();
		params.add("gid",gid);

		HttpUtil.getInstance().get(mContext,"https://api.shop.example/cvs/itemlist",params,
				new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				((DiscoverSmallMarketAct)getActivity()).showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Only a 200 status with an empty error code is parsed as data. Other statuses are
				// only logged, and a non-empty error code shows the server's message.
				if (statusCode==200) {
					GoodItemRes bean = JsonUtilsParser.fromJson(response.toString(),GoodItemRes.class);
					Log.e(TAG,bean.toString());
					if(TextUtils.isEmpty(bean.getErrCode())){
						if(bean !=null){
							// An empty data list shows a toast and removes this fragment from the
							// hosting activity, so no empty catalogue is left on screen.
							if(bean.getData() !=null && bean.getData().size()>0){
								successFromItemList(bean);
							}else{
								//隐藏,没有商品
								Toast.makeText(mContext, R.string.small_market_not_content, Toast.LENGTH_SHORT).show();
								((DiscoverSmallMarketAct)getActivity()).removeFragment();
							}	
						}
					}else{
						//服务器错误
						Toast.makeText(mContext, bean.getErrMsg(), Toast.LENGTH_SHORT).show();
					}
				}else{
					//服务器异常code
					Log.e(TAG, "statusCode:"+statusCode);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e(TAG, "onFailure:"+throwable.getMessage());
				((DiscoverSmallMarketAct)getActivity()).dissProgressDialog();
				// A toast appears only when the failure message contains "timed out"; other
				// failures are only logged.
				if(throwable.getMessage() != null && throwable.getMessage().indexOf("timed out") > -1){
					Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish() {
				Log.e(TAG,"onFinish:");
				// Checks attachment because the response can arrive after the fragment has left
				// its activity, where the cast and dialog call would have no activity.
				if(getActivity() != null){
					((DiscoverSmallMarketAct)getActivity()).dissProgressDialog();
				}
			}
		});
	};

	/**
	 * Expands each group that is not yet open. Because onGroupClick returns true, groups then stay
	 * open, since taps on headers never collapse them.
	 */
	private void expandAllGroup() {
		int count = rightAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			if (!expandableListView.isGroupExpanded(i)) {
				expandableListView.expandGroup(i);
			}
		}
	}

	/**
	 * Caches row views on the row's tag, so a recycled convertView skips findViewById.
	 */
	class ChildHolder {
		ImageView imageView,downIv,upIv;
		TextView textName, textPrice, textCount;
	}

	class GroupHolder {
		TextView textView;
	}

	/**
	 * Appends one GoodGroup and one list of GoodItems per category, in response order, keeping
	 * groupList and childList index-aligned. Counts are restored from the controller, so items
	 * already in the cart show their quantities.
	 */
	private void successFromItemList(GoodItemRes bean){
		for (GoodData goodData : bean.getData()) {
			GoodGroup group = new GoodGroup(goodData.getName());
			groupList.add(group);
			ArrayList<GoodItem> childTemp = new ArrayList<GoodItem>();
			for (com.alvolix.hamlet.bean.base.GoodItem item : goodData.getItems()) {
				GoodItem goodItem = new GoodItem();
				goodItem.setName(item.getTitle());
				// The price string is parsed as a float and divided by 100. A raw "1250" becomes
				// 12.5, the value that rows, new cart Items and totals use.
				goodItem.setPrice(Float.valueOf(item.getPrice()) /100);
				goodItem.setImgUrl(item.getImg());
				goodItem.setId(item.getId());
				Item it=mOrderController.getItemById(item.getId());			
				Log.e(TAG, "初始化：id"+item.getId());
				// Items not found in the controller keep GoodItem's default count.
				if(it !=null){
					Log.e(TAG, "初始化："+it.toString());
					goodItem.setCount(it.getCount());
				}
				childTemp.add(goodItem);
			}
			childList.add(childTemp);
		}
		leftAdapter.notifyDataSetChanged();
		rightAdapter.notifyDataSetChanged();

		// Expanding after the notify lets expandAllGroup see the groups just added.
		expandAllGroup();
		// Sets the badge, price text and buy button from the controller, which may already hold
		// items from an earlier visit.
		updateShopCartWidgetStatus();
	}

	/**
	 * Reads the fragment's groupList and childList directly and keeps no data of its own.
	 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		private Context context;

		public MyexpandableListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// A negative position returns null instead of throwing; getGroupView and
			// updatePinnedHeader both skip a null group.
			return groupPosition > -1 ? groupList.get(groupPosition) : null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder = null;
			// A fresh row is inflated and its holder stored in the tag; a recycled row reuses the
			// stored holder.
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = inflater.inflate(R.layout.good_group, null);
				groupHolder.textView = (TextView) convertView.findViewById(R.id.group);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			GoodGroup gg = (GoodGroup) getGroup(groupPosition);
			if (gg != null) {
				groupHolder.textView.setText(gg.getName());
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder childHolder =null;
			if (convertView == null) {
				childHolder = new ChildHolder();
				convertView = inflater.inflate(R.layout.good_child, null);
				childHolder.textName = (TextView) convertView.findViewById(R.id.good_name_tv);
				childHolder.textPrice = (TextView) convertView.findViewById(R.id.good_price_tv);
				childHolder.textCount = (TextView) convertView.findViewById(R.id.good_count_tv);
				childHolder.imageView = (ImageView) convertView.findViewById(R.id.good_iv);
				childHolder.downIv=(ImageView) convertView.findViewById(R.id.good_count_down_iv);
				childHolder.upIv=(ImageView) convertView.findViewById(R.id.good_count_up_iv);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
			GoodItem gItem = childList.get(groupPosition).get(childPosition);
			childHolder.textName.setText(gItem.getName());
			childHolder.textPrice.setText(String.valueOf(gItem.getPrice()));
			// A zero count hides the minus icon and the count, yet still sets the text to "0",
			// because the plus and minus handlers parse this text to compute the next count.
			if(gItem.getCount()>0){
				childHolder.textCount.setText(String.valueOf(gItem.getCount()));
				childHolder.downIv.setVisibility(View.VISIBLE);
				childHolder.textCount.setVisibility(View.VISIBLE);
			}else{
				childHolder.downIv.setVisibility(View.GONE);
				childHolder.textCount.setVisibility(View.GONE);
				childHolder.textCount.setText("0");
			}
			//加载图片
			ImageLoader.getInstance().displayImage(
					ImageUriFilter.getInstance().thumbnailHead(gItem.getImgUrl()),childHolder.imageView,Constants.image_display_options_rounde_10);	

			// The tag encodes "group/child/id", for example "1/3/" followed by the item id for the
			// fourth item of the second group. The shared click listeners use it to find both the
			// GoodItem in childList and the controller Item.
			childHolder.upIv.setTag(groupPosition+"/"+childPosition+"/"+gItem.getId());
			// One listener instance serves every row, and row identity comes only from the tag
			// above. The tag is therefore rewritten on each bind, because recycled views move
			// between positions.
			childHolder.upIv.setOnClickListener(mUpOnClickListener);

			childHolder.downIv.setTag(groupPosition+"/"+childPosition+"/"+gItem.getId());
			childHolder.downIv.setOnClickListener(mDownOnClickListener);

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are not selectable, so a tap on the row body does nothing; only the plus
			// and minus icons react.
			return false;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes the tap, so the list never expands or collapses a group by
		// itself.
		return true;
	}

	@Override
	public View getPinnedHeader() {
		// Inflated from the same layout as group rows, so updatePinnedHeader can find R.id.group
		// in it.
		ViewGroup headerView = (ViewGroup) View.inflate(getActivity(),R.layout.good_group, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// Setting a click listener makes the header clickable, so it takes taps without acting on
		// them.
		headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		// Rewrites the header text on every call. The left highlight and selection move only when
		// the first visible group changes. rightLastFlag starts at -1, so the first call just
		// records the position. For example, scrolling from group 2 into group 3 selects left row
		// 3 once, not on every scroll frame.
		GoodGroup firstVisibleGroup = (GoodGroup) rightAdapter.getGroup(firstVisibleGroupPos);
		if (firstVisibleGroup != null) {
			Log.e(TAG,"firstVisibleGroup:"+firstVisibleGroup.getName());
			TextView textView = (TextView) headerView.findViewById(R.id.group);
			textView.setText(firstVisibleGroup.getName());

			if(rightLastFlag == -1){
				rightLastFlag=firstVisibleGroupPos;
			}else{
				if(rightLastFlag != firstVisibleGroupPos){
					rightLastFlag = firstVisibleGroupPos;
					leftAdapter.changeItemBgColor(firstVisibleGroupPos);
					leftListView.setSelection(firstVisibleGroupPos);//更改leftListView的位置
				}
			}
		}
	}
	/** 
	 * 上次固定头部显示的分组位置 
	 * */
	private int rightLastFlag=-1;
	/** 
	 * 点击购物车动画 
	 * */
	private View.OnClickListener mUpOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {	
			// The count does not change here. animationFly ends by calling
			// shopChartIconScaleAnimation, which calls updateUpCountUI, so the count is updated
			// only after the 700 ms flight finishes.
			animationFly(v);
		}
	};
	/**
	 * Minus on an item row: the count and minus views are found through the icon's direct parent.
	 */
	private View.OnClickListener mDownOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewGroup parentView=(ViewGroup) v.getParent();
			TextView tvCount=(TextView) parentView.findViewById(R.id.good_count_tv);
			if(tvCount.getVisibility() == View.GONE){
				tvCount.setVisibility(View.VISIBLE);
			}
			ImageView ivDown=(ImageView) parentView.findViewById(R.id.good_count_down_iv);
			if(ivDown.getVisibility() == View.GONE){
				ivDown.setVisibility(View.VISIBLE);
			}

			// The next count comes from the displayed text, not from GoodItem. For example, "3"
			// becomes 2, which is then written to the controller's Item.
			String count=tvCount.getText().toString();
			int intCount=Integer.parseInt(count);	
			intCount --;
			String[] str=((String) v.getTag()).split("/");
			int groupPos=Integer.valueOf(str[0]);
			int childPos=Integer.valueOf(str[1]);
			String id=str[2];

			// A positive result updates the controller Item. Zero hides the views and removes the
			// Item from the controller. A negative result is clamped to 0 without touching the
			// controller.
			if( intCount>0){
				//数量不为0，更新本地数据
				Item item=mOrderController.getItemById(id);
				if(item != null){
					item.setCount(intCount);
				}else{
					Log.e(TAG,"异常：item is null");
				}
			}else if(intCount == 0){			
				//隐藏移除
				ivDown.setVisibility(View.GONE);
				tvCount.setVisibility(View.GONE);
				if(mOrderController.removeItemById(id)){
					Log.e(TAG,"移除item成功");
				}else{
					Log.e(TAG,"异常：移除item不成功");
				}
			}else{
				intCount = 0;
			}

			// GoodItem is kept in step with the text, so a later rebind shows the same count.
			GoodItem gItem = childList.get(groupPos).get(childPos);
			gItem.setCount(intCount);
			tvCount.setText(String.valueOf(intCount));
			// The badge moves down by one, while the buy button and total are recomputed from the
			// controller.
			setBadgeView(false);
			updateBuyOrderStatus();
			toggleTotalPrice();
		}
	};
	/**
	 * previousLastPosition stores the last-item position recorded when the list reached its
	 * bottom. LIST_UP_THRESHOLD_VALUE is how far back up the list may move before that record
	 * resets.
	 */
	private int previousLastPosition = 0;
	private int LIST_UP_THRESHOLD_VALUE=1;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastPosition is one past the last visible item and equals totalItemCount when the bottom
		// is in view. For example, first 10 with 8 visible and 18 in total stores 18. Scrolling
		// back to a last position of 16, which is below 17, resets it to 0.
		int lastPosition = firstVisibleItem+visibleItemCount;

		if(firstVisibleItem == 0){
			Log.e("DiscoverSmallFrgm","firstVisibleItem == 0");
			// At the very top, the first category is highlighted directly, outside the
			// pinned-header tracking.
			leftAdapter.changeItemBgColor(0);
		}else if(lastPosition == totalItemCount){
			previousLastPosition = lastPosition;
		}else if (lastPosition <previousLastPosition-LIST_UP_THRESHOLD_VALUE) {
			resetLastIndex();
		}
	}
	/** 
	 * 重置索引 
	 * */
	public void resetLastIndex(){
		previousLastPosition = 0;
	}

	/**
	 * Runs after the flight animation for a plus tap on an item row. It parses and increments the
	 * displayed count, then writes it to GoodItem. If the id is not yet in the controller, it
	 * builds a new Item from the GoodItem's image, name, id and price, so the first tap on an item
	 * adds it to the cart.
	 */
	private void updateUpCountUI(View v){
		ViewGroup parentView=(ViewGroup) v.getParent();
		TextView tvCount=(TextView) parentView.findViewById(R.id.good_count_tv);
		if(tvCount.getVisibility() == View.GONE){
			tvCount.setVisibility(View.VISIBLE);
		}
		ImageView ivDown=(ImageView) parentView.findViewById(R.id.good_count_down_iv);
		if(ivDown.getVisibility() == View.GONE){
			ivDown.setVisibility(View.VISIBLE);
		}
		String count=tvCount.getText().toString();
		int intCount=Integer.parseInt(count);	
		intCount ++;
		String[] str=((String) v.getTag()).split("/");
		int groupPos=Integer.valueOf(str[0]);
		int childPos=Integer.valueOf(str[1]);

		GoodItem goodItem = childList.get(groupPos).get(childPos);
		goodItem.setCount(intCount);

		if( intCount>0){
			String id=str[2];
			Item item=mOrderController.getItemById(id);
			if(item == null){
				Log.e(TAG,"商品为空 id"+id);
				item=new Item();

				item.setImg(goodItem.getImgUrl());
				item.setName(goodItem.getName());
				item.setId(id);
				item.setPrice(Float.valueOf(goodItem.getPrice()));
				mOrderController.addItem(item);
			}else{
				Log.e(TAG,"商品不为空");
			}
			// The count is set on both a newly added and an existing Item.
			item.setCount(intCount);
		}

		tvCount.setText(String.valueOf(intCount));			

		// The badge moves up by one and is shown; the buy button and total are recomputed from the
		// controller.
		setBadgeView(true);
		updateBuyOrderStatus();
		toggleTotalPrice();
	}

	/** 
	 * 更新ui和数据 
	 * */
	public void updateShopCartDataToView(){	
		// Re-reads every GoodItem's count from the controller, setting 0 for ids no longer in the
		// cart, then rebinds rows and refreshes the cart widgets. Cart popup edits and clearing
		// change the controller without touching the list rows, so they call this afterwards.
		for (List<GoodItem> goodItems : childList) {
			for (GoodItem goodItem : goodItems) {
				Item item=mOrderController.getItemById(goodItem.getId());
				if(item != null){
					Log.e(TAG,"初始化2："+item);
					goodItem.setCount(item.getCount());
				}else{
					goodItem.setCount(0);
				}
			}
		}
		rightAdapter.notifyDataSetChanged();
		updateShopCartWidgetStatus();
	}
	/** 
	 * 初始化购物车控件数据 
	 * */
	private void updateShopCartWidgetStatus(){
		// The badge text is cleared and then incremented by the controller's item count; later
		// taps move it by one through setBadgeView.
		int count=mOrderController.getItemsCount();
		if(count>0){
			mBadgeViewShopCart.setText(null);
			Log.e(TAG,"updateShopCartWidgetStatus:"+count);
			//有数据
			mBadgeViewShopCart.increment(count);
			mBadgeViewShopCart.show();
		}else{
			//没数据
			mBadgeViewShopCart.setText("0");
			mBadgeViewShopCart.hide();
		}

		// Every refresh ends with the button and the total, so they always follow the badge
		// update.
		updateBuyOrderStatus();
		toggleTotalPrice();
	}
	/** 
	 * 更新“提交订单” 
	 * */
	private void updateBuyOrderStatus(){
		//购物车为空时隐藏徽章
		if(mOrderController.getItemsCount() <=0){
			mBadgeViewShopCart.hide();
		}
		// outOfSendPrice decides the button state. Below the send price, toggleBuyOrder(false)
		// also rewrites the text with the amount still missing.
		if(mOrderController.outOfSendPrice()){
			//起送价
			Log.e(TAG,"价格到达上限");
			toggleBuyOrder(true);
		}else{
			toggleBuyOrder(false);
		}
	}
	/** 
	 * 设置底下数量 
	 * */
	private void setBadgeView(boolean increment){
		// An increment also shows the badge. A decrement leaves visibility alone;
		// updateBuyOrderStatus hides the badge once the controller is empty.
		if(increment){
			mBadgeViewShopCart.increment(1);
			mBadgeViewShopCart.show();
		}else{
			mBadgeViewShopCart.decrement(1);
		}
	}
	/**
	 * 购物车更新徽章
	 * @param count
	 */
	private void clearBadeView(int count){
		// Called with the controller's item count just before clear, then hides the badge.
		mBadgeViewShopCart.decrement(count);
		mBadgeViewShopCart.hide();
	}
	/** 
	 * 根据是否到达订单提交的价格限制来更新状态 
	 **/
	private void toggleBuyOrder(boolean buy){
		if(buy){
			mBuyOrderTv.setBackgroundResource(R.drawable.common_btn_tv_shape_selector5);
			mBuyOrderTv.setText(R.string.small_market_buy);
			mBuyOrderTv.setTextColor(getResources().getColor(R.color.common_bg_white_color));
			mBuyOrderTv.setEnabled(true);	
			mBuyOrderTv.setEnabled(true);
		}else{
			mBuyOrderTv.setBackgroundResource(R.drawable.common_btn_tv_shape_selector4);
			String txt=getResources().getString(R.string.small_market_buy_not);
			// The "A" in the resource string is replaced by the shortfall truncated to an int. A
			// send price of 20 and a total of 12.5 give 7.5, shown as 7. replaceAll treats "A" as
			// a regex, which for one letter matches each literal A.
			txt=txt.replaceAll("A", String.valueOf((int)(mOrderController.getSendPrice()-mOrderController.getTotalPrice())));
			mBuyOrderTv.setText(txt);
			mBuyOrderTv.setTextColor(getResources().getColor(R.color.black));
			mBuyOrderTv.setEnabled(false);
		}
	}
	/** 
	 * 更新总结部分价格 
	 * */
	private void toggleTotalPrice(){
		float totalPrice=mOrderController.getTotalPrice();
		// A positive total replaces "A" with the float value, for example "12.5"; zero shows the
		// empty-cart string instead.
		if(totalPrice>0){
			String txt=getResources().getString(R.string.small_market_shop_cart_price);
			String p=txt.replaceAll("A",
					String.valueOf(totalPrice));
			mShopCartPriceTv.setText(p);
		}else{
			mShopCartPriceTv.setText(R.string.small_market_shop_cart_null);
		}
	}

	private View.OnClickListener mOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener handles four views, dispatching by view identity.
			if(v == mBuyOrderTv){
				OrderSubmitAct.start(mContext);
			}else if(v ==mShopCartIv){
				// The clear button's visibility doubles as the popup-open flag: popupShopCart
				// shows it and hideShopCart hides it.
				if(mShopCartClearTv.getVisibility() == View.GONE){
					popupShopCart();
				}else{
					hideShopCart();
				}
			}else if(v ==emptyView){
				hideShopCart();
			}else if(v ==mShopCartClearTv){
				// Order matters here. The badge is reduced by the controller's count before clear
				// empties the controller, and updateShopCartDataToView then sets every row count
				// to 0.
				hideShopCart();
				clearBadeView(mOrderController.getItemsCount());
				mOrderController.clear();
				updateShopCartDataToView();
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			selectionByLeft(position);
		}

	};
	/** 
	 * 购物车弹出层 
	 * */
	private void popupShopCart(){
		// Shows emptyView, whose tap closes the popup, and the clear button, and hides
		// leftEmptyView.
		leftEmptyView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		mShopCartClearTv.setVisibility(View.VISIBLE);

		LinearLayout popupShopCartLl=(LinearLayout) rootView.findViewById(R.id.shop_cart_container_ll);		
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) popupShopCartLl.getLayoutParams();
		// A bottom margin equal to the footer height keeps the popup above the footer bar. The
		// footer has been laid out by the time the cart icon can be tapped, so its height is
		// known.
		lp.bottomMargin=footShopCartLl.getHeight();
		popupShopCartLl.setLayoutParams(lp);

		ScrollView scrollView=(ScrollView) LayoutInflater.from(mContext).inflate(R.layout.shop_cart_popup, null);
		LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popupShopCartLl.addView(scrollView, lp1);
		// Kept in a field so the popup's minus handler can remove a row whose count reaches zero.
		containerLl=(LinearLayout) scrollView.findViewById(R.id.container_ll);
		LinearLayout view=null;
		TextView priceTv=null,countTv=null,nameTv=null;
		ImageView ivUp=null,ivDown=null;

		// Builds one row per controller Item. The row price shows Item.getTotalPrice, and the plus
		// and minus tags hold only the id, not positions.
		for (Item item : mOrderController.getItems()) {
			view=(LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.good_item_popup, null);
			//设置值
			priceTv=(TextView) view.findViewById(R.id.good_price_tv);
			priceTv.setText(String.valueOf(item.getTotalPrice()));
			countTv=(TextView) view.findViewById(R.id.good_count_tv);
			countTv.setText(String.valueOf(item.getCount()));
			nameTv=(TextView) view.findViewById(R.id.good_name_tv);
			ivDown=(ImageView) view.findViewById(R.id.good_count_down_iv);
			ivUp=(ImageView) view.findViewById(R.id.good_count_up_iv);

			nameTv.setText(item.getName());
			ivUp.setTag(item.getId());
			ivUp.setOnClickListener(mUpOnClickListenerInShopCart);
			ivDown.setTag(item.getId());
			ivDown.setOnClickListener(mDownOnClickListenerInShopCart);
			containerLl.addView(view);
		}
	}

	private View.OnClickListener mUpOnClickListenerInShopCart=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Plus in the popup updates the controller Item and the row price.
			// updateShopCartDataToView then copies the new count back to the item list rows.
			ViewGroup parentView=(ViewGroup) v.getParent();
			TextView tvCount=(TextView) parentView.findViewById(R.id.good_count_tv);
			if(tvCount.getVisibility() == View.GONE){
				tvCount.setVisibility(View.VISIBLE);
			}
			ImageView ivDown=(ImageView) parentView.findViewById(R.id.good_count_down_iv);
			if(ivDown.getVisibility() == View.GONE){
				ivDown.setVisibility(View.VISIBLE);
			}

			String count=tvCount.getText().toString();
			int intCount=Integer.parseInt(count);	
			intCount ++;
			if( intCount>0){
				//数量不为0，更新本地数据
				String id=String.valueOf(v.getTag());
				Item item=mOrderController.getItemById(id);
				if(item == null){
					Log.e(TAG,"异常：item为空");
				}else{
					item.setCount(intCount);
				}
				TextView priceTv=(TextView) parentView.findViewById(R.id.good_price_tv);
				priceTv.setText(String.valueOf(item.getTotalPrice()));
			}
			tvCount.setText(String.valueOf(intCount));		
			setBadgeView(true);
			//更新列表
			updateShopCartDataToView();
			//更新订单状态
			updateBuyOrderStatus();
		}
	};
	private View.OnClickListener mDownOnClickListenerInShopCart=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Climbs two parents from the minus icon to reach the row added to containerLl, so the
			// removeView below drops the whole row.
			ViewGroup parentView=(ViewGroup) ((ViewGroup) v.getParent()).getParent();
			TextView tvCount=(TextView) parentView.findViewById(R.id.good_count_tv);
			if(tvCount.getVisibility() == View.GONE){
				tvCount.setVisibility(View.VISIBLE);
			}
			ImageView ivDown=(ImageView) parentView.findViewById(R.id.good_count_down_iv);
			if(ivDown.getVisibility() == View.GONE){
				ivDown.setVisibility(View.VISIBLE);
			}

			String count=tvCount.getText().toString();
			int intCount=Integer.parseInt(count);	
			intCount --;

			String id=String.valueOf(v.getTag());
			Item item=mOrderController.getItemById(id);

			if(item != null){
				// At zero, the views are hidden, the Item is removed from the controller and the
				// row leaves the popup. Below zero, the count is clamped to 0. The Item reference
				// is still used afterwards to set the count and price.
				if(intCount == 0){			
					//隐藏移除
					ivDown.setVisibility(View.GONE);
					tvCount.setVisibility(View.GONE);
					if(mOrderController.removeItemById(id)){
						Log.e(TAG,"移除item成功");
					}else{
						Log.e(TAG,"异常：移除item不成功");
					}
					containerLl.removeView(parentView);
				}
				else if(intCount < 0){
					intCount = 0;
				}
				item.setCount(intCount);
				TextView priceTv=(TextView) parentView.findViewById(R.id.good_price_tv);
				priceTv.setText(String.valueOf(item.getTotalPrice()));
			}
			tvCount.setText(String.valueOf(intCount));				
			setBadgeView(false);
			// List rows are rebound from the controller so they match the popup.
			updateShopCartDataToView();
			updateBuyOrderStatus();
		}
	};

	/**
	 * Undoes popupShopCart: it restores the left overlay, hides the clear and empty views, resets
	 * the margin and removes every popup view, so the next open rebuilds from the controller.
	 */
	private void hideShopCart(){
		leftEmptyView.setVisibility(View.VISIBLE);
		mShopCartClearTv.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		LinearLayout popupShopCartLl=(LinearLayout) rootView.findViewById(R.id.shop_cart_container_ll);		
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) popupShopCartLl.getLayoutParams();
		lp.bottomMargin=0;
		popupShopCartLl.setLayoutParams(lp);
		popupShopCartLl.removeAllViews();
	}
	/** 
	 * 飞行动画 
	 * */
	private void animationFly(final View v){
		//origin view location
		int[] sXY=new int[2];
		// The screen positions of the tapped icon and the cart icon define where the flight starts
		// and ends.
		v.getLocationOnScreen(sXY);
		//shopping cart view location
		int[] fXY=new int[2];
		mShopCartIv.getLocationOnScreen(fXY);		
		//fly view and show location
		final TextView flyTv=new TextView(getActivity());
		int flyWidth=DensityUtil.dip2px(getActivity(), 20);
		int flyHeight=DensityUtil.dip2px(getActivity(), 20);
		final FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(flyWidth,flyHeight);
		lp.gravity=Gravity.BOTTOM | Gravity.RIGHT;
		// The fly view is anchored bottom-right, so these margins put its bottom-right corner at
		// the icon's top-left screen point. For example, a width of 1080 and an icon x of 900 give
		// a right margin of 180.
		int rmargin=getDeviceWidth()-sXY[0];
		int bmargin=getDeviceHeight()-sXY[1];
		flyTv.setBackgroundColor(Color.RED);
		flyTv.setTextColor(Color.WHITE);
		flyTv.setGravity(Gravity.CENTER);
		flyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		flyTv.setBackgroundResource(R.drawable.corner_view);

		lp.rightMargin=rmargin;
		lp.bottomMargin=bmargin;

		flyTv.setText("1");
		rootView.addView(flyTv, lp);

		// The X delta adds half the cart width and half the fly width to the horizontal distance.
		// The Y delta uses the root height minus the icon's y plus the same halves.
		ArcTranslateAnimation arcAnim=new ArcTranslateAnimation(0, 
				fXY[0]-sXY[0]+mShopCartIv.getWidth()/2+flyWidth/2,0, rootView.getHeight()-sXY[1]
						+mShopCartIv.getHeight()/2+flyHeight/2);

		// The control point (0, -200dp) is passed to the arc animation to shape the curve between
		// start and end.
		arcAnim.setControl(new PointF(0, 
				DensityUtil.dip2px(mContext, -200)));	
		arcAnim.setDuration(700);
		// FillAfter keeps the view at its end point until onAnimationEnd removes it.
		arcAnim.setFillAfter(true);
		arcAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The tapped view v is passed on, so updateUpCountUI can read its tag and find its
				// row.
				rootView.removeView(flyTv);
				shopChartIconScaleAnimation(v);		
			}
		});
		flyTv.startAnimation(arcAnim);
	}

	private void shopChartIconScaleAnimation(final View v){
		// The cart icon scales from 0.6 to 1.2 around its centre for 200 ms. updateUpCountUI runs
		// immediately rather than after the scale.
		final Animation scale=new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scale.setDuration(200);
		mShopCartIv.startAnimation(scale);
		updateUpCountUI(v);
	}

	private int getDeviceWidth(){
		// Index 0 of the metrics array is used as the width here, and index 1 as the height below.
		return DensityUtil.getMetricsArray(getActivity())[0];
	}
	private int getDeviceHeight(){
		return DensityUtil.getMetricsArray(getActivity())[1];
	}
	private int getTitleHeight(){
		return ((DiscoverSmallMarketAct)getActivity()).getTitleHeight();
	}
}
