/*
 * Completes an "lbi" click from OrderDuiClickListener once a location arrives, reaching the
 * activity, button and DUI through that listener. On success the location text becomes the DUI's
 * value, the button stays disabled and the DUI is submitted with the true flag. On failure the
 * button is released and a GPS alert is built.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderDuiResultHandler extends Handler {
	final OrderDuiClickListener clickListener;
	
	OrderDuiResultHandler(OrderDuiClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// An empty string counts as a failed fix as well as the 4.9E-324 marker; msg.obj must be
		// non-null.
		if (msg.obj.toString().contains("4.9E-324") || msg.obj.toString().equals("")) {
			clickListener.activity.submitButton = clickListener.button;
			clickListener.activity.submitButton.setEnabled(true);
			AlertConfirmDialog cfDialog = new AlertConfirmDialog(clickListener.activity);
			cfDialog.setTitleText(R.string.system_tips);
			cfDialog.setContentText(R.string.gps_alert_tips);
			cfDialog.setCanceledOnTouchOutside(false);
			cfDialog.setConfirmButtonText(R.string.confirm);
			cfDialog.setConfirmButton(new OrderDuiGpsAlertDismissListener(this, cfDialog));
		} else {
			clickListener.activity.submitButton = clickListener.button;
			clickListener.activity.submitButton.setEnabled(false);
			clickListener.dui.setValue(msg.obj.toString());
			clickListener.activity.submitUi(clickListener.dui, true);
		}
	}
	
}
