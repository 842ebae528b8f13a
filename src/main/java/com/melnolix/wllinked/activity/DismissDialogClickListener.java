package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * Only dismisses the dialog. The stored fragment reference is never used by onClick.
 */
class DismissDialogClickListener implements View.OnClickListener {

    final OrderListFragment activity;
    final AlertConfirmDialog dialog;

    /**
     * Instantiates a new dismiss dialog click listener.
     * 
     * @param activity
     *            the fragment
     * @param dialog
     *            the dialog
     */
    DismissDialogClickListener(OrderListFragment activity, AlertConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
