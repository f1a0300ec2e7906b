/*
 * Runs once on a Timer thread an hour after LiveShowFragment is hidden, setting its needsReload
 * flag.
 */
package com.privetix.android.fragment;

import java.util.TimerTask;

class LiveShowReloadTask extends TimerTask {
	final LiveShowFragment fragment;

	LiveShowReloadTask(LiveShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.needsReload = true;
	}
}
