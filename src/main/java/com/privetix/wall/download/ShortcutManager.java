/*
 * Sends the launcher's install-shortcut broadcast. getInstance wraps a context, preferring the
 * application context so the manager does not hold an activity. install builds an intent that
 * opens this app with the item's id and version, wraps it with the item's name, the no-duplicate
 * flag and the app icon, and broadcasts it. Whether a shortcut then appears depends on the
 * launcher that receives the broadcast.
 */
package com.privetix.wall.download;

import android.content.Context;
import android.content.Intent;

/** Installs home-screen shortcuts through the launcher's install broadcast. */
public final class ShortcutManager {

    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String EXTRA_ID = "shortcut_id", EXTRA_VERSION = "shortcut_version";

    private final Context context;

    private ShortcutManager(Context c) {
        Context app = c.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        context = app != null ? app : c;
    }

    public static ShortcutManager getInstance(Context c) {
        return new ShortcutManager(c);
    }

    /** Asks the launcher for a shortcut named after the item, opening this app with its id. */
    @SuppressWarnings("deprecation")
    public void install(ShortcutItem item) {
        String pkg = context.getPackageName();
        Intent open = context.getPackageManager().getLaunchIntentForPackage(pkg);
        // If the package declares no launch activity, a MAIN/LAUNCHER intent limited to this
        // package is used instead.
        if (open == null) {
            open = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        }
        open.putExtra(EXTRA_ID, item.getId()).putExtra(EXTRA_VERSION, item.getVersion());
        Intent add = new Intent(ACTION_INSTALL_SHORTCUT)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, item.getName())
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, open)
                .putExtra("duplicate", false);
        int icon = context.getApplicationInfo().icon;
        // An icon resource id of 0 means the app declares no icon, so the icon extra is left out.
        if (icon != 0) {
            add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, icon));
        }
        context.sendBroadcast(add);
    }
}
