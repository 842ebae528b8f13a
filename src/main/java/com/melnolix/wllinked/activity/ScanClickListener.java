/*
 * Opens the node scan capture screen for one order row when clicked, passing the order's ids as
 * "orderId" and a true "node" flag; the adapter supplies both the context for the intent and the
 * activity that starts it.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.view.View;

import com.melnolix.wllinked.model.OrderInfo;

class ScanClickListener implements View.OnClickListener {
    final NodeListAdapter adapter;
    final OrderInfo orderInfo;

    ScanClickListener(NodeListAdapter adapter, OrderInfo orderInfo) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                NodeScanCaptureScanActivity.class);
        intent.putExtra("orderId", orderInfo.getOrderIds());
        intent.putExtra("node", true);
        adapter.activity.startActivity(intent);
    }
}
