/*
 * Confirm button of the GPS alert built by OrderDuiSaveHandler; it only dismisses the dialog,
 * since the handler has already re-enabled the submit button.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class SignalDismissClickListener implements View.OnClickListener {

    final OrderDuiSaveHandler handler;
    final AlertConfirmDialog dialog;

    SignalDismissClickListener(OrderDuiSaveHandler handler, AlertConfirmDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
