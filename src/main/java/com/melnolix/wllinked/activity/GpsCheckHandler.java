package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * Handles the location result for NodeScanCaptureScanActivity. The loading dialog is closed first,
 * whatever the result.
 */
class GpsCheckHandler extends Handler {
	final NodeScanCaptureScanActivity nodeScanCaptureActivity;

	GpsCheckHandler(NodeScanCaptureScanActivity activity) {
		super();
		this.nodeScanCaptureActivity = activity;
	}

	@Override
	public void handleMessage(Message grouplist) {

		if (nodeScanCaptureActivity.loadingDialog != null) {
			nodeScanCaptureActivity.loadingDialog.dismiss();
		}
		// 4.9E-324 (Double.MIN_VALUE) means no valid GPS position was obtained
		if (grouplist.obj.toString().contains("4.9E-324")) {
			AlertConfirmDialog cfDialog = new AlertConfirmDialog(nodeScanCaptureActivity);
			cfDialog.setTitleText(R.string.system_tips);
			cfDialog.setContentText(R.string.gps_alert_tips);
			// Touching outside does not dismiss the dialog, so the user has to press confirm.
			cfDialog.setCanceledOnTouchOutside(false);
			cfDialog.setConfirmButtonText(R.string.confirm);
			cfDialog.setConfirmButton(new LocationOptionClickListener(this,cfDialog));
		} else {
			// A valid position is kept as text on the activity, the camera preview is shown, and GPS
			// location is then stopped.
			nodeScanCaptureActivity.surfaceView.setVisibility(View.VISIBLE);
			nodeScanCaptureActivity.location = grouplist.obj.toString();
			AbstractActivity activity = nodeScanCaptureActivity;
			activity.stopGpsLocation(activity.context);
		}
	}
}
