package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * handles the location result for box code capture
 */
class BoxCodeCaptureHandler extends Handler {
	final BoxCodeCaptureScanActivity activity;

	BoxCodeCaptureHandler(BoxCodeCaptureScanActivity activity) {
		this.activity = activity;
	}

	/**
	 * On a failed fix a GPS alert is built whose button restarts location; on success the camera
	 * preview is shown and the location text stored.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		// A result containing 4.9E-324, Double.MIN_VALUE as text, counts as a failed fix.
		if (msg.obj.toString().contains("4.9E-324")) {
			// 获取定位失败
			AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
			cfDialog.setTitleText(R.string.system_tips);
			cfDialog.setContentText(R.string.gps_alert_tips);
			cfDialog.setCanceledOnTouchOutside(false);
			cfDialog.setConfirmButtonText(R.string.confirm);
			cfDialog.setConfirmButton(new BoxCodeLocationClickListener(this, cfDialog));
		} else {
			activity.surfaceView.setVisibility(View.VISIBLE);
			activity.location = msg.obj.toString();
		}
	}
}
