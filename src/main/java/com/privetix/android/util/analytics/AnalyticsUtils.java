/*
 * Forwards the debug flag and two named exit events, each with an empty map, to the analytics
 * calls.
 */
package com.privetix.android.util.analytics;

import android.content.Context;

import com.privetix.android.base.PrivetixApplication;

import java.util.HashMap;

public class AnalyticsUtils {

	public static void init(Context context) {
		// Passes PrivetixApplication.debugMode, so it must be set before init runs.
		com.c.a.g.a(PrivetixApplication.debugMode);
	}

	public static void onExit(Context context) {
		com.c.a.g.a(context, "EXIT", new HashMap());
	}

	public static void onAppExit(Context context) {
		com.c.a.g.a(context, "APP_EXIT", new HashMap());
	}
}
