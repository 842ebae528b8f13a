/*
 * Click listener whose only effect is to dismiss the dialog it was built with, leaving the
 * activity's state untouched.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BindBoxDismissListener implements View.OnClickListener {
	final BindBoxDuiListActivity activity;
	final AlertConfirmDialog dialog;
	
	BindBoxDismissListener(BindBoxDuiListActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
	
}
