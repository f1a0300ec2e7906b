/*
 * Opens the activity's exit dialog when the popup's button is clicked, and leaves the exit button
 * alone.
 */
package com.privetix.android.base;

import android.view.View;

class ExitDialogShowListener implements View.OnClickListener 
{
	
	final BaseActivity activity;
	ExitDialogShowListener(BaseActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View view) {
		activity.exitDialog.show();
	}
}
