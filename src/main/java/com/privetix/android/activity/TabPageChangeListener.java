/*
 * Keeps the tab bar in step with the pager: it checks the matching tab, moves the indicator and
 * scrolls the bar.
 */
package com.privetix.android.activity;

import android.support.v4.view.ViewPager;

/**
 * 页面切换时同步导航栏: 选中对应的标签, 移动指示条, 滚动导航栏使标签可见
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity_RadioTab activity;

	TabPageChangeListener(MainActivity_RadioTab activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
		// RadioGroup.check takes a view id, so each tab button's id must equal its page index.
		activity.navRadioGroup.check(position);
		activity.indicatorLeft = position * activity.indicatorLayoutParams.width;
		activity.indicatorLayoutParams.leftMargin = activity.indicatorLeft;
		activity.indicatorImage.setLayoutParams(activity.indicatorLayoutParams);
		// Scrolls to one tab width left of the indicator. With width 120 and page 3, the margin is
		// 360 and the scroll goes to 240, so the previous tab stays visible.
		activity.navScrollView.smoothScrollTo(activity.indicatorLeft - activity.indicatorLayoutParams.width, 0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
