/*
 * On click, opens the list of unscanned items in BingdBoxOrderDetailListActivity.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.view.View;

class UnscannedDetailClickListener implements View.OnClickListener {
	final BindingBoxCodeCaptureActivity activity;	
	UnscannedDetailClickListener(BindingBoxCodeCaptureActivity anOuter) {
		activity = anOuter;
	}
	@Override
	public void onClick(View v) {
		// The scan type is fixed as "noScan" and the method as empty. oid, rejected, shipSign,
		// order_type and count are copied from the capture screen's own intent; any extra that is
		// missing there is passed on as null.
		activity.startActivity(new Intent(activity,BingdBoxOrderDetailListActivity.class)
		.putExtra("oid", activity.getIntent().getStringExtra("oid"))
		.putExtra("scan_type", "noScan")
		.putExtra("title", "未扫描货品明细")
		.putExtra("method", "")
		.putExtra("rejected", activity.getIntent().getStringExtra("rejected"))
		.putExtra("shipSign", activity.getIntent().getStringExtra("shipSign"))
		.putExtra("order_type", activity.getIntent().getStringExtra("order_type"))
		.putExtra("count", activity.getIntent().getStringExtra("count")));
	}
}
