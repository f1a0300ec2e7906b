/*
 * Host hooks: context, activity, host id and key, record and shortcut calls answering with a
 * BridgeStatus.
 */
package com.privetix.wall.download;

import android.app.Activity;
import android.content.Context;

/** What the hosting app provides to the APIs. */
public interface BridgeContext {
    Context getContext();
    Activity getActivity();
    String getHostId();
    String getHostKey();
    BridgeStatus addRecord(BaseRecord record);
    BridgeStatus addRecords(BatchRequest batch);
    BridgeStatus addShortcut(ShortcutParams params);
    BridgeStatus getStatus();
}
