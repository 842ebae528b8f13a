/*
 * Receives the location text for an lbi button: on the failure marker it re-enables the button and
 * builds a GPS alert; otherwise it stores the text as the item's value and submits the item with
 * true.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * get current location confirm
 */
class TaskUIConfirmHandler extends Handler {
	final TaskUIButtonClickListener buttonListener;
	
	TaskUIConfirmHandler(TaskUIButtonClickListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj.toString().contains("4.9E-324")) {
			//获取定位失败
			buttonListener.activity.confirmButton = buttonListener.button;
			buttonListener.activity.confirmButton.setEnabled(true);
			AlertConfirmDialog cfDialog = new AlertConfirmDialog(buttonListener.activity);
			cfDialog.setTitleText(R.string.system_tips);
			cfDialog.setContentText(R.string.gps_alert_tips);
			cfDialog.setCanceledOnTouchOutside(false);
			cfDialog.setConfirmButtonText(R.string.confirm);
			cfDialog.setConfirmButton(new ConfirmDismissListener(this, cfDialog));
		} else {
			// The button is disabled again and set as confirmButton before the item is submitted.
			buttonListener.button.setEnabled(false);
			buttonListener.item.setValue(msg.obj.toString());
			buttonListener.activity.confirmButton = buttonListener.button;
			buttonListener.activity.submitUI(buttonListener.item, true);
		}
	}
}
