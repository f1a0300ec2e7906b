/*
 * After each splash data load, either enters the main screen, schedules another attempt or shows
 * the retry tip.
 */
package com.privetix.android.activity;

import com.privetix.android.net.ResultListener;

/**
 * 应用数据加载完成后进入主界面; 失败时重试, 重试3次仍失败则显示提示
 */
class DataLoadCallback implements ResultListener {
	final PrivetixSplashActivity activity;
	final int loadCount;

	DataLoadCallback(PrivetixSplashActivity activity, int loadCount) {
		this.activity = activity;
		this.loadCount = loadCount;
	}

	@Override
	public void onResult(boolean success, String result, int ticketId, Object reference) {
		// loadCount is the attempt number: failures at 1 and 2 schedule attempts 2 and 3 after
		// splashDelay, and a failure at 3 shows the tip.
		if (success)
			activity.enterMain();
		else if (loadCount < 3)
			activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(activity.msgRetry, loadCount + 1, 0), activity.splashDelay);
		else
			activity.uiHandler.sendEmptyMessage(activity.msgShowTip);
	}
}
