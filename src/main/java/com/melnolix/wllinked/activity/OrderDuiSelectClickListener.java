/*
 * Confirm choice of the overtime prompt: it sets the flag to "1" and, when a current UI item
 * exists, marks the activity confirmed and resubmits that item with true before closing.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * Confirm overtime button click listener
 */
class OrderDuiSelectClickListener implements View.OnClickListener {
	final OrderDuiListActivity activity;
	final AlertConfirmDialog dialog;
	
	OrderDuiSelectClickListener(OrderDuiListActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		activity.overtimeFlag = "1";
		if (activity.currentUi != null) {
			activity.confirmed = true;
			activity.submitUi(activity.currentUi, true);
		}
		dialog.dismiss();
	}
}
