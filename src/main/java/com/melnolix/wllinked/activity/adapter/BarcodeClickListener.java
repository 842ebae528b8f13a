/*
 * Click handler for one row's barcode image in DispatchCarAdapter; it passes that row's position
 * to the adapter listener's onItemDelete.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class BarcodeClickListener implements View.OnClickListener {
    final DispatchCarAdapter adapter;
    final int position;

    BarcodeClickListener(DispatchCarAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        this.adapter.listener.onItemDelete(this.position);
    }
}
