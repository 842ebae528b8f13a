/*
 * Handles the submit button of a scan-result dialog. It closes the dialog, then passes the
 * activity's scanCode to submitScanNode; scanCode is read when the button is clicked, not when the
 * listener is built.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class NodeScanCaptureSubmitListener implements View.OnClickListener {

	final NodeScanCaptureScanActivity activity;
	final AlertConfirmDialog dialog;

	NodeScanCaptureSubmitListener(NodeScanCaptureScanActivity activity,
			AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.activity.submitScanNode(activity.scanCode);

	}
}
