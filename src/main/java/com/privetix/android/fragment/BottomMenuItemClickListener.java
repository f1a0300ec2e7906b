/*
 * Click handler for the bottom menu list that starts an activity from the owning fragment.
 */
package com.privetix.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privetix.android.activity.AboutActivity;

/**
 * 底部菜单: 唯一的一项打开"关于"
 */
class BottomMenuItemClickListener implements AdapterView.OnItemClickListener {
	final SlidingMenuFragment fragment;

	BottomMenuItemClickListener(SlidingMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position and id are ignored, so a click on any row opens AboutActivity.
		fragment.startActivity(new Intent(fragment.getActivity(), AboutActivity.class));
	}
}
