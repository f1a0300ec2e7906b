/*
 * Seeks the player when the user releases the seek bar, and keeps the controls shown while
 * dragging.
 */
package com.privetix.android.activity;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final FullScreenVideoPlayActivity activity;

	SeekBarListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.cancelHideControls();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The long cast stops the product from overflowing: progress 500 of max 1000 with a
		// duration of 3600000 gives 1800000.
		activity.player.seekTo((int) ((long) seekBar.getProgress() * activity.player.getDuration() / seekBar.getMax()));
		activity.setLoadingVisible(true);
		activity.showControls();
	}
}
