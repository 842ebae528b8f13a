/*
 * Takes GPS location results delivered as messages on the scan screen. Any loading dialog is
 * cleared first. A failed fix raises a retry prompt whose confirm listener starts location again;
 * any other result is stored as the activity's boxCode and location updates stop.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BindingBoxScanHandler extends Handler {

		final BindingBoxScanActivity activity;

		BindingBoxScanHandler(BindingBoxScanActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The field is null until a loading dialog has been created for this activity, so the
			// check keeps the first result from failing.
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// 4.9E-324 即 Double.MIN_VALUE，表示定位失败
			if (msg.obj.toString().contains("4.9E-324")) {
				// The prompt gets only a confirm button and ignores touches outside it, so the
				// retry listener is the way forward from here.
				AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
				cfDialog.setTitleText(R.string.system_tips);
				cfDialog.setContentText(R.string.gps_alert_tips);
				cfDialog.setCanceledOnTouchOutside(false);
				cfDialog.setConfirmButtonText(R.string.confirm);
				BindingBoxLocationConfirmListener cfListener = new BindingBoxLocationConfirmListener(
						this, cfDialog);
				cfDialog.setConfirmButton(cfListener);
			} else {
				// On success the camera surface is shown, and the whole result string is kept as
				// boxCode rather than any parsed coordinate.
				activity.surfaceView.setVisibility(View.VISIBLE);
				activity.boxCode = msg.obj.toString();
				activity.stopGpsLocation(activity.context);
			}
		}
	}
