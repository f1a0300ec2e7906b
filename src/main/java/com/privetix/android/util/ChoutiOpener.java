/*
 * Opens PrivetixWebActivity with the given address and title passed as extras.
 */
package com.privetix.android.util;

import android.content.Context;
import android.content.Intent;

import com.privetix.android.activity.PrivetixWebActivity;

public class ChoutiOpener {

	public static void open(Context context, String url, String title) {
		Intent intent = new Intent(context, PrivetixWebActivity.class);
		intent.putExtra("baseUrl", url);
		intent.putExtra("title", title);
		// Without FLAG_ACTIVITY_NEW_TASK this start needs an Activity context.
		context.startActivity(intent);
	}
}
