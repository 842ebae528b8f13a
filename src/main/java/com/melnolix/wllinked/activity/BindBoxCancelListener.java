/*
 * Cancel action of the over-limit confirm dialog: records overLimit as "0", lets the user press
 * the confirm button again when it exists, and closes the dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BindBoxCancelListener implements View.OnClickListener {
	final BindBoxDuiListActivity activity;
	final AlertConfirmDialog dialog;
	
	BindBoxCancelListener(BindBoxDuiListActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		activity.overLimit = "0";
		if (activity.confirmButton != null) {
			activity.confirmButton.setEnabled(true);
		}
		dialog.dismiss();
	}
	
}
