/*
 * Confirm action of the sign dialog. It closes the dialog and sends the sign request through a
 * DriverOrderRequest bound to the activity's httpLoadListener, which therefore receives the
 * response. activity.replyMessage is serialised to JSON with GsonUtils and is sent with orderId
 * and the activity's signType.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import app.driver.DriverOrderRequest;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DUI;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderDuiSignClickListener implements View.OnClickListener {
	final OrderDuiListActivity activity;
	final AlertConfirmDialog dialog;
	final DUI dui;
	final String signType;
	
	OrderDuiSignClickListener(
			OrderDuiListActivity activity, 
			AlertConfirmDialog dialog, 
			DUI dui, String signType) {
		this.activity = activity;
		this.dialog = dialog;
		this.dui = dui;
		this.signType = signType;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		DriverOrderRequest signIB = new DriverOrderRequest(activity.context, 2, activity.httpLoadListener);
		String umsgJson = GsonUtils.createJsonStrByObject(activity.replyMessage);
		// A DUI valued msSign uses signOrderByMsrf; any other value, null included, uses
		// signOrder, which also passes waitType.
		if (dui.getValue() != null && dui.getValue().equals("msSign")) {
			signIB.signOrderByMsrf(signType, activity.orderId, umsgJson, activity.signType, activity.getResources().getString(R.string.request_loading));
		} else {
			signIB.signOrder(signType, activity.orderId, umsgJson, activity.signType, activity.waitType, activity.getResources().getString(R.string.request_loading));
		}		
	}
	
}
