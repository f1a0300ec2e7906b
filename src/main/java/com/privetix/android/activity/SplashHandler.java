/*
 * Drives the splash screen's load cycle from one handler. A resume message schedules the first
 * load, load and retry messages call loadData with the attempt number in arg1, and the tip
 * messages show or hide the retry prompt.
 */
package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privetix.android.R;

/**
 * 启动页的消息: 加载数据, 重试, 显示/隐藏"点击重试"提示
 */
class SplashHandler extends Handler implements View.OnClickListener {
	final PrivetixSplashActivity activity;

	SplashHandler(PrivetixSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 6: // msgResume
			// No load is scheduled while the tip is showing, because a tap on the tip starts the
			// load instead.
			if (activity.tipView.getVisibility() != View.VISIBLE)
				sendMessageDelayed(obtainMessage(activity.msgLoadData, 1, 0), activity.splashDelay);
			break;
		case 2: // msgLoadData
		case 3: // msgRetry
			activity.loadData(msg.arg1);
			break;
		case 1: // msgFinish: loaded, but the data are not complete
		case 5: // msgShowTip
			activity.tipText.setText(R.string.splash_load_failed);
			activity.progressBar.setVisibility(View.GONE);
			activity.tipView.setVisibility(View.VISIBLE);
			activity.tipView.startAnimation(activity.showAnimation);
			// The handler becomes the tip's click listener each time the tip is shown.
			activity.tipView.setOnClickListener(this);
			break;
		case 7: // msgDismiss
			activity.tipView.startAnimation(activity.dismissAnimation);
			activity.tipView.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// The listener is removed first so repeated taps queue no extra loads. The dismiss message
		// is sent before the load, so the handler processes them in that order.
		activity.tipView.setOnClickListener(null);
		sendEmptyMessage(activity.msgDismiss);
		sendMessage(obtainMessage(activity.msgLoadData, 1, 0));
	}
}
