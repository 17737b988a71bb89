/*
 * Lets an implementer be told which BaseFragment is now selected.
 */
package com.alvolix.hamlet.ui.fragment;

public interface FragmentMgrInterface {
	void setSelectedFragment(BaseFragment selectedFragment);
}
