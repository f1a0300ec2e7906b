/*
 * Opens AuthorActivity for the author of the VideoInfo held in the tapped view's tag.
 */
package com.privetix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.privetix.android.entity.VideoInfo;

/**
 * 点击视频的作者: 打开作者的视频列表
 */
public class GridButtonClickListener implements View.OnClickListener {
	final Activity activity;

	public GridButtonClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// InfoAdapter.getView puts the list item into the author text's tag, so the cast holds
		// when the list contains VideoInfo objects.
		VideoInfo video = (VideoInfo) view.getTag();
		Intent intent = new Intent(activity, AuthorActivity.class);
		intent.putExtra("bid", video.bid);
		intent.putExtra("title", video.author);
		intent.putExtra("uservideo", video.userVideoUrl);
		activity.startActivity(intent);
	}
}
