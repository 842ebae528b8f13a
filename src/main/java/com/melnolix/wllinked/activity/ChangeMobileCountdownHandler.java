/*
 * Applies the countdown ticks that ChangeMobileCountdownTask posts. A positive count is shown on
 * the code button; zero restores the button's label, re-enables it and the mobile field, hides the
 * description and cancels the timer.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ChangeMobileCountdownHandler extends Handler {

    final UserChangeMobileActivity activity;

    ChangeMobileCountdownHandler(UserChangeMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        if (msg.what > 0) {
            activity.getCodeButton.setText(msg.what + "");
        } else {
            activity.getCodeButton.setText("获取校验码");
            activity.getCodeButton.setEnabled(true);
            activity.mobileEdit.setEnabled(true);
            activity.descText.setVisibility(View.GONE);
            activity.timer.cancel();
        }
    }
}
