/*
 * Hides the loading indicator that SeekBarListener shows when a seek starts, once the player
 * reports that the seek is done.
 */
package com.privetix.android.activity;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final FullScreenVideoPlayActivity activity;

	SeekCompleteListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		activity.setLoadingVisible(false);
	}
}
