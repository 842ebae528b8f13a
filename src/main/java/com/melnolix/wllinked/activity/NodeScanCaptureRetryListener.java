/*
 * Handles the retry button of a scan-result dialog: it closes the dialog and asks the activity to
 * restart its preview, passing a delay of 0.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class NodeScanCaptureRetryListener implements View.OnClickListener {

	final NodeScanCaptureScanActivity activity;
	final AlertConfirmDialog dialog;

	NodeScanCaptureRetryListener(NodeScanCaptureScanActivity activity,
			AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.activity.restartPreviewAfterDelay(0L);
	}
}
