/*
 * Handles location results for WebViewForMessageActivity; msg.obj must be non-null. Any progress
 * dialog is closed first. A result containing 4.9E-324 then builds a GPS alert whose confirm
 * retries via WebViewMessageLocationListener, and any other text is stored in locationPoint.
 * Unlike the order list handler, it leaves location updates running after a fix.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class WebViewMessageHandler extends Handler {
	final WebViewForMessageActivity activity;
	
	WebViewMessageHandler(WebViewForMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.obj.toString().contains("4.9E-324")) { // GPS或网络未打开
			AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
			cfDialog.setTitleText(R.string.system_tips);
			cfDialog.setContentText(R.string.gps_alert_tips);
			cfDialog.setCanceledOnTouchOutside(false);
			cfDialog.setConfirmButtonText(R.string.confirm);
			cfDialog.setConfirmButton(new WebViewMessageLocationListener(this, cfDialog));
		} else {
			activity.locationPoint = msg.obj.toString();
		}
	}
	
}
