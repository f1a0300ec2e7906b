/*
 * Pair of callbacks to which PageLoader forwards its HTTP success and failure.
 */
package com.privetix.android.net;

import org.apache.http.Header;

public interface ResponseHandler {
	void onSuccess(int statusCode, Header[] headers, String response);

	void onFailure(Throwable error, String response);
}
