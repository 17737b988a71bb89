package com.qfpay.sdk.common;

import java.util.Map;

/**
 * Stand-in for QFPay's callback: the service's answer, on the main thread.
 */
public interface QTCallBack {
	void onSuccess(Map<String, Object> result);

	void onError(Map<String, String> error);
}
