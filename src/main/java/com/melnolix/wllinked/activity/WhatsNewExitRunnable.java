/*
 * Stores "true" under key "initWeblcome" in the preferences file "melnoLix_Driver_Client_SP", then
 * starts MainLinkedActivity and finishes the WhatsNewActivity reached through its
 * PageChangeListener.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;

import com.melnolix.android.common.utils.SPUtils;

class WhatsNewExitRunnable implements Runnable {

    final WhatsNewActivity.PageChangeListener listener;

    @Override
    public void run() {
        SPUtils.putValueToSP(listener.activity, "melnoLix_Driver_Client_SP", "initWeblcome", "true");
        Intent intent = new Intent(listener.activity, MainLinkedActivity.class);
        listener.activity.startActivity(intent);
        listener.activity.finish();
    }

    WhatsNewExitRunnable(WhatsNewActivity.PageChangeListener listener) {
        super();
        this.listener = listener;
    }
}
