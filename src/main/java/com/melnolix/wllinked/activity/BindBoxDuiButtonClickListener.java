/*
 * Handles a click on a button built from one DUI entry, choosing the action by the entry's type
 * and value. Type "b" submits the entry through the activity. Type "lb" opens the binding-code
 * screen, opens the RF scan screen, or starts GPS location. Type "lbi" starts GPS location with a
 * result handler. The entry and button are fixed at construction, and the activity's confirmButton
 * is shared state set from here.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.melnolix.wllinked.model.DUI;

class BindBoxDuiButtonClickListener implements View.OnClickListener {

	final BindBoxDuiListActivity outerActivity;

	final DUI dui;
	final Button	 button;

	BindBoxDuiButtonClickListener(BindBoxDuiListActivity anOuter,
			DUI dui, 
			Button button) {
		outerActivity = anOuter;
		this.dui = dui;
		this.button = button;
	}

	@Override
	public void onClick(View v) {

		if ("b".equals(dui.getType())) {
			// The button is stored in the activity before it is disabled, so the activity holds
			// this same button while submitUi runs.
			outerActivity.confirmButton = button;
			outerActivity.confirmButton.setEnabled(false);
			outerActivity.submitUi(dui, false);

		} else if ("lb".equals(dui.getType())) {

			// The handler is created for every "lb" click but is used only by the GPS branch at
			// the end.
			Handler handler = new GpsStatusHandler(this);

			if (dui.getValue() != null && dui.getValue().equals("smbd")) {
				Intent intent = new Intent(outerActivity.context,
						BindingCodeCaptureActivity.class);
				intent.putExtra(BindingCodeCaptureActivity.orderIdExtraKey,
						outerActivity.orderId);
				// Both delivery types send type "2", and any other activity type sends "1".
				if (outerActivity.type.equals("orderDelivery")
						|| outerActivity.type.equals("batchDelivery")) {
					intent.putExtra(BindingCodeCaptureActivity.typeExtraKey,
							"2");
				} else {
					intent.putExtra(BindingCodeCaptureActivity.typeExtraKey,
							"1");
				}
				outerActivity.startActivity(intent);

			} else if (dui.getValue() != null
					&& (dui.getValue().equals("normal") || dui.getValue()
							.equals("exception"))) {
				Intent intent = new Intent(outerActivity,
						RFCaptureScanActivity.class);
				intent.putExtra(
						RFCaptureScanActivity.ORDER_ID_EXTRA_KEY,
						outerActivity.orderId);
				// "exception" maps to order type 2 and "normal" to 1; the scan result returns to
				// the activity under request code 11.
				if (dui.getValue().equals("exception")) {
					intent.putExtra(
							RFCaptureScanActivity.ORDER_TYPE_EXTRA_KEY, 2);
				} else {
					intent.putExtra(
							RFCaptureScanActivity.ORDER_TYPE_EXTRA_KEY, 1);
				}

				outerActivity.startActivityForResult(intent, 11);
			} else {

				// Any other value, including null, falls through to GPS location.
				outerActivity.startGpsLocation(handler, outerActivity.context);
			}

		} else if ("lbi".equals(dui.getType())) {
			// An entry with this exact name does nothing while the activity's enableFlag is false;
			// entries with other names skip this check.
			if ("签收".equals(dui.getName())) {
				if(!outerActivity.enableFlag){
					return ;
				}
			}
				
			
			Handler handler = new MessageResultHandler(this);
			// confirmButton already points at this button when GPS location starts.
			outerActivity.confirmButton = button;
			outerActivity.startGpsLocation(handler, outerActivity.getApplicationContext());
		}

	}
}
