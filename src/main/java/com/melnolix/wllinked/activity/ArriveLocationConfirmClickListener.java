/*
 * Handles the confirm button of the GPS alert built by DispatchLocationHandler: it puts up a
 * loading dialog, starts a new GPS request whose result goes back to the fragment's handler, and
 * closes the alert.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import com.melnolix.android.common.widget.dialog.LoadingDialog;

class ArriveLocationConfirmClickListener implements View.OnClickListener {

    final DispatchLocationHandler handler;
    final AlertConfirmDialog dialog;

    ArriveLocationConfirmClickListener(DispatchLocationHandler handler, AlertConfirmDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The loading dialog is stored in the fragment before location starts, so
        // DispatchLocationHandler can find and dismiss it when the result arrives.
        handler.fragment.listPresenter = new LoadingDialog(handler.fragment.activity);
        handler.fragment.listPresenter.setMessage(handler.fragment.getResources().getString(R.string.arrive_options_location));
        handler.fragment.listPresenter.show();
        handler.fragment.activity.startGpsLocation(handler.fragment.handler, handler.fragment.activity);

        dialog.dismiss();
    }
}
