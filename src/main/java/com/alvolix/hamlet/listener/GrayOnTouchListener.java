/*
 * While a view is pressed, tints its background with a colour-matrix filter, and removes the tint
 * when the touch ends or is cancelled.
 */
package com.alvolix.hamlet.listener;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

import com.alvolix.hamlet.util.UIUtils;

public class GrayOnTouchListener implements View.OnTouchListener{

	/**
	 * Defaults to UIUtils.BUTTON_PRESSED; the second constructor replaces it with the caller's
	 * matrix.
	 */
	private float[] colorFilter = UIUtils.BUTTON_PRESSED;
	
	public GrayOnTouchListener(){}
	
	public GrayOnTouchListener(float[] colorFilter){
		this.colorFilter  = colorFilter;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A view without a background is left untouched.
		if(null!=v.getBackground()){
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(colorFilter));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getBackground().clearColorFilter();
			}else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.getBackground().clearColorFilter();
			}
		}
		// Returns false, so the event still reaches the view's own touch and click handling.
		return false;
	}

	

}
