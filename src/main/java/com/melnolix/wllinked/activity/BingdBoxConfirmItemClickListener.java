/*
 * Listener for one choice in the auto-bind dialog: the value captured at construction goes to the
 * activity's submitOperation before the dialog closes.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * auto bind item click listener
 */
class BingdBoxConfirmItemClickListener implements View.OnClickListener {
	final BingdBoxOrderDetailListActivity activity;
	final String value;
	final AlertConfirmDialog dialog;
	
	BingdBoxConfirmItemClickListener(BingdBoxOrderDetailListActivity activity, String value, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.value = value;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		activity.submitOperation(value);
		dialog.dismiss();
	}
}
