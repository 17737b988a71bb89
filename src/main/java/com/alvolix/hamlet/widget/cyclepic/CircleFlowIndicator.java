package com.alvolix.hamlet.widget.cyclepic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one per page. The filled dot follows the scroll position of the
 * flow, so it slides between dots while the pages are dragged.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final float mRadius;
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow mViewFlow;
	private int mCurrentScroll;
	private int mFlowWidth;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaintInactive.setStyle(Paint.Style.FILL);
		mPaintInactive.setColor(Color.parseColor("#80FFFFFF"));
		mPaintActive.setStyle(Paint.Style.FILL);
		mPaintActive.setColor(Color.WHITE);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		mFlowWidth = view.getWidth();
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		if (mViewFlow != null) {
			mFlowWidth = mViewFlow.getWidth();
			mCurrentScroll = position * mFlowWidth;
		}
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		mCurrentScroll = h;
		mFlowWidth = mViewFlow.getWidth();
		invalidate();
	}

	private int getCount() {
		return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count <= 1) {
			return;
		}
		// Dots are 2r wide with 2r gaps, centred in the view.
		float separation = 4 * mRadius;
		float rowWidth = count * separation - 2 * mRadius;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * separation, cy, mRadius, mPaintInactive);
		}
		float offset = mFlowWidth > 0 ? (float) mCurrentScroll / mFlowWidth * separation : 0;
		canvas.drawCircle(left + offset, cy, mRadius, mPaintActive);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 4 * mRadius) + 1;
		int desiredHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
	}
}
