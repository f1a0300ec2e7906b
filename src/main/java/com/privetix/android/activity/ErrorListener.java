/*
 * Hides the loading indicator and shows the player's error code in a toast.
 */
package com.privetix.android.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final FullScreenVideoPlayActivity activity;

	ErrorListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.setLoadingVisible(false);
		Toast.makeText(activity, "视频播放出错(" + what + ")", Toast.LENGTH_SHORT).show();
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
