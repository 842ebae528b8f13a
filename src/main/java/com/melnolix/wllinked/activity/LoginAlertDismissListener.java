/*
 * Button listener that dismisses the AlertConfirmDialog it was given; it also holds a
 * LoginActivity that onClick does not touch.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class LoginAlertDismissListener implements View.OnClickListener {
    final LoginActivity loginActivity;
    final AlertConfirmDialog dialog;

    LoginAlertDismissListener(final LoginActivity loginAc, final AlertConfirmDialog dlg) {
        loginActivity = loginAc;
        dialog = dlg;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
