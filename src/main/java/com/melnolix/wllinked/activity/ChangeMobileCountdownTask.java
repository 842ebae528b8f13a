/*
 * Timer task that posts one countdown message per run, carrying the seconds left in what.
 */
package com.melnolix.wllinked.activity;

import android.os.Message;

import java.util.TimerTask;

class ChangeMobileCountdownTask extends TimerTask {

    final UserChangeMobileActivity activity;

    int remainingSeconds = 60;

    ChangeMobileCountdownTask(UserChangeMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        // Post-decrement sends 60 first, then 59, down to 0, which ends the countdown in
        // ChangeMobileCountdownHandler.
        message.what = remainingSeconds--;
        activity.handler.sendMessage(message);
    }
}
