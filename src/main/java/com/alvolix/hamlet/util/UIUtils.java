/*
 * Holds a shared float array for the pressed button look, laid out as four rows of five values.
 */
package com.alvolix.hamlet.util;

public class UIUtils {

	public static final float[] BUTTON_PRESSED = new float[] { 
		0.2f, 0.0f, 0.0f, 0.0f, 50.8f, 
		0.0f, 0.2f, 0.0f, 0.0f, 50.8f, 
		0.0f, 0.0f, 0.2f, 0.0f, 50.8f, 
		0.0f, 0.0f, 0.0f, 1.0f, 0.0f 
	};

}
