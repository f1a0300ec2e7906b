/*
 * Click listener that opens LoginActivity from the activity given at construction, whatever view
 * was clicked.
 */
package com.privetix.android.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.privetix.android.activity.LoginActivity;

public class LoginLauncher implements View.OnClickListener {
	private final Activity activity;

	public LoginLauncher(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
