/*
 * Confirm-button listener that retries location for the arriver-confirm fragment: it shows a
 * loading dialog, starts GPS with the fragment's handler and then closes the alert.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import com.melnolix.android.common.widget.dialog.LoadingDialog;

class ArriverLocationConfirmListener implements View.OnClickListener {
	final ArriverConfirmOrderListFragment fragment;
	final AlertConfirmDialog dialog;

	ArriverLocationConfirmListener(ArriverConfirmOrderListFragment fragment, AlertConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The loading dialog is stored on the fragment so the location handler can dismiss it when
		// the result arrives.
		fragment.loadingDialog = new LoadingDialog(fragment.activity);
		fragment.loadingDialog.setMessage(fragment.getResources().getString(R.string.arrive_options_location));
		fragment.loadingDialog.show();
		fragment.activity.startGpsLocation(fragment.handler, fragment.activity);
		dialog.dismiss();
	}
}
