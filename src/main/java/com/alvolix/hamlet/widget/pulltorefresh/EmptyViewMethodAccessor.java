/*
 * Declares public and internal setters for a view's empty-state view.
 */
package com.alvolix.hamlet.widget.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {
	
	public void setEmptyView(final View emptyView);
	
	public void setEmptyViewInternal(View emptyView);

}
