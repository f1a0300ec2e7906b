/*
 * Passes the progress numbers that PlayProgressTask posts to the activity's updateProgress.
 */
package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 播放进度(arg1当前, arg2总时长, 毫秒)
 */
class EventHandler extends Handler {
	final FullScreenVideoPlayActivity activity;

	EventHandler(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.updateProgress(msg.arg1, msg.arg2);
	}
}
