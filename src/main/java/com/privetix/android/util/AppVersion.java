/*
 * Reads this app's own version name, version code and the device's ANDROID_ID setting. The version
 * getters return "" or 0 when the package lookup fails.
 */
package com.privetix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class AppVersion {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getId(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getDeviceId(Context context) {
		// The value can differ between app signing keys and after a factory reset.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
