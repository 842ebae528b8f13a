/*
 * Confirm-button listener for a dialog on LoginActivity: reads the trimmed login name, password
 * and verification code from the activity's fields, sends the login request again with "2" as the
 * last argument, and closes the dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class LoginConfirmClickListener implements View.OnClickListener{
    final LoginActivity outer;
    final AlertConfirmDialog dialog;

    LoginConfirmClickListener(LoginActivity outer, AlertConfirmDialog dialog){
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        String loginName = outer.userEdit.getText().toString().trim();
        String password = outer.passwordEdit.getText().toString();
        String verificationCode = outer.verificationCodeEdit.getText().toString();
        try{
            outer.requestLogin(loginName, password, verificationCode, "2");
        }catch(Exception e){
            e.printStackTrace();
        }

        dialog.dismiss();
    }
}
