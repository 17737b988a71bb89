package com.alvolix.hamlet.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for a pull-to-refresh header or footer: one label for each state (pull, release,
 * refreshing), plus a last-update label, the loading image, and a typeface for the labels.
 */
public interface ILoadingLayout {

	/**
	 * 设置释放label, 用来提供给用户，松开后刷新
	 * 
	 * @param releaseLabel
	 * @see #setPullLabel
	 * @see #setRefreshingLabel
	 * @see #setLoadingDrawable
	 */
	public abstract void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 设置下拉label, 用来提示用户，下拉刷新
	 * 
	 * @param pullLabel
	 * @see #setRefreshingLabel
	 * @see #setReleaseLabel
	 * @see #setLoadingDrawable
	 */
	public abstract void setPullLabel(CharSequence pullLabel);

	 

	/**
	 * 设置刷新label, 用来告诉用户，正在刷新
	 * 
	 * @param refreshingLabel
	 * @see #setPullLabel
	 * @see #setReleaseLabel
	 * @see #setLoadingDrawable
	 */
	public abstract void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置最后一次更新的label, 用来告诉用户最新的一次更新时间
	 * 
	 * @param lastUpdatedLabel
	 */
	public abstract void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

	/**
	 * 设置刷新中的图片
	 * 
	 * @param drawable
	 * @see #setPullLabel
	 * @see #setReleaseLabel
	 * @see #setRefreshingLabel
	 */
	public abstract void setLoadingDrawable(Drawable drawable);

	/**
	 * @see android.widget.TextView#setTypeface(Typeface)
	 */
	public abstract void setTextTypeface(Typeface tf);
	
}
