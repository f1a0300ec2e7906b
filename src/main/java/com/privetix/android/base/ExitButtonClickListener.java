/*
 * Handles the root layout's exit button: it hides the button, then opens the activity's exit
 * confirmation dialog.
 */
package com.privetix.android.base;

import android.view.View;

class ExitButtonClickListener implements View.OnClickListener 
{
	final BaseActivity activity;
	ExitButtonClickListener(BaseActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View view) {
		activity.exitButton.setVisibility(View.GONE);
		activity.exitDialog.show();
	}
}
