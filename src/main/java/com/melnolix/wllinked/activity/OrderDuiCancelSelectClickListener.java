/*
 * Cancel choice of the overtime prompt: the flag is set to "0", the submit button is enabled again
 * if present, and the dialog closes.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * Cancel overtime button click listener
 */
class OrderDuiCancelSelectClickListener implements View.OnClickListener {
	final OrderDuiListActivity activity;
	final AlertConfirmDialog dialog;
	
	OrderDuiCancelSelectClickListener(OrderDuiListActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// OrderDuiSelectClickListener sets this same flag to "1".
		activity.overtimeFlag = "0";
		if (activity.submitButton != null) {
			activity.submitButton.setEnabled(true);
		}
		dialog.dismiss();
	}
}
