/*
 * A TimerTask that calls the activity's updateSubtitle() each time it fires; on a java.util.Timer
 * that happens on the timer's own thread.
 */
package com.privetix.android.activity;

import java.util.TimerTask;

class SubtitleTask extends TimerTask {
	final FullScreenVideoPlayActivity activity;

	SubtitleTask(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateSubtitle();
	}
}
