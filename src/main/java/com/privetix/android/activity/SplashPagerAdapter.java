/*
 * Serves a fixed list of splash image fragments to a pager, one page per list entry, in list
 * order.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class SplashPagerAdapter extends FragmentPagerAdapter {
	private final List<SplashImageFragment> fragments;

	SplashPagerAdapter(Context context, FragmentManager fm, List<SplashImageFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager asks only for positions below getCount, so the index stays within the list.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
