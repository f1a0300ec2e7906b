/*
 * Click handler for the menu's exit button; each tap asks the fragment to show its exit
 * confirmation dialog rather than logging out at once.
 */
package com.privetix.android.fragment;

import android.view.View;

class ExitLoginClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;

    ExitLoginClickListener(final SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showExitDialog();
    }
}
