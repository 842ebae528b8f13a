/*
 * Retry action of the order list's GPS alert: shows a loading dialog with the locating message,
 * restarts location with activity.handler as the receiver, and closes the alert. The dialog is
 * stored in activity.loadingDialog, which OrderListResultHandler dismisses on each message it
 * handles.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderListLocationListener implements View.OnClickListener {
	final OrderListResultHandler handler;
	final AlertConfirmDialog dialog;
	
	OrderListLocationListener(OrderListResultHandler handler, AlertConfirmDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		handler.activity.loadingDialog = new LoadingDialog(handler.activity.context);
		handler.activity.loadingDialog.setMessage(handler.activity.getResources().getString(R.string.arrive_options_location));
		handler.activity.loadingDialog.show();
		handler.activity.startGpsLocation(handler.activity.handler, handler.activity.context);
		dialog.dismiss();
	}
	
}
