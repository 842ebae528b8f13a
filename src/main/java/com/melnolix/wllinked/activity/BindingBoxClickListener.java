/*
 * Click listener that opens BingdBoxOrderDetailListActivity from a BindingBoxCodeCaptureActivity,
 * passing on order data taken from that activity's own launching intent.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.view.View;

class BindingBoxClickListener implements View.OnClickListener{
    final BindingBoxCodeCaptureActivity activity;

    BindingBoxClickListener(BindingBoxCodeCaptureActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View view) {
        // oid, rejected, shipSign, order_type and count are copied as strings from the current
        // intent (null where absent), while scan_type is fixed to "scan", method to empty and
        // title to a fixed label.
        this.activity.startActivity(new Intent(this.activity, BingdBoxOrderDetailListActivity.class).putExtra("oid", this.activity.getIntent().getStringExtra("oid")).putExtra("scan_type", "scan").putExtra("title", "已扫描货品明细").putExtra("method", "").putExtra("rejected", this.activity.getIntent().getStringExtra("rejected")).putExtra("shipSign", this.activity.getIntent().getStringExtra("shipSign")).putExtra("order_type", this.activity.getIntent().getStringExtra("order_type")).putExtra("count", this.activity.getIntent().getStringExtra("count")));
    }
}
