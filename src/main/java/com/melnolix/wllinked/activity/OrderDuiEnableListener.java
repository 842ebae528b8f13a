/*
 * Alert action that re-enables the order screen's submitButton and closes the dialog; submitButton
 * must already be set.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderDuiEnableListener implements View.OnClickListener {
	final OrderDuiListActivity activity;
	final AlertConfirmDialog dialog;
	
	OrderDuiEnableListener(OrderDuiListActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		activity.submitButton.setEnabled(true);
		dialog.dismiss();
	}
	
}
