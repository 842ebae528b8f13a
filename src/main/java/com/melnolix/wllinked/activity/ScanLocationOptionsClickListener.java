/*
 * Confirm-button listener for the GPS alert from OrderListMessageHandler. It does the same as
 * LocationOptionsClickListener, except that the restarted GPS request reports to the fragment's
 * resultHandler instead of arriveHandler. It shows a fresh loading dialog in arriveDialog, starts
 * location on the fragment's activity, then dismisses the alert.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class ScanLocationOptionsClickListener implements android.view.View.OnClickListener {

    final AlertConfirmDialog dialog;
    final OrderListMessageHandler handler;

    @Override
    public void onClick(View view) {
        handler.fragment.arriveDialog = new LoadingDialog(handler.fragment.activity);
        handler.fragment.arriveDialog.setMessage(handler.fragment.getResources().getString(R.string.arrive_options_location));
        handler.fragment.arriveDialog.show();
        handler.fragment.activity.startGpsLocation(handler.fragment.resultHandler, handler.fragment.activity);
        dialog.dismiss();
    }

    ScanLocationOptionsClickListener(OrderListMessageHandler handler, AlertConfirmDialog dialog) {
        super();
        this.handler = handler;
        this.dialog = dialog;
    }
}
