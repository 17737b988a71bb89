package com.alvolix.hamlet.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.data.good.GoodData;
import com.alvolix.hamlet.data.good.GoodItemRes;
import com.alvolix.hamlet.data.good.Item;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.uicontroller.OrderController;
import com.alvolix.hamlet.uilayer.GoodGroup;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ResUtil;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小家市场-选购
 * <p>
 * Finds the community's shop (cvs/group), lists its goods group by group (cvs/itemlist) and keeps
 * the chosen counts in OrderController. Once the total reaches the minimum order price the order
 * button opens MiniMarketShopCartFragment.
 */
public class MiniMarketGoodsChoiceFragment extends BaseFragment {
	private ImageView backBtn;
	private TextView myOrderTv;
	private ListView mainListView;
	private ListView subListView;
	private TextView shoppingCartTv;
	private TextView mShopCartPriceTv;
	private TextView payBillTv;

	private GroupAdapter groupAdapter;
	private GoodsAdapter goodsAdapter;
	private ArrayList<GoodGroup> groupList = new ArrayList<GoodGroup>();
	/**
	 * Index i holds the goods of the group at index i of groupList. A product in the cart is the
	 * cart's own item.
	 */
	private ArrayList<List<Item>> childList = new ArrayList<List<Item>>();
	private int selectedGroup = 0;

