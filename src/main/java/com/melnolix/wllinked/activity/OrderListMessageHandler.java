package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderListMessageHandler extends Handler {
    final OrderListFragment fragment ;

    OrderListMessageHandler(OrderListFragment orderListFragment){
        super();
        this.fragment = orderListFragment;
    }

    /**
     * Unlike OrderListHandler, a successful fix here stores the location, stops GPS and sends the
     * location scan; no confirm action follows.
     */
    @Override
    public void handleMessage(Message message) {
        // The loading dialog is dismissed for both outcomes, before the failure check.
        if (fragment.arriveDialog != null) {
            fragment.arriveDialog.dismiss();
        }

        // 4.9E-324 (Double.MIN_VALUE) in the result marks a failed location fix
        if (message.obj.toString().contains("4.9E-324")) {
            AlertConfirmDialog cfDialog = new AlertConfirmDialog(fragment.activity);
            cfDialog.setTitleText(R.string.system_tips);
            cfDialog.setContentText(R.string.gps_alert_tips);
            cfDialog.setCanceledOnTouchOutside(false);
            cfDialog.setConfirmButtonText(R.string.confirm);
            cfDialog.setConfirmButton(new ScanLocationOptionsClickListener(this, cfDialog));
        } else {
            fragment.location = message.obj.toString();
            fragment.activity.stopGpsLocation(fragment.activity);
            fragment.sendLocation();
        }
    }
}
