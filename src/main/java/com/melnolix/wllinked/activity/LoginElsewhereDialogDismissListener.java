/*
 * Closes the given confirm dialog when the view it is attached to is clicked; the stored
 * LoginActivity reference is not read here.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class LoginElsewhereDialogDismissListener implements View.OnClickListener
{
    final LoginActivity loginActivity;

	final AlertConfirmDialog dialog;
	
    LoginElsewhereDialogDismissListener (LoginActivity anOuter, AlertConfirmDialog dialog) 
    {
        loginActivity = anOuter;
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
	}
}
