/*
 * Hides the player controls when run, for posting as a delayed action.
 */
package com.privetix.android.activity;

class HideControlsTask implements Runnable {
	final FullScreenVideoPlayActivity activity;

	HideControlsTask(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideControls();
	}
}
