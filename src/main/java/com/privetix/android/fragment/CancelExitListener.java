/*
 * Click handler for the exit dialog's cancel button: it only dismisses the dialog it was given and
 * leaves the login state as it is.
 */
package com.privetix.android.fragment;

import android.app.Dialog;
import android.view.View;

class CancelExitListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;
    final Dialog dialog;

    CancelExitListener(SlidingMenuFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
