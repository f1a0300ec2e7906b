package com.privetix.wall.download;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** Facts about the device. */
public final class DeviceStatus {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/data/local/bin/su", "/data/local/xbin/su"};

    /** The hardware serial number; null where the platform hides it. */
    @SuppressWarnings("deprecation")
    public static String getDeviceId() {
        String serial = Build.SERIAL;
        return serial == null || Build.UNKNOWN.equals(serial) ? null : serial;
    }

    /** Free system memory in bytes (MemFree of /proc/meminfo); 0 if unreadable. */
    public static long getFreeMemory() {
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("MemFree:")) {
                    return Long.parseLong(line.replaceAll("\\D", "")) * 1024L;
                }
            }
        } catch (Exception e) {
            // unreadable
        }
        return 0L;
    }

    public static long getTotalMemory(Context c) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    /** True if an su binary is present. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** True when loaded by a plugin host: not from the apk installed for its package. */
    public static boolean isPlugin(Context c) {
        try {
            String installed = c.getPackageManager().getApplicationInfo(c.getPackageName(), 0).sourceDir;
            return !TextUtils.equals(installed, c.getApplicationInfo().sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
