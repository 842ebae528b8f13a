/*
 * Click handler that closes the dialog and then calls onPostLogin on the activity held by the
 * LocationTrackLogReceiver it was given.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class LocationTrackLogConfirmClickListener implements View.OnClickListener {

    final BasicActivity.LocationTrackLogReceiver receiver;
    final AlertConfirmDialog dialog;

    LocationTrackLogConfirmClickListener(BasicActivity.LocationTrackLogReceiver receiver, AlertConfirmDialog dialog) {
        this.receiver = receiver;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        receiver.activity.onPostLogin();

    }
}
