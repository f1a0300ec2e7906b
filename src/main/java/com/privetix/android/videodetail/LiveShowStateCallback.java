package com.privetix.android.videodetail;

/**
 * Declares no members of its own, so implementers supply only StateCallback's onSaveState and
 * onRestoreState.
 */
public interface LiveShowStateCallback extends StateCallback {
}
