/*
 * Reads an activity's display metrics once, when it is constructed, and exposes their pixel width,
 * pixel height and density. getInstance creates a new wrapper on every call instead of caching
 * one.
 */
package com.privetix.wall.download;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Screen size in pixels and density of an activity's display metrics. */
public final class ScreenMetrics {

    private final DisplayMetrics metrics;

    private ScreenMetrics(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    public static ScreenMetrics getInstance(Activity activity) { return new ScreenMetrics(activity); }
    public int getScreenWidth() { return metrics.widthPixels; }
    public int getScreenHeight() { return metrics.heightPixels; }
    public float getDensity() { return metrics.density; }
}
