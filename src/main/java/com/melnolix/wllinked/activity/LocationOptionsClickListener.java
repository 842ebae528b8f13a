/*
 * Confirm-button listener for the GPS alert from OrderListHandler. It replaces the fragment's
 * arriveDialog with a loading dialog showing the locating message, restarts GPS on the fragment's
 * activity with arriveHandler as the result target, and dismisses the alert.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class LocationOptionsClickListener implements android.view.View.OnClickListener {

    final AlertConfirmDialog dialog;
    final OrderListHandler handler;

    @Override
    public void onClick(View view) {
        // Keeping the dialog in arriveDialog lets the next handled result dismiss it, as
        // OrderListHandler does with that field.
        handler.fragment.arriveDialog = new LoadingDialog(handler.fragment.activity);
        handler.fragment.arriveDialog.setMessage(handler.fragment.getResources().getString(R.string.arrive_options_location));
        handler.fragment.arriveDialog.show();
        handler.fragment.activity.startGpsLocation(handler.fragment.arriveHandler, handler.fragment.activity);
        dialog.dismiss();
    }

    LocationOptionsClickListener(OrderListHandler handler, AlertConfirmDialog dialog) {
        super();
        this.handler = handler;
        this.dialog = dialog;
    }
}
