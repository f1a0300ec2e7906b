/*
 * Handler that redraws the fragment's login panel for every message it gets, whatever its what
 * value; the fragment posts to it delayed from onResume.
 */
package com.privetix.android.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final SlidingMenuFragment fragment;

    RefreshHandler(final SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.fragment.refreshLoginState();
    }
}
