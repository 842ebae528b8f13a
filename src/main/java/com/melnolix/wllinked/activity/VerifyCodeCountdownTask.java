/*
 * TimerTask that posts the seconds left to the activity's handler on each run, starting at 60 and
 * falling by one per run.
 */
package com.melnolix.wllinked.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * Countdown before the verification code can be requested again
 */
class VerifyCodeCountdownTask extends TimerTask {
	final OrderDuiListActivity activity;
	int secondsLeft;

	VerifyCodeCountdownTask(OrderDuiListActivity activity) {
		this.secondsLeft = 60;
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		// Post-decrement sends the current value first, so the first message carries 60.
		msg.what = secondsLeft--;
		activity.handler.sendMessage(msg);
	}
}
