/*
 * Receives the request start, a typed success with the raw body, or a failure with any parsed
 * entry.
 */
package com.alvolix.hamlet.net;

import com.alvolix.hamlet.data.BaseEntry;

import org.apache.http.Header;

public interface RequestCallback<T> {
	public void onStart();

	public void onSuccess(T t, byte[] jsonStr);

	public void onFailure(BaseEntry result, int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
