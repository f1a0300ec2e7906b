/*
 * Updates the player screen when playback ends and tells the user it has finished.
 */
package com.privetix.android.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final FullScreenVideoPlayActivity activity;

	CompletionListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Leaving state 3 stops PlayProgressTask from posting more progress.
		activity.player.playerState = 4;
		activity.updatePlayPauseButtons(true);
		activity.showControls();
		Toast.makeText(activity, "播放完毕", Toast.LENGTH_SHORT).show();
	}
}
