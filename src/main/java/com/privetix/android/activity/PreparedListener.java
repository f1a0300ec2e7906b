/*
 * Starts playback once the player is prepared.
 */
package com.privetix.android.activity;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final FullScreenVideoPlayActivity activity;

	PreparedListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Seeks to resumePosition first so playback continues where it left off. Setting state 3
		// afterwards lets PlayProgressTask report progress.
		mp.seekTo(activity.resumePosition);
		mp.start();
		activity.player.playerState = 3;
		activity.updatePlayPauseButtons(false);
		activity.showControls();
	}
}
