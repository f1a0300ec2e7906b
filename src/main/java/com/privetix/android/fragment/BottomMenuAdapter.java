/*
 * Lists the fragment's menuItems, one simple text row each; the fragment must already be attached
 * so getActivity returns its activity.
 */
package com.privetix.android.fragment;

import android.widget.ArrayAdapter;

class BottomMenuAdapter extends ArrayAdapter<Object> {

	BottomMenuAdapter(SlidingMenuFragment fragment) {
		super(fragment.getActivity(), android.R.layout.simple_list_item_1, fragment.menuItems);
	}
}
