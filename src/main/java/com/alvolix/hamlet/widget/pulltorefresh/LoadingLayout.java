package com.alvolix.hamlet.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvolix.hamlet.R;

/**
 * The header (pull from start) or footer (pull from end) of a pull-to-refresh view: an arrow, or a
 * spinner while refreshing, beside a label for the current state. Only the part given by
 * setVisibleHeight shows; at 0 the layout takes no room. The header reveals its content from the
 * bottom edge, the footer from the top edge.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final PullToRefreshBase.Mode mMode;
	private final ImageView mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	private int mContentSize;
	private int mVisibleHeight;
	private ValueAnimator mAnimator;

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
		super(context);
		mMode = mode;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);

		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			mPullLabel = "上拉加载更多";
			mReleaseLabel = "松开加载更多";
			mRefreshingLabel = "正在加载...";
		} else {
			mPullLabel = "下拉刷新";
			mReleaseLabel = "松开立即刷新";
			mRefreshingLabel = "正在刷新...";
		}
		reset();
		measureContent();
		applyVisibleHeight(0);
	}

	/**
	 * Measures the content alone, without the padding that hides part of it.
	 */
	private void measureContent() {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		setPadding(0, 0, 0, 0);
		measure(unspecified, unspecified);
		mContentSize = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * The full height of the content: pulled this far, a release starts the refresh.
	 */
	public int getContentSize() {
		return mContentSize;
	}

	public int getVisibleHeight() {
		return mVisibleHeight;
	}

	/**
	 * Shows height pixels of the layout. The padding on the far side from the list content is
	 * set to height minus the content size, so the content slides in from that edge.
	 */
	public void setVisibleHeight(int height) {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		applyVisibleHeight(height);
	}

	/**
	 * Changes the visible height step by step over duration ms. onStep, if given, runs after each
	 * step. A later call, or setVisibleHeight, stops the change.
	 */
	public void smoothSetVisibleHeight(int height, int duration, final Runnable onStep) {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		if (mVisibleHeight == height) {
			return;
		}
		mAnimator = ValueAnimator.ofInt(mVisibleHeight, height);
		mAnimator.setDuration(duration);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyVisibleHeight((Integer) animation.getAnimatedValue());
				if (onStep != null) {
					onStep.run();
				}
			}
		});
		mAnimator.start();
	}

	private void applyVisibleHeight(int height) {
		mVisibleHeight = Math.max(0, height);
		int padding = mVisibleHeight - mContentSize;
		if (mMode == PullToRefreshBase.Mode.PULL_FROM_END) {
			setPadding(0, 0, 0, padding);
		} else {
			setPadding(0, padding, 0, 0);
		}
	}

	/** The arrow points the way to pull. */
	public final void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setRotation(mMode == PullToRefreshBase.Mode.PULL_FROM_END ? 180 : 0);
	}

	/** Pulled far enough: the arrow turns round. */
	public final void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
		mHeaderImage.setRotation(mMode == PullToRefreshBase.Mode.PULL_FROM_END ? 0 : 180);
	}

	/** The spinner replaces the arrow. */
	public final void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	/** Back to the pull state with the arrow showing. */
	public final void reset() {
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderImage.setVisibility(View.VISIBLE);
		pullToRefresh();
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
		mSubHeaderText.setText(lastUpdatedLabel);
		mSubHeaderText.setVisibility(TextUtils.isEmpty(lastUpdatedLabel) ? View.GONE : View.VISIBLE);
		measureContent();
		applyVisibleHeight(mVisibleHeight);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mHeaderImage.setImageDrawable(drawable);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
		mSubHeaderText.setTypeface(tf);
	}
}
