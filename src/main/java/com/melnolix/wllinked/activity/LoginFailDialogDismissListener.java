/*
 * Click listener that dismisses an AlertConfirmDialog from LoginActivity and does nothing else
 * when clicked.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class LoginFailDialogDismissListener implements View.OnClickListener{
    final LoginActivity		outer;
    final AlertConfirmDialog dialog;

    LoginFailDialogDismissListener(LoginActivity outer, AlertConfirmDialog dialog){
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        dialog.dismiss();
    }
}
