package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * The exit dialog's handler finishes LoginActivity and then dismisses the dialog that belonged to
 * it.
 */
class LoginExitClickListener implements View.OnClickListener {

    final LoginActivity activity;
    final AlertConfirmDialog dialog;

    /**
     * Instantiates a new login exit click listener.
     * 
     * @param activity
     *            the activity
     * @param dialog
     *            the dialog
     */
    LoginExitClickListener(LoginActivity activity, AlertConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        dialog.dismiss();
    }
}
