/*
 * Confirm action of the over-limit dialog: sets overLimit to "1" and, when a pending currentUi
 * exists, submits it again with the true flag before closing the dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BindBoxConfirmListener implements View.OnClickListener {
	final BindBoxDuiListActivity activity;
	final AlertConfirmDialog dialog;
	
	BindBoxConfirmListener(BindBoxDuiListActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		activity.overLimit = "1";
		if (activity.currentUi != null) {
			activity.submitUi(activity.currentUi, true);
		}
		dialog.dismiss();
	}
	
}
