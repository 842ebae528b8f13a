/*
 * Confirm-button listener that sends the bind box number request for the activity's order and box
 * codes, then closes the dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import app.driver.DriverOrderRequest;

/**
 * bind box code request click listener
 */
class BindConfirmClickListener implements View.OnClickListener {
	final BingdBoxOrderDetailListActivity activity;
	final AlertConfirmDialog dialog;
	
	BindConfirmClickListener(BingdBoxOrderDetailListActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// 发送绑定箱号请求
		DriverOrderRequest driverOrderRequest = new DriverOrderRequest(activity, 2, activity.httpLoadListener);
		// Both codes are read from the activity at click time, so they must be set before the
		// dialog is confirmed.
		driverOrderRequest.storeBindingBoxNo(activity.bindOrderCode, activity.bindBoxCode, activity.getResources().getString(R.string.binding_loading));
		dialog.dismiss();
	}
}
