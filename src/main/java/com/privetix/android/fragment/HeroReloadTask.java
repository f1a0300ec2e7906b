/*
 * Runs once on a Timer thread an hour after HeroFragment is hidden, setting its needsReload flag.
 */
package com.privetix.android.fragment;

import java.util.TimerTask;

class HeroReloadTask extends TimerTask {
	final HeroFragment fragment;

	HeroReloadTask(HeroFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.needsReload = true;
	}
}
