/*
 * Takes the location text for a DUI entry and either submits it or builds an alert asking the user
 * to check GPS. In both cases the button that started the request becomes the activity's
 * submitButton.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderDuiSaveHandler extends Handler {

    final OrderDuiClickListener parent;

    OrderDuiSaveHandler(OrderDuiClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        // Empty text or text containing 4.9E-324 counts as failure; otherwise the button is
        // disabled while the value is written into the DUI and submitted.
        if(!msg.obj.toString().contains("4.9E-324") && !msg.obj.toString().equals("")){
            parent.activity.submitButton = parent.button;
            parent.activity.submitButton.setEnabled(false);
            parent.dui.setValue(msg.obj.toString());
            parent.activity.submitUi(parent.dui, true);
        }else{
            // On failure the button is enabled again so the user can retry after the alert.
            parent.activity.submitButton = parent.button;
            parent.activity.submitButton.setEnabled(true);
            final AlertConfirmDialog cfDialog;
            cfDialog = new AlertConfirmDialog(parent.activity);
            cfDialog.setTitleText(R.string.system_tips);
            cfDialog.setContentText(R.string.gps_alert_tips);
            cfDialog.setCanceledOnTouchOutside(false);
            cfDialog.setConfirmButtonText(R.string.confirm);
            cfDialog.setConfirmButton(new SignalDismissClickListener(this, cfDialog));
        }

    }
}
