/*
 * Click listener that starts a QR scan in BindBoxDuiListActivity for one DUI item, passing that
 * item's name to startQrScan.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.model.DUI;

class DuiClickListener implements View.OnClickListener {

    final BindBoxDuiListActivity activity;

    final DUI dui;

    DuiClickListener(BindBoxDuiListActivity activity, DUI dui) {
        this.activity = activity;
        this.dui = dui;
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        activity.startQrScan(dui.getName());
    }
}
