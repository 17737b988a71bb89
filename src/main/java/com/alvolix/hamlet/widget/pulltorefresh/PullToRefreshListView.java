package com.alvolix.hamlet.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. The loading layouts are the list's first header and last footer,
 * so getRefreshableView().getHeaderViewsCount() is 1 before the app adds headers of its own.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		getHeaderLayout().setLayoutParams(lp);
		getFooterLayout().setLayoutParams(new AbsListView.LayoutParams(lp));
		mRefreshableView.addHeaderView(getHeaderLayout(), null, false);
		mRefreshableView.addFooterView(getFooterLayout(), null, false);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		// The XML id belongs to this layout; the inner list gets the platform list id.
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * Keeps the growing footer in sight by aligning it with the bottom of the list.
	 */
	@Override
	protected void onFooterResized() {
		int last = mRefreshableView.getCount() - 1;
		int top = mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom()
				- getFooterLayout().getVisibleHeight();
		mRefreshableView.setSelectionFromTop(last, top);
	}

	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
