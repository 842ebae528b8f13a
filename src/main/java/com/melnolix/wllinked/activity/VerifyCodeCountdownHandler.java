/*
 * Updates the verify code button from countdown messages whose what field holds the seconds left.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;

/**
 * refresh UI
 */
class VerifyCodeCountdownHandler extends Handler {
	final OrderDuiListActivity activity;
	
	VerifyCodeCountdownHandler(OrderDuiListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// For example, what 42 shows the label followed by (42); at 0 the plain label returns, the
		// button is enabled and the timer is cancelled.
		if (msg.what > 0) {
			activity.verifyCodeButton.setText(activity.getResources().getString(R.string.get_verify_code) + "(" + msg.what + ")");
		} else {
			activity.verifyCodeButton.setText(activity.getResources().getString(R.string.get_verify_code));
			activity.verifyCodeButton.setEnabled(true);
			activity.verifyCodeButton = null;
			activity.countdownTimer.cancel();
		}
	}
}
