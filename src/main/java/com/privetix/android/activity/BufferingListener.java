/*
 * Mirrors the player's buffering percentage onto the seek bar's secondary progress.
 */
package com.privetix.android.activity;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final FullScreenVideoPlayActivity activity;

	BufferingListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Scales 0 to 100 onto the bar's range: 40 percent on a bar whose max is 1000 gives 400.
		activity.seekBar.setSecondaryProgress(percent * activity.seekBar.getMax() / 100);
	}
}
