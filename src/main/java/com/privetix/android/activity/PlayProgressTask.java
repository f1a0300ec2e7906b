/*
 * On the timer thread, samples the position and duration while the player is in state 3 and posts
 * them to eventHandler as arg1 and arg2.
 */
package com.privetix.android.activity;

import java.util.TimerTask;

class PlayProgressTask extends TimerTask {
	final FullScreenVideoPlayActivity activity;

	PlayProgressTask(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.player.playerState == 3)
			activity.eventHandler.sendMessage(activity.eventHandler.obtainMessage(0, activity.player.getCurrentPosition(), activity.player.getDuration()));
	}
}
