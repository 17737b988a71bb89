package com.amap.api.location;

/**
 * Stand-in for AMap's location error: error code 0 means the fix is good.
 */
public class AMapLocException extends Exception {
	private final int mErrorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
