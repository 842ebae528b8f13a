/*
 * On click, restarts GPS location for the receipt scan screen behind the given handler, showing a
 * new loading dialog, then closes the prompt dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class ReceiptLocationClickListener implements View.OnClickListener {
	final ReceiptScanHandler outer;
	final AlertConfirmDialog dialog;
	ReceiptLocationClickListener(ReceiptScanHandler outer,
			AlertConfirmDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// A new loading dialog replaces the activity's field, so the location result handled
		// through its handler deals with this one.
		outer.activity.loadingDialog = new LoadingDialog(outer.activity.context);
		outer.activity.loadingDialog.setMessage(outer.activity.getResources().getString(
				R.string.arrive_options_location));
		outer.activity.loadingDialog.show();
		outer.activity.startGpsLocation(outer.activity.handler,
				outer.activity.context);

		dialog.dismiss();
	}
}
