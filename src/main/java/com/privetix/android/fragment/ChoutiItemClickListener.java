/*
 * Drawer click handler: the clicked item must be a ChoutiInfo, game entries go to openGame, and
 * all others go to openChoutiItem on the fragment.
 */
package com.privetix.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.privetix.android.entity.ChoutiInfo;

class ChoutiItemClickListener implements AdapterView.OnItemClickListener {
	final SlidingMenuFragment fragment;

	ChoutiItemClickListener(SlidingMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChoutiInfo choutiInfo = (ChoutiInfo) parent.getItemAtPosition(position);
		if (choutiInfo.isGame())
			fragment.openGame(choutiInfo);
		else
			fragment.openChoutiItem(choutiInfo);
	}
}
