/*
 * Timer task that sends activity.handler one message per run, with what counting down from 60 by
 * one each time.
 */
package com.melnolix.wllinked.activity;

import android.os.Message;

import java.util.TimerTask;

class ForgotPasswordCountdownTask extends TimerTask {
	final ForgotPasswordActivity activity;
	int secondsLeft = 60;

	ForgotPasswordCountdownTask(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = secondsLeft--;
		activity.handler.sendMessage(msg);
	}
}
