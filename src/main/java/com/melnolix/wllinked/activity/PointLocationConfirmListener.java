/*
 * Confirm-button listener that starts GPS location for the owner's activity. It shows a loading
 * dialog with the locating message, starts location with the activity's handler and context, then
 * closes the confirm dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import com.melnolix.android.common.widget.dialog.LoadingDialog;

class PointLocationConfirmListener implements View.OnClickListener {
    final LocationResultHandler owner;
    final AlertConfirmDialog dialog;

    PointLocationConfirmListener(LocationResultHandler owner2, AlertConfirmDialog alertConfirmDialog) {
        this.owner = owner2;
        this.dialog = alertConfirmDialog;
    }

    @Override
    public void onClick(View view) {
        // A new loading dialog replaces whatever the activity's loadingDialog field held before.
        owner.activity.loadingDialog = new LoadingDialog(owner.activity.context);
        owner.activity.loadingDialog.setMessage(owner.activity.getResources().getString(R.string.arrive_options_location));
        owner.activity.loadingDialog.show();
        owner.activity.startGpsLocation(owner.activity.handler, owner.activity.context);
        // The confirm dialog closes only after location has been started.
        this.dialog.dismiss();
    }
}
