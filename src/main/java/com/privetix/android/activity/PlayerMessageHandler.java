/*
 * Shows or clears the caption text according to the incoming messages.
 */
package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 字幕: what为1时显示字幕, 为0时清除
 */
class PlayerMessageHandler extends Handler {
	final FullScreenVideoPlayActivity activity;

	PlayerMessageHandler(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.captionView.setText(msg.what == 1 ? (CharSequence) msg.obj : "");
		// A caption stays hidden while the controls are visible, and what 0 always hides it.
		activity.captionView.setVisibility(msg.what == 1 && !activity.controlsVisible ? View.VISIBLE : View.GONE);
	}
}
