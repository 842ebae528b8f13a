/*
 * Handler that receives a location result for OrderReceiptScanActivity. It first closes any
 * loading dialog. If the message text contains 4.9E-324, the text Java prints for
 * Double.MIN_VALUE, it builds a GPS alert dialog. Otherwise it shows the surface view, stores the
 * text as orderNo and stops GPS location.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class ReceiptScanHandler extends Handler {
    final OrderReceiptScanActivity activity;

    ReceiptScanHandler(OrderReceiptScanActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        // msg.obj must be non-null, since its text is read before anything else.
        if (msg.obj.toString().contains("4.9E-324")) {
            AlertConfirmDialog cfDialog = new AlertConfirmDialog(this.activity);
            cfDialog.setTitleText((int) R.string.system_tips);
            cfDialog.setContentText((int) R.string.gps_alert_tips);
            cfDialog.setCanceledOnTouchOutside(false);
            cfDialog.setConfirmButtonText((int) R.string.confirm);
            // The confirm button hands this handler and the dialog to
            // ReceiptLocationClickListener; return skips the success steps below.
            cfDialog.setConfirmButton(new ReceiptLocationClickListener(this, cfDialog));
            return;
        }
        this.activity.surfaceView.setVisibility(View.VISIBLE);
        // The whole message text becomes orderNo.
        this.activity.orderNo = msg.obj.toString();
        this.activity.stopGpsLocation(this.activity.context);
    }
}
