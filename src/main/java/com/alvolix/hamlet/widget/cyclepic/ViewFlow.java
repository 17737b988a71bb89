package com.alvolix.hamlet.widget.cyclepic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * A horizontally paging view: one page per adapter item, each as wide as this view. A swipe or
 * fling moves to the next or previous page; slow drags snap to the nearest page. A FlowIndicator
 * follows the scroll position and is told of every page switch.
 */
public class ViewFlow extends ViewGroup {

	private static final int SNAP_VELOCITY = 600;
	private static final int SNAP_DURATION = 300;

	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMaximumVelocity;

	private int mCurrentScreen;
	private int mNextScreen = -1;
	private float mLastMotionX;
	private float mInitialMotionX;
	private float mInitialMotionY;
	private boolean mIsBeingDragged;
	private int mLastWidth;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Builds one page per adapter item and shows the page at initialPosition.
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		mAdapter = adapter;
		removeAllViews();
		mScroller.forceFinished(true);
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			addView(child);
		}
		mCurrentScreen = Math.max(0, Math.min(initialPosition, adapter.getCount() - 1));
		mNextScreen = -1;
		scrollTo(mCurrentScreen * getWidth(), 0);
		requestLayout();
		notifySwitched();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
		notifySwitched();
	}

	/**
	 * The number of pages, as the adapter counts them.
	 */
	public int getViewsCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(maxChildHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, 0, childLeft + width, b - t);
			childLeft += width;
		}
		// A new width moves the scroll position to the current page of that width.
		if (width != mLastWidth) {
			mLastWidth = width;
			mScroller.forceFinished(true);
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionX = mLastMotionX = ev.getX();
			mInitialMotionY = ev.getY();
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mInitialMotionX);
			float dy = Math.abs(ev.getY() - mInitialMotionY);
			// Only a mostly horizontal move takes the touch from the pages.
			if (dx > mTouchSlop && dx > dy) {
				startDrag(ev.getX());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mInitialMotionX = mLastMotionX = ev.getX();
			mInitialMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				float dx = Math.abs(ev.getX() - mInitialMotionX);
				if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mInitialMotionY)) {
					startDrag(ev.getX());
				}
			}
			if (mIsBeingDragged) {
				int deltaX = (int) (mLastMotionX - ev.getX());
				mLastMotionX = ev.getX();
				int maxScroll = (getChildCount() - 1) * getWidth();
				int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
				scrollTo(newX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
					snapToScreen(mCurrentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
					snapToScreen(mCurrentScreen + 1);
				} else {
					snapToDestination();
				}
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				snapToDestination();
			}
			endDrag();
			break;
		}
		return true;
	}

	private void startDrag(float x) {
		mIsBeingDragged = true;
		mLastMotionX = x;
		// Keep an enclosing list or pager from taking over the horizontal swipe.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void endDrag() {
		mIsBeingDragged = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != -1) {
			boolean switched = mNextScreen != mCurrentScreen;
			mCurrentScreen = mNextScreen;
			mNextScreen = -1;
			if (switched) {
				notifySwitched();
			}
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getChildAt(mCurrentScreen), mCurrentScreen);
		}
	}

	/**
	 * Told when another page has become the current one.
	 */
	public interface ViewSwitchListener {

		/**
		 * @param view the page now shown
		 * @param position its adapter position
		 */
		void onSwitched(View view, int position);
	}
}
