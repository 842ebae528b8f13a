/*
 * Handles a message whose obj text holds a location result for a pending button action on the host
 * listener's outer activity. In both branches it sets that button as the activity's confirmButton
 * and enables it again. If the text contains a fixed marker, it builds a GPS alert dialog.
 * Otherwise it stores the text as the dui value and calls submitUi on it. msg.obj must be
 * non-null, or toString throws.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class GpsStatusHandler extends Handler {
    final BindBoxDuiButtonClickListener host;

    GpsStatusHandler(final BindBoxDuiButtonClickListener listener) {
        host = listener;
    }

    @Override
    public void handleMessage(final Message msg) {
        // The marker is matched as a substring of the text. Any other text is treated as a usable
        // value and submitted.
        if (msg.obj.toString().contains("4.9E-324")) {
            host.outerActivity.confirmButton = host.button;
            host.outerActivity.confirmButton.setEnabled(true);
            AlertConfirmDialog cfDialog = new AlertConfirmDialog(host.outerActivity);
            cfDialog.setTitleText(R.string.system_tips);
            cfDialog.setContentText(R.string.gps_alert_tips);
            cfDialog.setCanceledOnTouchOutside(false);
            cfDialog.setConfirmButtonText(R.string.confirm);
            cfDialog.setConfirmButton(new GpsAlertDismissListener(this, cfDialog));
        } else {
            host.outerActivity.confirmButton = host.button;
            host.outerActivity.confirmButton.setEnabled(true);
            host.dui.setValue(msg.obj.toString());
            host.outerActivity.submitUi(host.dui, true);
        }
    }
}
