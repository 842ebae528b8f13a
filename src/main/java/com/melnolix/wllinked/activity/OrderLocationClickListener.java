/*
 * Confirm-button listener for an OrderListFragment dialog. It closes the dialog and wraps the
 * fragment's location in a UMessage entry labelled "lb", converted to JSON. It then sends
 * confirmOrder for the fragment's selected order id and dialog action, using the user id from
 * shared preferences. The request is tagged deliveryScanTag and reports to the fragment's
 * httpLoadListener, while showing the request_loading text.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import app.driver.DriverOrderRequest;

import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderLocationClickListener implements View.OnClickListener { 
	final OrderListFragment outer;
	final AlertConfirmDialog dialog;
	OrderLocationClickListener(final OrderListFragment outer, final AlertConfirmDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	} 
		@Override
		public void onClick(View v) {
			// The dialog is closed before the request starts.
			dialog.dismiss();

			UMessage umessage = new UMessage();
			umessage.addUI(new UUI("lb", "定位点", outer.location));
			final String umsgJson = GsonUtils.createJsonStrByObject(umessage);
			final String mUserId = (String) SPUtils.getValueFromSP(outer.activity,
					"melnoLix_Driver_Client_SP",
					"USER_LOGIN_ID", "");
			DriverOrderRequest roIB = new DriverOrderRequest(outer.activity,
					OrderListFragment.deliveryScanTag, outer.httpLoadListener);
			roIB.confirmOrder(mUserId, outer.selectedOrderId,
					outer.dialogAction, umsgJson, outer.activity
							.getResources().getString(R.string.request_loading));
		}
}
