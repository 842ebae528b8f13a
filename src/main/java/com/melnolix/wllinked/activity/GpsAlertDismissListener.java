/*
 * Button listener that only dismisses the AlertConfirmDialog it was given. It also holds the
 * GpsStatusHandler that created it.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class GpsAlertDismissListener implements View.OnClickListener {
    final GpsStatusHandler handler;
    final AlertConfirmDialog dialog;

    GpsAlertDismissListener(final GpsStatusHandler gpsStatusHandler, final AlertConfirmDialog dlg) {
        handler = gpsStatusHandler;
        dialog = dlg;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
