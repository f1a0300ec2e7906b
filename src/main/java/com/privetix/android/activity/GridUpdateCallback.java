/*
 * Lets InfoAdapter save the author grid's list state before a data refresh and restore it
 * afterwards, through AuthorActivity.
 */
package com.privetix.android.activity;

import com.privetix.android.videodetail.StateCallback;

class GridUpdateCallback implements StateCallback {
	final AuthorActivity activity;

	GridUpdateCallback(AuthorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSaveState() {
		activity.saveListState();
	}

	@Override
	public void onRestoreState() {
		activity.restoreListState();
	}
}
