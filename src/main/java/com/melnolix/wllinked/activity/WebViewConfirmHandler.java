/*
 * Drives the confirm button of WebViewForMessageActivity from messages whose what is the seconds
 * left. While that count is positive, it is shown in parentheses after a fixed prompt. At zero or
 * below, the button gets a fixed label and the corners_theme_green background, is enabled, and the
 * activity's timer is cancelled.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;

// Counts down the reading time, then enables the confirm button
class WebViewConfirmHandler extends Handler {

    final WebViewForMessageActivity activity;

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what > 0) {
            activity.confirmButton.setText((new StringBuilder("\u8BF7\u8BA4\u771F\u9605\u8BFB\u5E76\u786E\u8BA4(")).append(message.what)
                    .append(")").toString());
        } else {
            activity.confirmButton.setText("\u786E\u8BA4");
            activity.confirmButton.setBackgroundResource(R.drawable.corners_theme_green);
            activity.confirmButton.setEnabled(true);
            activity.timer.cancel();
        }
    }

    WebViewConfirmHandler(WebViewForMessageActivity activity) {
        super();
        this.activity = activity;
    }
}
