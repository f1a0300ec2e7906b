/*
 * Shows the loading indicator while MediaPlayer reports buffering and hides it again when
 * buffering ends.
 */
package com.privetix.android.activity;

import android.media.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {
	final FullScreenVideoPlayActivity activity;

	InfoListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
			activity.setLoadingVisible(true);
		else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
			activity.setLoadingVisible(false);
		// Returns false for every code, so no info is marked as handled.
		return false;
	}
}
