/*
 * Click handler for one action button built from a DUI on the order screen; the DUI type decides
 * the work. Type "b" submits the DUI at once. Type "lb" either opens a scan screen or starts a
 * location lookup that reports to OrderDuiSaveHandler. Type "lbi" disables the button and looks up
 * location, and OrderDuiResultHandler then submits the DUI with that location as its value.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.melnolix.wllinked.model.DUI;

class OrderDuiClickListener implements View.OnClickListener {
	final OrderDuiListActivity activity;
	final DUI dui;
	final Button button;
	
	OrderDuiClickListener(OrderDuiListActivity activity, DUI dui, Button button) {
		this.activity = activity;
		this.dui = dui;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		if ("b".equals(dui.getType())) {
			// Stored as submitButton so that other code holding the activity can re-enable it, as
			// OrderDuiEnableListener does.
			activity.submitButton = button;
			activity.submitButton.setEnabled(false);
			activity.submitUi(dui, false);
		} else if ("lb".equals(dui.getType())) {
			Handler handler = new OrderDuiSaveHandler(this);
			if (dui.getValue() != null && dui.getValue().equals("smbd")) {
				Intent intent = new Intent(activity.context, BindingCodeCaptureActivity.class);
				intent.putExtra(BindingCodeCaptureActivity.orderIdExtraKey, activity.orderId);
				// signType must be non-null here; the two delivery kinds send type "2" and every
				// other sign type sends "1".
				if (activity.signType.equals("orderDelivery") || activity.signType.equals("batchDelivery")) {
					intent.putExtra(BindingCodeCaptureActivity.typeExtraKey, "2");
				} else {
					intent.putExtra(BindingCodeCaptureActivity.typeExtraKey, "1");
				}
				activity.startActivity(intent);	
			} else if (dui.getValue() != null && (dui.getValue().equals("normal") || dui.getValue().equals("exception"))) {
				Intent intent = new Intent(activity, RFCaptureScanActivity.class);
				intent.putExtra(RFCaptureScanActivity.ORDER_ID_EXTRA_KEY, activity.orderId);
				if (dui.getValue().equals("exception")) {
					intent.putExtra(RFCaptureScanActivity.ORDER_TYPE_EXTRA_KEY, 2);
				} else {
					intent.putExtra(RFCaptureScanActivity.ORDER_TYPE_EXTRA_KEY, 1);
				}
				// The result returns under request code 11; the order type extra is 2 for
				// exception and 1 for normal.
				activity.startActivityForResult(intent, 11);	
			} else {
				activity.startGpsLocation(handler, activity.context);
			}			
		} else if ("lbi".equals(dui.getType())) {
			// An item named 签收 is ignored while activity.enabled is false; items with any other
			// name skip this check.
			if ("签收".equals(dui.getName())) {
				if (!activity.enabled) {
					return;
				}
			} 
			Handler handler = new OrderDuiResultHandler(this);
			activity.submitButton = button;
			activity.submitButton.setEnabled(false);
			activity.startGpsLocation(handler, activity.getApplicationContext());
		}		
	}
	
}
