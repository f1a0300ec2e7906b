/*
 * Static helpers for screen width, a spinning loading image, timestamps, dialog sizing and
 * checking or launching other installed apps.
 */
package com.privetix.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class AppUtils {
	/**
	 * Zero until init runs, and getWindowParams reads it.
	 */
	private static int screenWidth;

	public static void init(Context context) {
		screenWidth = getScreenWidth(context);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static void toggleLoadingAnimation(ImageView image, boolean start) {
		if (start) {
			// Pivots at half the view's own width and height, so the image spins around its
			// centre.
			RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(1000);
			// One full turn per second, repeated until toggleLoadingAnimation is called with
			// false.
			rotate.setRepeatCount(Animation.INFINITE);
			image.startAnimation(rotate);
		} else {
			image.clearAnimation();
		}
	}

	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static ViewGroup.LayoutParams getWindowParams() {
		// Four fifths of the screen width cached by init, for example 1080 px gives 864 px; the
		// height wraps the content.
		return new ViewGroup.LayoutParams(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// The lookup throws NameNotFoundException when the package is absent, and that becomes
			// false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {
		// Requires a package with a launcher entry; getLaunchIntentForPackage returns null
		// otherwise.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// Needed when the context is not an Activity, for example a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
