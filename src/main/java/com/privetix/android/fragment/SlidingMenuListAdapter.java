/*
 * ArrayAdapter of drawer entries that starts with no items and draws each entry as one simple text
 * row.
 */
package com.privetix.android.fragment;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 侧滑菜单中的抽屉条目(ChoutiInfo), 每行显示其标题
 */
class SlidingMenuListAdapter extends ArrayAdapter<Object> {

	SlidingMenuListAdapter(SlidingMenuFragment fragment, Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}
}
