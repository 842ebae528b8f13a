/*
 * Select click handler for a DUI row; like the row click, it opens the scan capture with the name
 * of the DUI captured at construction.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.model.DUI;

class DuiItemSelectClickListener implements View.OnClickListener {

    final OrderDuiListActivity activity;
    final DUI item;

    DuiItemSelectClickListener(OrderDuiListActivity activity, DUI item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        activity.startScanCapture(item.getName());
    }
}
