/*
 * Confirm action of the GPS alert built by OrderDuiResultHandler; it only dismisses the dialog,
 * because the handler has already re-enabled the button.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderDuiGpsAlertDismissListener implements View.OnClickListener {
	final OrderDuiResultHandler handler;
	final AlertConfirmDialog dialog;
	
	OrderDuiGpsAlertDismissListener(OrderDuiResultHandler handler, AlertConfirmDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
	
}
