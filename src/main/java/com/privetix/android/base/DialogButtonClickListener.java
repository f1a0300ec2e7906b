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
        if(view == ((BaseActivity)activity).confirmButton)
        {
            ((BaseActivity)activity).exitDialog.dismiss();
            BaseActivity.finishAllActivities();
        }
        else if(view == ((BaseActivity)activity).cancelButton)
            ((BaseActivity)activity).exitDialog.dismiss();
    }
}
