package com.alvolix.hamlet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose first visible group's header stays pinned at the top. The header
 * view comes from the OnHeaderUpdateListener, which also fills it in each time the first visible
 * group changes; the next group's header pushes it up as it arrives. Taps on the pinned header
 * go to its own views and never to the row beneath.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface OnHeaderUpdateListener {
		/** 悬浮的组头 view, made once */
		View getPinnedHeader();

		/** fill the header for the group, -1 when the list is empty */
		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private View mHeaderView;
	private int mHeaderWidth;
	private int mHeaderHeight;
	private View mTouchTarget;
	private OnScrollListener mScrollListener;
	private OnHeaderUpdateListener mHeaderUpdateListener;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		initView();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setFadingEdgeLength(0);
		super.setOnScrollListener(this);
	}

	/** The list keeps listening itself; l gets every scroll event after it. */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l == this ? null : l;
		super.setOnScrollListener(this);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		if (listener == null) {
			mHeaderView = null;
			mHeaderWidth = mHeaderHeight = 0;
			return;
		}
		mHeaderView = listener.getPinnedHeader();
		int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		listener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
		requestLayout();
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView == null) {
			return;
		}
		measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		mHeaderWidth = mHeaderView.getMeasuredWidth();
		mHeaderHeight = mHeaderView.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView == null) {
			return;
		}
		int delta = mHeaderView.getTop();
		mHeaderView.layout(0, delta, mHeaderWidth, mHeaderHeight + delta);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && getCount() > 0) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		if (mHeaderView != null && getCount() > 0 && y >= mHeaderView.getTop()
				&& y <= mHeaderView.getBottom()) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchTarget = getTouchTarget(mHeaderView, x, y);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				View touchTarget = getTouchTarget(mHeaderView, x, y);
				if (touchTarget == mTouchTarget && mTouchTarget.isClickable()) {
					mTouchTarget.performClick();
				}
				mTouchTarget = null;
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** the clickable child of view under (x, y), or view itself */
	private View getTouchTarget(View view, int x, int y) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int localX = x - view.getLeft();
			int localY = y - view.getTop();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.isClickable() && localX >= child.getLeft() && localX < child.getRight()
						&& localY >= child.getTop() && localY < child.getBottom()) {
					return child;
				}
			}
		}
		return view;
	}

	/** Moves the pinned header up while the next group's header pushes into it. */
	protected void refreshHeader() {
		if (mHeaderView == null) {
			return;
		}
		int firstVisiblePos = getFirstVisiblePosition();
		int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
		int nextGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1));
		View next = getChildAt(1);
		if (nextGroupPos == firstVisibleGroupPos + 1 && next != null && next.getTop() <= mHeaderHeight) {
			int delta = mHeaderHeight - next.getTop();
			mHeaderView.layout(0, -delta, mHeaderWidth, mHeaderHeight - delta);
		} else {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
		}
		if (mHeaderUpdateListener != null) {
			mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0) {
			refreshHeader();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
