/*
 * Binds each HeroInfo of the list to a row, showing the name with the subtitle hidden, and hands
 * back the image address for that row. A click opens AuthorActivity with the hero's name as
 * "title" and its video address as "uservideo".
 */
package com.privetix.android.videodetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privetix.android.activity.AuthorActivity;
import com.privetix.android.adapter.InfoAdapter;
import com.privetix.android.data.InfoList;
import com.privetix.android.entity.HeroInfo;
import com.privetix.android.net.PageLoader;

/**
 * 英雄列表; 点击一个英雄打开它的视频
 */
public class HeroAdapter extends InfoAdapter {

	public HeroAdapter(Activity activity, InfoList heroList, PageLoader pageLoader) {
		super(activity, heroList);
	}

	@Override
	protected String bind(int position, View view, TextView title, TextView subTitle) {
		HeroInfo hero = (HeroInfo) list.get(position);
		title.setText(hero.name);
		// GONE also frees the subtitle's space in the row.
		subTitle.setVisibility(View.GONE);
		return hero.imageUrl;
	}

	@Override
	public void onClick(View view) {
		// Expects the clicked view's tag to be the HeroInfo for that row; any other tag throws
		// ClassCastException.
		HeroInfo hero = (HeroInfo) view.getTag();
		Intent intent = new Intent(activity, AuthorActivity.class);
		intent.putExtra("title", hero.name);
		intent.putExtra("uservideo", hero.videoUrl);
		activity.startActivity(intent);
	}
}
