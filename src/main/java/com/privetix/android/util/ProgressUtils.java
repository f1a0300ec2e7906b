/*
 * Keeps at most one progress dialog open at a time across the app.
 */
package com.privetix.android.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtils {
	private static ProgressDialog dialog;

	public static void show(Context context) {
		// Closes any earlier dialog first.
		dismiss();
		dialog = ProgressDialog.show(context, null, "请稍候……");
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = null;
	}
}
