/*
 * Click handler for the exit dialog's confirm button that logs the user out: it clears cookies,
 * resets the application's login flags and the saved credentials, redraws the menu's login panel
 * as logged out, shows a toast, dismisses the dialog and broadcasts LOGIN_ACTION.
 */
package com.privetix.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.util.CookieUtils;

class ConfirmExitListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;
    final Dialog dialog;

    ConfirmExitListener(SlidingMenuFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        CookieUtils.clearCookies(this.fragment.getActivity());
        PrivetixApplication.setUserInfoLoaded(false);
        PrivetixApplication.needRelogin = false;
        this.fragment.clearLoginInfo(this.fragment.getActivity());
        // Runs after the flags are reset, so refreshLoginState takes its logged-out branch.
        this.fragment.refreshLoginState();
        Toast.makeText(this.fragment.getActivity(), R.string.exit_succeed, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        this.fragment.getActivity().sendBroadcast(new Intent("LOGIN_ACTION"));
    }
}
