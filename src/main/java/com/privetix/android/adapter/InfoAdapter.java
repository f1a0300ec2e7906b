/*
 * Feeds InfoList items to a grid as thumbnail rows. getView reuses or inflates a row, tags it with
 * its item and lets the subclass's bind fill the texts and return the image address, which
 * ImageLoader then displays. The adapter is also each row's click listener and the list's refresh
 * action, run(), where an optional StateCallback saves and restores the list state around
 * notifyDataSetChanged.
 */
package com.privetix.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.data.InfoList;
import com.privetix.android.videodetail.StateCallback;

/**
 * 网格列表的适配器: 一项一张缩略图和两行文字, 数据变化时刷新并保存/恢复列表状态
 */
public abstract class InfoAdapter extends BaseAdapter implements Runnable, View.OnClickListener {
	protected final Activity activity;
	protected final InfoList list;
	private StateCallback stateCallback;

	protected InfoAdapter(Activity activity, InfoList list) {
		this.activity = activity;
		this.list = list;
		// Hands the adapter to the list as its change listener, so a change in the list can
		// trigger the refresh in run().
		list.setChangeListener(this);
	}

	public void setStateCallback(StateCallback stateCallback) {
		this.stateCallback = stateCallback;
	}

	/**
	 * 返回缩略图地址
	 */
	protected abstract String bind(int position, View view, TextView title, TextView subTitle);

	@Override
	public void run() {
		// Saving the state before notifyDataSetChanged and restoring it afterwards keeps the
		// grid's position through a refresh. Without a callback the grid only redraws.
		if (stateCallback != null)
			stateCallback.onSaveState();
		notifyDataSetChanged();
		if (stateCallback != null)
			stateCallback.onRestoreState();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only a new row is inflated from item_video.
		if (convertView == null)
			convertView = View.inflate(activity, R.layout.item_video, null);
		Object item = list.get(position);
		// The row and the author text both carry the item as their tag, so click listeners such as
		// GridButtonClickListener can read it.
		convertView.setTag(item);
		convertView.setOnClickListener(this);
		TextView subTitle = (TextView) convertView.findViewById(R.id.tv_author);
		subTitle.setTag(item);
		String imageUrl = bind(position, convertView, (TextView) convertView.findViewById(R.id.tv_title), subTitle);
		// Every row, reused or new, gets its image loaded from the address that bind returns.
		ImageLoader.getInstance().displayImage(imageUrl, (ImageView) convertView.findViewById(R.id.iv_thumb), PrivetixApplication.bigPhotoOptions);
		return convertView;
	}
}
