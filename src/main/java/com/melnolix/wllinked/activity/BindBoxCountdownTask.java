/*
 * Timer task that posts one message per run to countdownHandler, with what carrying the seconds
 * left: 60 on the first run, then 59, 58 and so on.
 */
package com.melnolix.wllinked.activity;

import android.os.Message;

import java.util.TimerTask;

class BindBoxCountdownTask extends TimerTask {
	final BindBoxDuiListActivity activity;
	int secondsLeft = 60;

	BindBoxCountdownTask(BindBoxDuiListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
        Message msg = new Message();
        msg.what = secondsLeft--;
        activity.countdownHandler.sendMessage(msg);
    }
}
