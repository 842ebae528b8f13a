/*
 * Back-button handler for the box-code capture screen's dialog: it runs the activity's back action
 * first and then dismisses the dialog it was built with.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BindingBoxBackClickListener implements View.OnClickListener {

    final BindingBoxCodeCaptureActivity activity;
    final AlertConfirmDialog dialog;

    BindingBoxBackClickListener(BindingBoxCodeCaptureActivity activity, AlertConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        dialog.dismiss();
    }
}
