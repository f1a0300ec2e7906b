/*
 * Wraps android.util.Log. String.valueOf turns a null message into "null", and log and info both
 * write at info level, as do verbose and trace at verbose level.
 */
package com.privetix.android.util;

import android.util.Log;

public class LogUtil {

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void trace(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
