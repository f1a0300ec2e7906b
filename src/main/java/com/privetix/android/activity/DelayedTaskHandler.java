/*
 * Sets the popup-ad flag once per run when message 3 arrives.
 */
package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 启动5秒后的消息: 弹出广告的位置(广告不在本应用内), 每次运行只标记一次
 */
class DelayedTaskHandler extends Handler {
	final MainActivity_RadioTab activity;

	DelayedTaskHandler(MainActivity_RadioTab activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Ignored while the activity is stopped or once the flag is set, so later deliveries
		// change nothing.
		if (msg.what == 3 && !activity.popupAdShown && !activity.isStopped)
			activity.popupAdShown = true;
	}
}
