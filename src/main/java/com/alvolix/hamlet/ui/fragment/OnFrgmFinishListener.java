/*
 * Callback through which a finishing fragment hands over its class and result values.
 */
package com.alvolix.hamlet.ui.fragment;

public interface OnFrgmFinishListener {

	public void onFrgmFinish(Class outClazz,Object outValues);
}
