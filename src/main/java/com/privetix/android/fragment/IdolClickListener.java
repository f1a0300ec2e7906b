/*
 * Click handler for the idol button; each tap makes the fragment open the user's idol page in a
 * web activity.
 */
package com.privetix.android.fragment;

import android.view.View;

class IdolClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;

    IdolClickListener(final SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openIdolPage();
    }
}
