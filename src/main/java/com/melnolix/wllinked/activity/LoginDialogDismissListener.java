/*
 * Button listener that dismisses its AlertConfirmDialog on click; it also holds a LoginActivity
 * that onClick does not touch.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class LoginDialogDismissListener implements View.OnClickListener {
    final LoginActivity loginActivity;
    final AlertConfirmDialog dialog;

    LoginDialogDismissListener(final LoginActivity loginAc, final AlertConfirmDialog dlg) {
        loginActivity = loginAc;
        dialog = dlg;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
