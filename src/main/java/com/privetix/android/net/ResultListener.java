/*
 * Single callback for a finished request: success flag, body, ticket id and reference.
 */
package com.privetix.android.net;

public interface ResultListener {
	void onResult(boolean success, String result, int ticketId, Object reference);
}
