/*
 * Resizes the video surface inside the full-screen layout whenever the player reports new video
 * dimensions.
 */
package com.privetix.android.activity;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final FullScreenVideoPlayActivity activity;

	VideoSizeListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		activity.adjustVideoSize(width, height, activity.fullScreenLayout, activity.surfaceView);
	}
}
