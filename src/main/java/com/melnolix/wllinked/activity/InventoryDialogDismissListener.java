/*
 * Click listener that only dismisses the dialog in InventoryCaptureScanActivity's dialog field,
 * read at click time rather than at construction.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

class InventoryDialogDismissListener implements android.view.View.OnClickListener {

    final InventoryCaptureScanActivity activity;

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }

    InventoryDialogDismissListener(InventoryCaptureScanActivity activity) {
        super();
        this.activity = activity;
    }
}
