/*
 * Takes a location result posted as a message and either builds a GPS warning dialog or submits
 * the result. Both branches first store the clicked button on the outer activity; the other branch
 * writes the message text into the form item and calls submitUi with true.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class MessageResultHandler extends Handler {
	final BindBoxDuiButtonClickListener outer;

	MessageResultHandler(BindBoxDuiButtonClickListener outer){
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg){
		// 4.9E-324 (Double.MIN_VALUE) means no GPS position was obtained
		if(msg.obj.toString().contains("4.9E-324")) {
			outer.outerActivity.confirmButton = outer.button;
			AlertConfirmDialog cfDialog = new AlertConfirmDialog(outer.outerActivity);
			cfDialog.setTitleText(R.string.system_tips);
			cfDialog.setContentText(R.string.gps_alert_tips);
			cfDialog.setCanceledOnTouchOutside(false);
			cfDialog.setConfirmButtonText(R.string.confirm);
			cfDialog.setConfirmButton(new GpsDialogDismissListener(this, cfDialog));
		}else{
			outer.outerActivity.confirmButton = outer.button;
			outer.dui.setValue(msg.obj.toString());
			outer.outerActivity.submitUi(outer.dui, true);
		}
	}
}
