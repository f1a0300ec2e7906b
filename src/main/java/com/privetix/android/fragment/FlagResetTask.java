/*
 * Timer task that, run once on the timer's own thread, sets its fragment's needsReload flag.
 */
package com.privetix.android.fragment;

import java.util.TimerTask;

class FlagResetTask extends TimerTask {
	final ReloadableFragment fragment;

	FlagResetTask(ReloadableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.needsReload = true;
	}
}
