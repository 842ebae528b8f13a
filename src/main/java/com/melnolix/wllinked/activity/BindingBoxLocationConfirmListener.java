/*
 * Handles the confirm button of the location-failure dialog built by BindingBoxScanHandler. It
 * puts up a loading dialog on the handler's activity, then starts GPS location again, with results
 * posted to the activity's handler field.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BindingBoxLocationConfirmListener implements View.OnClickListener {

		final BindingBoxScanHandler handler;
		final AlertConfirmDialog dialog;

		BindingBoxLocationConfirmListener(BindingBoxScanHandler handler,
				AlertConfirmDialog dialog) {
			this.handler = handler;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// A new LoadingDialog is created on each click and stored on the activity, replacing
			// any earlier reference, so the next location result can dismiss this one.
			this.handler.activity.loadingDialog = new LoadingDialog(
					this.handler.activity.context);
			this.handler.activity.loadingDialog
					.setMessage(this.handler.activity.getResources().getString(
							R.string.arrive_options_location));
			this.handler.activity.loadingDialog.show();
			this.handler.activity.startGpsLocation(handler.activity.handler,
					this.handler.activity.context);
			// The prompt is closed only after location has been restarted.
			this.dialog.dismiss();
		}
	}
