/*
 * Binds each LiveShowInfo to a row as its title, anchor name and image address. A click opens
 * FullScreenVideoPlayActivity for that show's stream.
 */
package com.privetix.android.videodetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privetix.android.activity.FullScreenVideoPlayActivity;
import com.privetix.android.adapter.InfoAdapter;
import com.privetix.android.data.InfoList;
import com.privetix.android.entity.LiveShowInfo;
import com.privetix.android.net.PageLoader;

/**
 * 直播列表; 点击一项全屏播放它的直播流
 */
public class LiveShowAdapter extends InfoAdapter {

	public LiveShowAdapter(Activity activity, InfoList liveShowList, PageLoader pageLoader) {
		super(activity, liveShowList);
	}

	@Override
	protected String bind(int position, View view, TextView title, TextView subTitle) {
		LiveShowInfo show = (LiveShowInfo) list.get(position);
		title.setText(show.title);
		subTitle.setText(show.anchor);
		return show.imageUrl;
	}

	@Override
	public void onClick(View view) {
		// Expects the clicked view's tag to hold this row's LiveShowInfo.
		LiveShowInfo show = (LiveShowInfo) view.getTag();
		Intent intent = new Intent(activity, FullScreenVideoPlayActivity.class);
		intent.putExtra("flv", show.streamUrl);
		// The same stream address goes under both keys, so the player finds it whichever key it
		// reads.
		intent.putExtra("flv_privetix", show.streamUrl);
		intent.putExtra("title", show.title);
		activity.startActivity(intent);
	}
}
