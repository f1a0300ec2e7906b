/*
 * Carries a prepared ShortcutItem to the UI thread and installs it there through the
 * ShortcutManager bound to the captured context. Any exception is discarded because the bridge
 * reply was already sent.
 */
package com.privetix.wall.download;

import android.content.Context;

class ShortcutInstallTask implements Runnable {
    
    final ShortcutInstallApi owner;
    final Context context;
    final ShortcutItem shortcut;

    
    ShortcutInstallTask(ShortcutInstallApi owner, Context context, ShortcutItem shortcut) {
        this.owner = owner;
        this.context = context;
        this.shortcut = shortcut;
    }
    
    @Override
    public void run() {
        try {
            ShortcutManager.getInstance(context).install(shortcut);
        } catch (Throwable e) {
            
        }
    }
}
