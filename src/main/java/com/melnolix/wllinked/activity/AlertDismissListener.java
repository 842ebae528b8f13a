/*
 * Click listener that dismisses the AlertConfirmDialog passed in at construction, keeping a
 * reference to the BoxCodeTextWatcher that created it.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class AlertDismissListener implements View.OnClickListener {
    final BoxCodeTextWatcher owner;
    final AlertConfirmDialog dialog;

    AlertDismissListener(BoxCodeTextWatcher owner2, AlertConfirmDialog alertConfirmDialog) {
        this.owner = owner2;
        this.dialog = alertConfirmDialog;
    }

    @Override
    public void onClick(View view) {
        // Closing is the whole action; nothing is reported back to the owner.
        this.dialog.dismiss();
    }
}
