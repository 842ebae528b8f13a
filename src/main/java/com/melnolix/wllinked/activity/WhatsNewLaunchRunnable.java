/*
 * Runs the same steps as WhatsNewExitRunnable: it writes "true" under "initWeblcome" in
 * "melnoLix_Driver_Client_SP", opens MainLinkedActivity, and finishes the listener's
 * WhatsNewActivity.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;

import com.melnolix.android.common.utils.SPUtils;

class WhatsNewLaunchRunnable implements Runnable {

    final WhatsNewActivity.PageChangeListener listener;

    @Override
    public void run() {
        // The value is written before the activity switch, so it is already saved when finish is
        // called.
        SPUtils.putValueToSP(listener.activity, "melnoLix_Driver_Client_SP", "initWeblcome", "true");
        Intent intent = new Intent(listener.activity, MainLinkedActivity.class);
        listener.activity.startActivity(intent);
        listener.activity.finish();
    }

    WhatsNewLaunchRunnable(WhatsNewActivity.PageChangeListener listener) {
        super();
        this.listener = listener;
    }
}
