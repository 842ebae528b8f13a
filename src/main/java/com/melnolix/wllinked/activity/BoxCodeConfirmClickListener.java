/*
 * Confirm button of the box code dialog: it closes the dialog, ends the scan screen with RESULT_OK
 * and broadcasts that sign order info is complete.
 */
package com.melnolix.wllinked.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BoxCodeConfirmClickListener implements View.OnClickListener {

    final BoxCodeCaptureScanActivity activity;
    final AlertConfirmDialog dialog;

    BoxCodeConfirmClickListener(BoxCodeCaptureScanActivity activity, AlertConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first so it is not left attached to the window of an activity
        // that is about to finish.
        dialog.dismiss();
        // RESULT_OK is set before finish() so the caller receives it; the completion broadcast
        // lets the order lists reload.
        activity.setResult(Activity.RESULT_OK);
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent(BasicActivity.signOrderInfoCompleteAction));
        activity.finish();
    }
}
