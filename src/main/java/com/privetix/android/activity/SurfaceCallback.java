/*
 * Attaches the activity's player to each newly created surface; on the first creation it also
 * loads the video address and starts asynchronous preparation. Size changes and destruction are
 * ignored.
 */
package com.privetix.android.activity;

import android.view.SurfaceHolder;
import android.widget.Toast;
import java.io.IOException;

/**
 * 画面就绪时设置显示并只加载一次视频地址
 */
class SurfaceCallback implements SurfaceHolder.Callback {
	final FullScreenVideoPlayActivity activity;

	SurfaceCallback(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.player.setDisplay(holder);
		if (!activity.loadedFlag)
			try {
				activity.player.reset();
				activity.player.setDataSource(activity.videoUrl);
				activity.player.prepareAsync();
				// Set only after prepareAsync returns, so an IOException leaves it false and the
				// next surface creation tries the load again.
				activity.loadedFlag = true;
				activity.hideCentralButtons();
			} catch (IOException e) {
				Toast.makeText(activity, "视频地址无法打开！", Toast.LENGTH_SHORT).show();
			}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
