/*
 * Turns countdown messages into verify-button text on BindBoxDuiListActivity, where message.what
 * holds the seconds left. While positive, the count is shown in parentheses after the
 * get_verify_code label. At zero or below, the plain label returns, the button is enabled, the
 * activity's verifyButton field is cleared and its countdownTimer is cancelled.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;

// Shows the remaining seconds on the verify code button, then re-enables it
class BindBoxCountdownHandler extends Handler {

    final BindBoxDuiListActivity activity;

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what > 0) {
            // With what equal to 5 the text becomes the get_verify_code string followed by "(5)".
            activity.verifyButton.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.get_verify_code))))
                    .append("(").append(message.what).append(")").toString());
        } else {
            activity.verifyButton.setText(activity.getResources().getString(R.string.get_verify_code));
            activity.verifyButton.setEnabled(true);
            activity.verifyButton = null;
            activity.countdownTimer.cancel();
        }
    }

    BindBoxCountdownHandler(BindBoxDuiListActivity activity) {
        super();
        this.activity = activity;
    }
}
