/*
 * Closes the splash activity when run, for posting as a queued or delayed action.
 */
package com.privetix.android.activity;

class FinishRunnable implements Runnable {
	final PrivetixSplashActivity activity;

	FinishRunnable(PrivetixSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
