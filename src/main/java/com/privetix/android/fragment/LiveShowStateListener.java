/*
 * Registered on the LiveShowAdapter to save and restore the grid's scroll state, but only while a
 * load-more (loadMode 0) runs; in any other mode both calls do nothing.
 */
package com.privetix.android.fragment;

import com.privetix.android.videodetail.LiveShowStateCallback;

class LiveShowStateListener
        implements LiveShowStateCallback {
    final LiveShowFragment fragment;

    LiveShowStateListener(LiveShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRestoreState() {
        if (this.fragment.loadMode == 0)
            this.fragment.restoreGridState();
    }

    @Override
    public void onSaveState() {
        if (this.fragment.loadMode == 0)
            this.fragment.saveGridState();
    }
}
