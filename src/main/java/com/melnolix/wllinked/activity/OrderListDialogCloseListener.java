/*
 * Click listener, built with an OrderListFragment and an AlertConfirmDialog, whose click only
 * dismisses that dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderListDialogCloseListener implements View.OnClickListener {
    final OrderListFragment fragment;

    final AlertConfirmDialog dialog;

    OrderListDialogCloseListener(OrderListFragment fragment, AlertConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
