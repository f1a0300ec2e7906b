/*
 * Opens the author-video grid for one game by putting a paged game-video address into the intent.
 */
package com.privetix.android.activity;

import android.os.Bundle;

/**
 * 频道: 一个游戏(gameId)的视频, 用作者视频的网格显示
 */
public class ChannelActivity extends AuthorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the extra is already in the intent when the inherited
		// onCreate runs; %d stays in place for a page number.
		getIntent().putExtra("uservideo", "http://www.videoapp.example/api/app.php?action=gameVideo&key=YOUR_API_KEY&gameid="
				+ getIntent().getStringExtra("gameId") + "&page=%d");
		super.onCreate(savedInstanceState);
	}
}
