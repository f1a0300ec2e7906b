/*
 * Builds an intent that opens the file at the given path as an Android package for installation.
 */
package com.privetix.android.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileIntentUtil {

	public static Intent getApkIntent(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Lets a Service start it, as DownloadFileService does.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		return intent;
	}
}
