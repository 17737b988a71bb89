/*
 * Grid view that, while the public hasScrollBar flag is true (its default), measures its height
 * against an almost unbounded limit so all its rows count toward its size.
 */
package com.alvolix.hamlet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MGridView extends GridView {

	public boolean hasScrollBar = true;
	

	public MGridView(Context context) {
		this(context, null);
	}

	public MGridView(Context context, AttributeSet attrs) {
		super(context, attrs,0);
	}
	
	public MGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (hasScrollBar) {
			// 重新计算expandSpec
			int expandSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			// MAX_VALUE >> 2 is the largest size that fits beside MeasureSpec's two mode bits.
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
