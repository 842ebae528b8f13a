/*
 * Confirm action for an alert on the electronic signing screen: closes the dialog, then finishes
 * the activity so the user leaves that screen.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class ElectronSignCloseListener implements View.OnClickListener {
	final ElectronSignActivity activity;
	final AlertConfirmDialog dialog;

	ElectronSignCloseListener(ElectronSignActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}
	
}
