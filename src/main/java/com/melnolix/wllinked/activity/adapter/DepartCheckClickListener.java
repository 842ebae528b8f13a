/*
 * Handles a click on one offline-order row by checking that order's departure flag and showing one
 * of two long toasts; it starts nothing and changes no state.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;
import android.widget.Toast;

class DepartCheckClickListener implements View.OnClickListener {
    final OfflineOrderAdapter adapter;
    final int position;

    DepartCheckClickListener(OfflineOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The flag must be non-null, and only the exact text "true" counts as departed.
        if (adapter.offlineOrders.get(position).getShipmentDepart().equals("true")) {
            Toast.makeText(adapter.context, "没有网络，请在有网的环境中进行操作", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(adapter.context, "未发车不能签收绑码", Toast.LENGTH_LONG).show();
        }
    }
}