	private OrderController mOrderController = OrderController.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.purchasing_small_store_ly, null);
		initView(v);
		requestGroup();
		return v;
	}

	private void initView(View view) {
		backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
		((TextView) view.findViewById(R.id.title_text)).setText(R.string.title_small_market);
		myOrderTv = (TextView) view.findViewById(R.id.title_right_tv);
		myOrderTv.setText(R.string.title_my_order);
		myOrderTv.setVisibility(View.VISIBLE);
		mainListView = (ListView) view.findViewById(R.id.mainListView);
		subListView = (ListView) view.findViewById(R.id.subListView);
		shoppingCartTv = (TextView) view.findViewById(R.id.shoppingCartTv);
		mShopCartPriceTv = (TextView) view.findViewById(R.id.shop_cart_total_price_tv);
		payBillTv = (TextView) view.findViewById(R.id.payBillTv);

		groupAdapter = new GroupAdapter(getActivity());
		mainListView.setAdapter(groupAdapter);
		goodsAdapter = new GoodsAdapter(getActivity());
		subListView.setAdapter(goodsAdapter);
		setOnclick();
		updateShopCartWidgetStatus();
	}

	private void setOnclick() {
		backBtn.setOnClickListener(mOnClickListener);
		myOrderTv.setOnClickListener(mOnClickListener);
		payBillTv.setOnClickListener(mOnClickListener);
		mainListView.setOnItemClickListener(mOnItemClickListener);
	}

	private AvoidDoubleClickListener mOnClickListener = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == backBtn) {
				popSelf();
			} else if (v == myOrderTv) {
				startFragmentByAdd(new MiniMarketOrderListFragment(), MiniMarketOrderListFragment.class);
			} else if (v == payBillTv) {
				gotoShopCartFrgm();
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectGroup(position);
		}
	};

	/**
	 * The cart is cleared once an order is placed; the listener then resets the counts shown here.
	 * OrderController drops it after one call, so it is set again on every visit to the cart.
	 */
	private void gotoShopCartFrgm() {
		mOrderController.setOrderFinish(new OrderController.OrderFinish() {
			@Override
			public void onFinish() {
				updateShopCartDataToView();
			}
		});
		startFragmentByAdd(new MiniMarketShopCartFragment(), MiniMarketShopCartFragment.class);
	}

	private void selectGroup(int position) {
		selectedGroup = position;
		groupAdapter.notifyDataSetChanged();
		goodsAdapter.notifyDataSetChanged();
		subListView.setSelection(0);
	}

	/**
	 * cvs/group answers the shop id of the community, {"id":gid}; 0 or no id means there is no
	 * shop.
	 */
	private void requestGroup() {
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "cvs/group",
				new TimeoutAsyncHttpResponseHandler(getActivity(), progressDlg) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (!isAdded()) return; // the page was left before the reply
						if (statusCode == 200) {
							successGroup(new String(responseBody));
						} else {
							logger.error("statusCode错误:" + statusCode);
						}
					}
				});
	}

	private void successGroup(String json) {
		int gid = 0;
		try {
			gid = new JSONObject(json).optInt("id");
		} catch (JSONException e) {
			logger.error("异常：" + e.getMessage());
		}
		if (gid == 0) {
			notContent();
		} else {
			requestItemList(String.valueOf(gid));
		}
	}

	private void requestItemList(String gid) {
		RequestParams params = new RequestParams();
		params.add("gid", gid);
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "cvs/itemlist", params,
				new TimeoutAsyncHttpResponseHandler(getActivity(), progressDlg) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (!isAdded()) return; // the page was left before the reply
						if (statusCode == 200) {
							successItemList(new String(responseBody));
						} else {
							logger.error("statusCode错误:" + statusCode);
						}
					}
				});
	}

	private void successItemList(String json) {
		GoodItemRes res = JsonUtilsParser.fromJson(json, GoodItemRes.class);
		if (res == null) {
			logger.error("异常：GoodItemRes空");
		} else if (!TextUtils.isEmpty(res.errcode)) {
			ToastHelper.showShort(getActivity(), res.errmsg);
		} else if (res.getData() == null || res.getData().isEmpty()) {
			notContent();
		} else {
			successFromItemList(res.getData());
		}
	}

	/**
	 * 没有商品: the page closes with a note.
	 */
	private void notContent() {
		ToastHelper.showShort(getActivity(), R.string.small_market_not_content);
		popSelf();
	}

	/**
	 * Builds the groups and their rows. A product already in the cart is shown by the cart's own
	 * item, so the row and the cart share one count.
	 */
	private void successFromItemList(List<GoodData> data) {
		groupList.clear();
		childList.clear();
		for (GoodData goodData : data) {
			groupList.add(new GoodGroup(goodData.name));
			ArrayList<Item> children = new ArrayList<Item>();
			for (Item good : goodData.items) {
				Item inCart = mOrderController.getItemById(good.getId());
				children.add(inCart != null ? inCart : good);
			}
			childList.add(children);
		}
		selectGroup(0);
		updateShopCartWidgetStatus();
	}

	/**
	 * The first unit of a product puts it into the cart; later ones raise its count.
	 */
	private void addGood(Item item) {
		if (mOrderController.getItemById(item.getId()) == null) {
			mOrderController.addItem(item);
		}
		item.setCount(item.getCount() + 1);
		goodsAdapter.notifyDataSetChanged();
		updateShopCartWidgetStatus();
	}

	/**
	 * The last unit of a product takes it out of the cart. The count never goes below 0.
	 */
	private void subGood(Item item) {
		int count = item.getCount() - 1;
		if (count <= 0) {
			count = 0;
			mOrderController.removeItemById(item.getId());
		}
		item.setCount(count);
		goodsAdapter.notifyDataSetChanged();
		updateShopCartWidgetStatus();
	}

	/**
	 * 更新ui和数据: after the cart was emptied by an order, rows no longer in it show 0.
	 */
	private void updateShopCartDataToView() {
		for (List<Item> items : childList) {
			for (Item item : items) {
				if (mOrderController.getItemById(item.getId()) == null) {
					item.setCount(0);
				}
			}
		}
		goodsAdapter.notifyDataSetChanged();
		updateShopCartWidgetStatus();
	}

	/**
	 * 购物车数量、总价和下单按钮
	 */
	private void updateShopCartWidgetStatus() {
		int count = mOrderController.getItemsCount();
		if (count > 0) {
			shoppingCartTv.setText(String.valueOf(count));
			shoppingCartTv.setVisibility(View.VISIBLE);
		} else {
			shoppingCartTv.setVisibility(View.GONE);
		}
		toggleTotalPrice();
		// The order button works only once the total reaches the minimum order price.
		toggleBuyOrder(mOrderController.outOfSendPrice());
	}

	private void toggleTotalPrice() {
		float totalPrice = mOrderController.getTotalPrice();
		if (totalPrice > 0) {
			String txt = getResources().getString(R.string.small_market_shop_cart_price);
			mShopCartPriceTv.setText(txt.replace("A", String.valueOf(totalPrice)));
		} else {
			mShopCartPriceTv.setText(R.string.small_market_shop_cart_null);
		}
	}

	private void toggleBuyOrder(boolean buy) {
		if (buy) {
			payBillTv.setBackgroundResource(R.drawable.common_btn_tv_shape_selector5);
			payBillTv.setText(R.string.small_market_buy);
			payBillTv.setTextColor(Color.WHITE);
			payBillTv.setEnabled(true);
		} else {
			payBillTv.setBackgroundResource(R.drawable.common_btn_tv_shape_selector4);
			// "A" stands for what is still missing to the minimum, in whole yuan.
			String txt = getResources().getString(R.string.small_market_buy_not);
			txt = txt.replace("A", String.valueOf((int) (mOrderController.getSendPrice() - mOrderController.getTotalPrice())));
			payBillTv.setText(txt);
			payBillTv.setTextColor(Color.BLACK);
			payBillTv.setEnabled(false);
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * 左边分组列表; the selected group is drawn white on the grey list.
	 */
	class GroupAdapter extends BaseAdapter {
		private Context mContext;

		GroupAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public GoodGroup getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_main_menu_item_ly, null);
			}
			TextView nameTv = (TextView) convertView.findViewById(R.id.group_name_tv);
			nameTv.setText(getItem(position).getName());
			convertView.setBackgroundColor(position == selectedGroup ? Color.WHITE : Color.TRANSPARENT);
			return convertView;
		}
	}

	/**
	 * 右边商品列表: the goods of the selected group, each with its count and plus/minus buttons.
	 */
	class GoodsAdapter extends BaseAdapter {
		private Context mContext;

		GoodsAdapter(Context context) {
			mContext = context;
		}

		private List<Item> goods() {
			return selectedGroup < childList.size() ? childList.get(selectedGroup) : new ArrayList<Item>();
		}

		@Override
		public int getCount() {
			return goods().size();
		}

		@Override
		public Item getItem(int position) {
			return goods().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChildHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_sub_menu_item_ly, null);
				holder = new ChildHolder();
				holder.imageView = (NetworkImageView) convertView.findViewById(R.id.goods_img);
				holder.textName = (TextView) convertView.findViewById(R.id.goods_name);
				holder.textPrice = (TextView) convertView.findViewById(R.id.goods_price);
				holder.textCount = (TextView) convertView.findViewById(R.id.goods_amount);
				holder.downTv = (TextView) convertView.findViewById(R.id.sub_goods);
				holder.upTv = (TextView) convertView.findViewById(R.id.add_goods);
				holder.upTv.setOnClickListener(mUpOnClickListener);
				holder.downTv.setOnClickListener(mDownOnClickListener);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			Item item = getItem(position);
			holder.textName.setText(item.getTitle());
			holder.textPrice.setText(String.valueOf(item.getPrice()));
			if (item.getCount() > 0) {
				holder.textCount.setText(String.valueOf(item.getCount()));
				holder.textCount.setVisibility(View.VISIBLE);
				holder.downTv.setVisibility(View.VISIBLE);
			} else {
				holder.textCount.setVisibility(View.GONE);
				holder.downTv.setVisibility(View.GONE);
			}
			int size = ResUtil.dip2px(mContext, 60);
			holder.imageView.setImageUrl(item.getImg() + "?imageView2/1/w/" + size + "/h/" + size,
					ImageCacheManager.getInstance().getImageLoader());
			// The buttons carry the row's item, so a click needs no position lookup.
			holder.upTv.setTag(item);
			holder.downTv.setTag(item);
			return convertView;
		}
	}

	class ChildHolder {
		NetworkImageView imageView;
		TextView textName, textPrice, textCount, downTv, upTv;
	}

	private View.OnClickListener mUpOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			addGood((Item) v.getTag());
		}
	};

	private View.OnClickListener mDownOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			subGood((Item) v.getTag());
		}
	};
}
