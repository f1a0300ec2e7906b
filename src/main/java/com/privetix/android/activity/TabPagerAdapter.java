/*
 * Serves the pages in MainActivity_RadioTab's static fragmentList, so the pager's page count and
 * order follow that list.
 */
package com.privetix.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TabPagerAdapter extends FragmentPagerAdapter {

	TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) MainActivity_RadioTab.fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return MainActivity_RadioTab.fragmentList.size();
	}
}
