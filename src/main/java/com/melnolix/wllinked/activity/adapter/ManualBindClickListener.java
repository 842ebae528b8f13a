/*
 * Handles the manual-bind action on an offline-order row. A departed order opens the bind-box
 * detail screen with extras built from that order, and an undeparted one only gets a toast.
 */
package com.melnolix.wllinked.activity.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melnolix.wllinked.activity.BingdBoxOrderDetailListActivity;

class ManualBindClickListener implements View.OnClickListener {
    final OfflineOrderAdapter adapter;
    final int position;

    ManualBindClickListener(OfflineOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.offlineOrders.get(position).getShipmentDepart().equals("true")) {
            // The count extra becomes "batchSign" when the count parses above 1 (e.g. "3") and
            // "orderSign" otherwise (e.g. "1" or "0"). The order_type extra is "1" only for
            // RECEIPT and "2" for anything else. getCount must return integer text, or parseInt
            // throws.
            adapter.context.startActivity(new Intent(adapter.context, BingdBoxOrderDetailListActivity.class)
                    .putExtra("oid", adapter.offlineOrders.get(position).getOrderIds()).putExtra("scan_type", "")
                    .putExtra("title", "人工绑码").putExtra("method", "artificial").
                            putExtra("rejected", adapter.offlineOrders.get(position).getRejected())
                            .putExtra("shipSign", adapter.offlineOrders.get(position).getShipSign())
                            .putExtra("count", (Integer.parseInt(adapter.offlineOrders.get(position).getCount()) > 1) ? "batchSign" : "orderSign")
                            .putExtra("order_type", adapter.offlineOrders.get(position).getOrderType().equals("RECEIPT") ? "1" : "2")
            );
        } else {
            Toast.makeText(adapter.context,
                    "未发车不能签收绑码", Toast.LENGTH_LONG).show();
        }
    }
}
