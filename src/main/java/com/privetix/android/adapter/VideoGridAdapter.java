/*
 * Binds VideoInfo items from the shared list into grid cells, showing title and author, and
 * returns each item's imageUrl to the base class. Item clicks and author-name clicks go to
 * listeners set from outside. Binding the last cell while the VideoLoader still reports more data
 * asks it for the next page, and those results come back through the loader's own listener, not
 * through this adapter.
 */
package com.privetix.android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.privetix.android.data.InfoList;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.net.VideoLoader;
import com.privetix.android.videodetail.StateCallback;

/**
 * 视频网格: 点击一项播放, 点击作者打开作者视频; 还有下一页时, 显示到最后一项就加载它
 */
public class VideoGridAdapter extends InfoAdapter {
	private final VideoLoader videoLoader;
	private View.OnClickListener authorClickListener;
	private View.OnClickListener itemClickListener;

	public VideoGridAdapter(Activity activity, InfoList dataSource, InfoList cachedSource, VideoLoader videoLoader) {
		super(activity, dataSource);
		this.videoLoader = videoLoader;
	}

	public void setUpdateCallback(StateCallback callback) {
		setStateCallback(callback);
	}

	public void setAuthorClickListener(View.OnClickListener listener) {
		authorClickListener = listener;
	}

	public void setItemClickedListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	public void update(View gridView) {
		run();
	}

	@Override
	protected String bind(int position, View view, TextView title, TextView subTitle) {
		VideoInfo info = (VideoInfo) list.get(position);
		title.setText(info.title);
		subTitle.setText(info.author);
		subTitle.setOnClickListener(authorClickListener);
		// Example: with 20 items, binding position 19 requests page+1; binding that cell again
		// during the same request does no harm, because loadNextPage does nothing while a load is
		// running.
		if (position == list.size() - 1 && videoLoader.hasMore())
			videoLoader.loadNextPage();
		return info.imageUrl;
	}

	@Override
	public void onClick(View view) {
		if (itemClickListener != null)
			itemClickListener.onClick(view);
	}
}
