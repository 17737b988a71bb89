package com.alvolix.hamlet.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh for list views: passes adapter and item clicks on to the list, and watches its
 * scrolling to report the last item coming into view, the scroll direction, and the list being
 * scrolled away from the loading layout while it refreshes.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
		implements AbsListView.OnScrollListener {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private ScrollDirectionListener mScrollDirectionListener;
	private OnRefreshingScrollToOriginal mOnRefreshingScrollToOriginal;

	private boolean mLastItemVisible;
	/** The scroll position last seen: first visible item and the top of its view. */
	private int mLastFirstVisibleItem, mLastFirstTop;
	/** 1 while the content moves up, -1 while it moves down, 0 before any move. */
	private int mScrollDirection;
	private boolean mScrolledToOriginal;

	public PullToRefreshAdapterViewBase(Context context) {
		this(context, null);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView.setOnScrollListener(this);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	public final void setScrollDirectionListener(ScrollDirectionListener listener) {
		mScrollDirectionListener = listener;
	}

	public final void setOnRefreshingScrollToOriginal(OnRefreshingScrollToOriginal listener) {
		mOnRefreshingScrollToOriginal = listener;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;

		View first = view.getChildAt(0);
		int firstTop = first == null ? 0 : first.getTop();
		int direction = 0;
		if (firstVisibleItem > mLastFirstVisibleItem
				|| (firstVisibleItem == mLastFirstVisibleItem && firstTop < mLastFirstTop)) {
			direction = 1;
		} else if (firstVisibleItem < mLastFirstVisibleItem
				|| (firstVisibleItem == mLastFirstVisibleItem && firstTop > mLastFirstTop)) {
			direction = -1;
		}
		mLastFirstVisibleItem = firstVisibleItem;
		mLastFirstTop = firstTop;
		// Reported only when the direction changes.
		if (direction != 0 && direction != mScrollDirection) {
			mScrollDirection = direction;
			if (mScrollDirectionListener != null) {
				if (direction > 0) {
					mScrollDirectionListener.onScrollingUp();
				} else {
					mScrollDirectionListener.onScrollingDown();
				}
			}
		}

		// While refreshing, the list scrolled so far that the loading layout left the screen.
		if (isRefreshing()) {
			boolean away = isHeaderShown() ? firstVisibleItem > 0
					: firstVisibleItem + visibleItemCount < totalItemCount;
			if (away && !mScrolledToOriginal) {
				mScrolledToOriginal = true;
				if (mOnRefreshingScrollToOriginal != null) {
					mOnRefreshingScrollToOriginal.onScrollToOriginal();
				}
			}
		} else {
			mScrolledToOriginal = false;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible
				&& mOnLastItemVisibleListener != null) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		if (mRefreshableView.getCount() == 0) {
			return true;
		}
		if (mRefreshableView.getFirstVisiblePosition() == 0) {
			View firstVisibleChild = mRefreshableView.getChildAt(0);
			return firstVisibleChild != null && firstVisibleChild.getTop() >= mRefreshableView.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		final int count = mRefreshableView.getCount();
		if (count == 0) {
			return true;
		}
		if (mRefreshableView.getLastVisiblePosition() >= count - 1) {
			View lastVisibleChild = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
			return lastVisibleChild != null
					&& lastVisibleChild.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
		}
		return false;
	}

	/**
	 * Called when, during a refresh, the list is scrolled back to its content and the loading
	 * layout is out of sight.
	 */
	public static interface OnRefreshingScrollToOriginal {
		public void onScrollToOriginal();
	}
}
