/*
 * The constructor attaches this object to the button as its click listener, so creating it wires
 * up both the grid touch handling and the button.
 */
package com.privetix.android.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;

/**
 * 列表滚动离开顶部后显示"回到顶部"按钮, 点击按钮回到顶部
 */
public class ScrollToTopListener implements View.OnTouchListener, View.OnClickListener {
	private final ImageButton button;
	private final AbsListView grid;

	public ScrollToTopListener(Context context, ImageButton button, AbsListView grid) {
		this.button = button;
		this.grid = grid;
		button.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Visibility is only checked again on touch events; returning false lets the grid still
		// scroll.
		button.setVisibility(grid.getFirstVisiblePosition() > 0 ? View.VISIBLE : View.GONE);
		return false;
	}

	@Override
	public void onClick(View view) {
		grid.setSelection(0);
		button.setVisibility(View.GONE);
	}
}
