/*
 * Click listener, built with an InventoryCaptureScanActivity and an AlertConfirmDialog, whose
 * click only dismisses that dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class InventoryDialogCloseListener implements View.OnClickListener {
    final InventoryCaptureScanActivity activity;

    final AlertConfirmDialog dialog;

    InventoryDialogCloseListener(InventoryCaptureScanActivity activity, AlertConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
