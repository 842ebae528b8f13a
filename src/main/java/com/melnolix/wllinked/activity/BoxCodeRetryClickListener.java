/*
 * Retry listener that closes its alert first and then calls the activity's requestOrderReport
 * again, so the report request repeats after the dialog is gone.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BoxCodeRetryClickListener implements View.OnClickListener {
	final BoxCodeCaptureScanActivity activity;
	final AlertConfirmDialog dialog;

	BoxCodeRetryClickListener(BoxCodeCaptureScanActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.requestOrderReport();
	}
}
