/*
 * Shows the left arrow while the view is scrolled away from the start, and the right arrow while
 * bound content extends past the visible edge. Both are rechecked after every layout and scroll
 * change.
 */
package com.privetix.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 导航栏的横向滚动条: 两侧还有内容时显示对应的箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View content;
	private ImageView leftArrow;
	private ImageView rightArrow;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before the arrows update; until then updateArrows returns at once. The
	 * activity argument is not kept.
	 */
	public void bindViews(View content, ImageView leftArrow, ImageView rightArrow, Activity activity) {
		this.content = content;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateArrows();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrows();
	}

	private void updateArrows() {
		if (content == null)
			return;
		leftArrow.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.INVISIBLE);
		// With content 1200 px wide, a 720 px view and scroll 480, 1200 > 1200 is false, so the
		// right arrow hides.
		rightArrow.setVisibility(content.getWidth() > getScrollX() + getWidth() ? View.VISIBLE : View.INVISIBLE);
	}
}
