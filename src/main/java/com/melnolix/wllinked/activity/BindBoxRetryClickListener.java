/*
 * Retry action for the bind-box GPS alert: reaches the activity through the handler that built the
 * dialog, starts location again with refreshHandler as the result receiver, then closes the
 * dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BindBoxRetryClickListener implements View.OnClickListener {
	final BindBoxResultHandler handler;
	final AlertConfirmDialog dialog;
	
	BindBoxRetryClickListener(BindBoxResultHandler handler, AlertConfirmDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		handler.activity.startGpsLocation(handler.activity.refreshHandler, handler.activity.context);
		dialog.dismiss();
	}
	
}
