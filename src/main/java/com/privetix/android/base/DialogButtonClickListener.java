/*
 * Handles both buttons of the exit dialog: confirm closes the dialog and finishes every registered
 * activity, and cancel only closes the dialog.
 */
package com.privetix.android.base;

import android.view.View;

class DialogButtonClickListener implements View.OnClickListener
{
    final BaseActivity activity;
    DialogButtonClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View view) {
        if(view == activity.confirmButton)
        {
            // The dialog is dismissed first so it is not left attached to an activity that
            // finishAllActivities is about to finish.
            activity.exitDialog.dismiss();
            BaseActivity.finishAllActivities();
        }
        else if(view == activity.cancelButton)
            activity.exitDialog.dismiss();
    }
}
