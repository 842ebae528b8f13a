/*
 * Click handler that switches the order DUI screen to its verify page, passing true as
 * switchPage's second argument.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

class OrderDuiToggleClickListener implements View.OnClickListener {

    final OrderDuiListActivity activity;

    OrderDuiToggleClickListener(OrderDuiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.switchPage(OrderDuiListActivity.PAGE_VERIFY, true);

    }
}
