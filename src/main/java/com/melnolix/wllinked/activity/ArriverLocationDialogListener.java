/*
 * Confirm-button listener on the GPS alert built by ArriverConfirmHandler; it reaches the fragment
 * through that handler, shows a loading dialog, restarts location and closes the alert.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import com.melnolix.android.common.widget.dialog.LoadingDialog;

class ArriverLocationDialogListener implements View.OnClickListener {
	final ArriverConfirmHandler handler;
	final AlertConfirmDialog dialog;

	ArriverLocationDialogListener(ArriverConfirmHandler handler, AlertConfirmDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		handler.fragment.loadingDialog = new LoadingDialog(handler.fragment.activity);
		handler.fragment.loadingDialog.setMessage(handler.fragment.getResources().getString(R.string.arrive_options_location));
		handler.fragment.loadingDialog.show();
		// The new result goes to the fragment's own handler field, which need not be the handler
		// this listener holds.
		handler.fragment.activity.startGpsLocation(handler.fragment.handler, handler.fragment.activity);
		dialog.dismiss();
	}
}
