package com.melnolix.wllinked.activity.adapter;

import android.view.View;

/**
 * Confirm-button click on an exception row. Passes this row's position to onCancelOrder.
 */
class ExceptionFillClickListener implements View.OnClickListener {
    final ExceptionFillAdapter adapter;
    final int position;

    ExceptionFillClickListener(ExceptionFillAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        this.adapter.listener.onCancelOrder(this.position);
    }
}
