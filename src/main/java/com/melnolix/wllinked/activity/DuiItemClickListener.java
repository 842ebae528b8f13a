/*
 * Row click handler that opens the scan capture for the DUI it was built with, passing that item's
 * name.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.model.DUI;

class DuiItemClickListener implements View.OnClickListener {

    final OrderDuiListActivity activity;
    final DUI item;

    DuiItemClickListener(OrderDuiListActivity activity, DUI item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        activity.startScanCapture(item.getName());
    }
}
