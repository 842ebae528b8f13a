/*
 * Confirm-button handler for the GPS alert on the order capture scan screen. It puts up a loading
 * dialog on the activity, restarts GPS location so that OrderCaptureScanHandler receives a new
 * message, and then closes the alert.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class ArriveLocationClickListener implements View.OnClickListener{

    final OrderCaptureScanHandler handler;
    final AlertConfirmDialog dialog;

    ArriveLocationClickListener(OrderCaptureScanHandler handler, AlertConfirmDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The new dialog is stored on the activity so that OrderCaptureScanHandler can dismiss it
        // when the next location message arrives.
        handler.activity.loadingDialog = new LoadingDialog(handler.activity.context);
        handler.activity.loadingDialog.setMessage(handler.activity.getResources().getString(R.string.arrive_options_location));
        handler.activity.loadingDialog.show();
        handler.activity.startGpsLocation(handler.activity.handler, handler.activity.context);
        dialog.dismiss();
    }
}
