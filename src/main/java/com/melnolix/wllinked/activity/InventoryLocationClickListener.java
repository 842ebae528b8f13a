package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * Confirm-button listener for the GPS alert that InventoryScanHandler builds after a failed fix.
 * It puts up a new loading dialog on the scan activity, starts GPS location with the activity's
 * handler as the result target, and dismisses the alert.
 */
class InventoryLocationClickListener implements android.view.View.OnClickListener {

    final AlertConfirmDialog dialog;
    final InventoryScanHandler scanHandler;

    @Override
    public void onClick(View view) {
        // The dialog is stored in the activity's loadingDialog field, so a handler reading that
        // field, as InventoryScanHandler does, can dismiss it when the next result arrives.
        scanHandler.activity.loadingDialog = new LoadingDialog(scanHandler.activity.context);
        scanHandler.activity.loadingDialog.setMessage(scanHandler.activity.getResources().getString(R.string.arrive_options_location));
        scanHandler.activity.loadingDialog.show();
        scanHandler.activity.startGpsLocation(scanHandler.activity.handler, scanHandler.activity.context);
        dialog.dismiss();
    }

    InventoryLocationClickListener(InventoryScanHandler scanHandler, AlertConfirmDialog dialog) {
        super();
        this.scanHandler = scanHandler;
        this.dialog = dialog;
    }
}
