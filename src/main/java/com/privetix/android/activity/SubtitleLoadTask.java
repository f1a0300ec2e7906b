/*
 * Wraps one call of the activity's loadSubtitles(infoFile) as a Runnable, so another thread or
 * executor can run it later.
 */
package com.privetix.android.activity;

class SubtitleLoadTask implements Runnable {
	final FullScreenVideoPlayActivity activity;
	final String infoFile;

	SubtitleLoadTask(FullScreenVideoPlayActivity activity, String infoFile) {
		this.activity = activity;
		this.infoFile = infoFile;
	}

	@Override
	public void run() {
		activity.loadSubtitles(infoFile);
	}
}
