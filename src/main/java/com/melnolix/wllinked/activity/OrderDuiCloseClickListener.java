/*
 * Close button of the overtime confirmation prompt; it only dismisses the dialog and leaves the
 * overtime flag and the submit button as they are.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * Submit overtime confirmation close click listener
 */
class OrderDuiCloseClickListener implements View.OnClickListener {
	final OrderDuiListActivity activity;
	final AlertConfirmDialog dialog;
	
	OrderDuiCloseClickListener(OrderDuiListActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
