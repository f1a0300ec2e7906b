/*
 * Starts full-screen playback of the VideoInfo tagged on the tapped view and passes its address,
 * texts and info file as extras.
 */
package com.privetix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.VideoInfo;

/**
 * 点击网格中的视频: 全屏播放
 */
public class GridItemClickListener implements View.OnClickListener {
	final Activity activity;

	public GridItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		VideoInfo video = (VideoInfo) view.getTag();
		Intent intent = new Intent(activity, FullScreenVideoPlayActivity.class);
		// Two addresses are passed: flv is the one selectVideoSource picks using the switch array,
		// and flv_privetix keeps the item's own address unchanged.
		intent.putExtra("flv", PrivetixApplication.selectVideoSource(PrivetixApplication.videoSourceSwitchArray, video.flvUrl));
		intent.putExtra("flv_privetix", video.flvUrl);
		intent.putExtra("title", video.title);
		intent.putExtra("videoIntroduction", video.introduction);
		intent.putExtra("quality", video.quality);
		intent.putExtra("infoFile", video.infoFile);
		activity.startActivity(intent);
	}
}
