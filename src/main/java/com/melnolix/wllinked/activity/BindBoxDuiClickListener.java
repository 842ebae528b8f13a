/*
 * Click listener tied to one DUI entry; a click starts a QR scan on BindBoxDuiListActivity,
 * passing that entry's name.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.model.DUI;

class BindBoxDuiClickListener implements View.OnClickListener {
    final BindBoxDuiListActivity activity;
    final DUI dui;

    BindBoxDuiClickListener(BindBoxDuiListActivity activity, DUI dui) {
        this.activity = activity;
        this.dui = dui;
    }

    @Override
    public void onClick(View v) {
        activity.startQrScan(dui.getName());
    }
}
