/*
 * Polls network availability on the shared retry timer; once the network is back, it cancels and
 * clears the timer, empties the waiting and downloading collections and has DownloadManager resume
 * downloads.
 */
package com.privetix.android.apkdownload;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.util.NetworkUtil;

import java.util.TimerTask;

class RetryTimerTask extends TimerTask 
{
	final DownloadTask task;
	int runCount = 0;
	RetryTimerTask(DownloadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		// At 10 s per run, the 30th run stops retrying about 300 s after scheduling; the null test
		// there skips a timer the network branch already cleared.
		runCount++;
		boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(task.context);
		if (isNetworkAvailable) {
			PrivetixApplication.retryTimer.cancel();
			PrivetixApplication.retryTimer = null;
			PrivetixApplication.waitingTasks.clear();
			PrivetixApplication.downloadingTasks.clear();
			DownloadManager.getInstance(task.context).resumeDownloads();
		}
		// give up after 30 attempts
		if (runCount == 30 && PrivetixApplication.retryTimer != null) {
			PrivetixApplication.retryTimer.cancel();
			PrivetixApplication.retryTimer = null;
		}
	}
}
