package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class LoginDialogDismissListener3 implements View.OnClickListener
{
    final LoginActivity loginActivity;

	final AlertConfirmDialog dialog;
	
    LoginDialogDismissListener3 (LoginActivity anOuter, AlertConfirmDialog dialog) 
    {
        loginActivity = anOuter;
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
	}
}
