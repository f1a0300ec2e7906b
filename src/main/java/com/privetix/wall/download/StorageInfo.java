/*
 * Reports available and total bytes of the filesystem holding the data directory. Each call builds
 * a new StatFs, so the figures are read fresh every time.
 */
package com.privetix.wall.download;

import android.os.Environment;
import android.os.StatFs;

/** Space of the data partition, in bytes. */
public final class StorageInfo {

    public static long getFreeSpace() {
        return stat().getAvailableBytes();
    }

    public static long getTotalSpace() {
        return stat().getTotalBytes();
    }

    private static StatFs stat() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }
}
