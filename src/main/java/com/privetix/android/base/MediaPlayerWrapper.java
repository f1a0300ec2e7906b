/*
 * MediaPlayer subclass that adds a public playerState field starting at 0.
 */
package com.privetix.android.base;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 应用唯一的播放器. playerState: 0 未加载, 3 播放中, 4 暂停
 */
public class MediaPlayerWrapper extends MediaPlayer {
	public int playerState = 0;

	public MediaPlayerWrapper(Context context) {
		super();
	}
}
