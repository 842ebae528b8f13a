/*
 * Timer task that posts one message per run to uiHandler, with what counting down from 20: first
 * 20, then 19, 18 and lower.
 */
package com.melnolix.wllinked.activity;

import android.os.Message;

import java.util.TimerTask;

class WebViewMessageCountdownTask extends TimerTask {
	final WebViewForMessageActivity activity;
	int secondsLeft = 20;
	
	WebViewMessageCountdownTask(WebViewForMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
        Message msg = new Message();
        msg.what = secondsLeft--;
        activity.uiHandler.sendMessage(msg);
    }
}
