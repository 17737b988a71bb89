/*
 * Lists the user's flea-market goods page by page from the item/list endpoint, and opens
 * ReleaseGoodsFragment to edit an item or add one. Each onStart asks for lastid 0, and a 200 reply
 * goes to successItemList, which builds or extends the adapter while showMore chooses between the
 * load-more footer, the empty-state panel and a no-more toast. Results from ReleaseGoodsFragment
 * come back through onFrgmFinish and are applied to the adapter in place.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.FItemListEntry;
import com.alvolix.hamlet.data.ReleaseGoodsEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.ui.adapter.MyGoodsListAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FleaMarketGoodsManageFragment extends BaseFragment implements
		OnFrgmFinishListener {
	private View rootView;
	private ImageView backBtn;

	private ListView mListView;
	private TextView loadMoreTv;
	private MyGoodsListAdapter adapter;

	private LinearLayout noContentll;
	private TextView addTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_fleamarket_goods_list,
				null);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on each start, not only the first, so the list is reloaded from the first page
		// every time.
		requestItemList("0");
	}

	private void initView(View view) {
		backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText(R.string.product_mgnt_title);
		mListView = (ListView) view.findViewById(R.id.list_lv);
		loadMoreTv = (TextView) getActivity().getLayoutInflater().inflate(
				R.layout.load_more, null);
		loadMoreTv.setText(R.string.look_more_info);
		setOnclick();
	}

	private void setOnclick() {
		loadMoreTv.setOnClickListener(onClick);
		backBtn.setOnClickListener(onClick);
		mListView.setOnItemClickListener(onItemClickListener);
	}

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == backBtn) {
				popSelf();
			} else if (v == loadMoreTv) {
				// The paging key is the id of the adapter's last item, so if that entry has id 57
				// the next request sends lastid "57". The count comes from the adapter itself, so
				// the footer is not counted and count - 1 is the last data row.
				ReleaseGoodsEntry entry = (ReleaseGoodsEntry) adapter
						.getItem(adapter.getCount() - 1);
				if (entry != null) {
					requestItemList("" + entry.id);
				} else {
					logger.error("异常：RepairEntry空");
				}
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			ReleaseGoodsEntry entry = (ReleaseGoodsEntry) adapter
					.getItem(position);
			gotoGoodDtlFrgm(entry.id+"");
		}

	};

	private void gotoGoodDtlFrgm(String id) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("id", id);
		ReleaseGoodsFragment fragment = new ReleaseGoodsFragment();
		// Registering as finish listener routes the detail screen's result into onFrgmFinish; the
		// add button reaches this method with a null id.
		fragment.setOnFrgmFinishListener(this);
		startFragmentByAdd(bundle, fragment, fragment.getClass());
	}

	/**
	 * This runs before the new page is added to the adapter, so getCount() counts only earlier
	 * rows. An empty page on a fresh list shows the empty panel, while an empty page after earlier
	 * pages keeps the list and shows the no-more toast.
	 */
	private void showMore(@SuppressWarnings("rawtypes") List list) {
		if (list != null && !list.isEmpty()) {
			hideNothingNote();
			// A page of 20 or more items swaps in a freshly inflated footer, and the old footer is
			// removed first so this path does not stack two of them.
			if (list.size() >= 20) {
				removeLoadMore();
				loadMoreTv = (TextView) getActivity().getLayoutInflater()
						.inflate(R.layout.load_more, null);
				loadMoreTv.setText(R.string.look_more_info);
				mListView.addFooterView(loadMoreTv);
				loadMoreTv.setOnClickListener(onClick);
			}
		} else {
			removeLoadMore();
			if (adapter.getCount() <= 0) {
				showNothingNote();
			} else {
				ToastHelper.showShort(getActivity(), R.string.no_more_info);
			}
		}
	}

	private void removeLoadMore() {
		if (loadMoreTv != null) {
			mListView.removeFooterView(loadMoreTv);
		}
	}

	private View.OnClickListener onAddClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			gotoGoodDtlFrgm(null);
		}
	};

	/**
	 * The empty-state views are looked up on each call, so until this has run once noContentll
	 * stays null and hideNothingNote does nothing.
	 */
	private void showNothingNote() {
		noContentll = (LinearLayout) rootView
				.findViewById(R.id.no_content_inclue);
		noContentll.setVisibility(LinearLayout.VISIBLE);
		addTv = (TextView) rootView.findViewById(R.id.add_tv);
		addTv.setOnClickListener(onAddClick);
	}

	private void hideNothingNote() {
		if (noContentll != null) {
			noContentll.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * 分页请求商品列表，lastid 为上一页最后一项的 id
	 **/
	private void requestItemList(String lastid) {
		RequestParams param = new RequestParams();
		param.add("lastid", lastid);
		param.add("scope", "2");
		logger.error(param.toString());
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl()
				+ "item/list", param,
				new TimeoutAsyncHttpResponseHandler(getActivity(), progressDlg) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							// Only a 200 response changes the list; other codes are only logged. The
							// first page starts a new list.
							if ("0".equals(lastid)) adapter = null;
							successItemList(new String(responseBody));
						} else {
							logger.error("statusCode" + statusCode);
						}
					}
				});
	}

	private void successItemList(String json) {
		FItemListEntry orderListEntry = JsonUtilsParser.fromJson(json,
				FItemListEntry.class);
		// This is captured before the adapter is created, so the scroll position is restored only
		// when a page is appended to an existing list.
		boolean newList = adapter == null;
		if (newList) {
			adapter = new MyGoodsListAdapter(getActivity(),
					new ArrayList<ReleaseGoodsEntry>());
		}
		// This runs before setAdapter so any new footer is already attached when the adapter is
		// set, which ListView on older Android versions requires.
		showMore(orderListEntry.items);
		// The first visible position and its pixel offset are saved because setAdapter scrolls
		// back to the top; setSelectionFromTop restores them after the new rows are appended.
		int firstPos = mListView.getFirstVisiblePosition();
		View firstChild = mListView.getChildAt(0);
		int firstTop = firstChild == null ? 0 : firstChild.getTop();
		mListView.setAdapter(adapter);
		adapter.addAll(orderListEntry.items);
		if (!newList) {
			mListView.setSelectionFromTop(firstPos, firstTop);
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onFrgmFinish(Class frgmCls, Object data) {
		// A String result is the id of a row to drop. A ReleaseGoodsEntry replaces its row when
		// isChanged is set and is otherwise appended. Any other type, or a result from another
		// fragment, is ignored.
		if (frgmCls == ReleaseGoodsFragment.class) {
			if (data instanceof String) {
				String cancelId = (String) data;
				if (!TextUtils.isEmpty(cancelId)) {
					adapter.removeItem(cancelId);
				} else {
					logger.error("异常：cancelId空");
				}
			} else if (data instanceof ReleaseGoodsEntry) {
				ReleaseGoodsEntry entry = (ReleaseGoodsEntry) data;
				if (entry == null) {
					logger.error("异常：ReleaseGoodsEntry空");
				} else {
					if (entry.isChanged) {
						adapter.updateItem(entry);
					} else {
						adapter.add(entry);
					}
				}
			}
		}
	}

}
