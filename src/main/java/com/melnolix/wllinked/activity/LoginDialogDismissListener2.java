package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * Button handler that closes the login dialog and does nothing else.
 */
class LoginDialogDismissListener2 implements View.OnClickListener{
    final LoginActivity		outer;
    final AlertConfirmDialog dialog;

    LoginDialogDismissListener2(LoginActivity outer, AlertConfirmDialog dialog){
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        dialog.dismiss();
    }
}
