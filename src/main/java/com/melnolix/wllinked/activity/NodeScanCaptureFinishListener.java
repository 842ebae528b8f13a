/*
 * Click handler that closes its NodeScanCaptureScanActivity by calling finish().
 */
package com.melnolix.wllinked.activity;

import android.view.View;

class NodeScanCaptureFinishListener implements View.OnClickListener {

	final NodeScanCaptureScanActivity activity;

	NodeScanCaptureFinishListener(NodeScanCaptureScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}
}
