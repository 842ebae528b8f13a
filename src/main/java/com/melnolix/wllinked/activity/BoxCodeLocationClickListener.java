/*
 * Retry button of the GPS alert from BoxCodeCaptureHandler: it shows a loading dialog on the
 * capture activity, restarts location and closes the alert.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import com.melnolix.android.common.widget.dialog.LoadingDialog;

/**
 * retry location click listener
 */
class BoxCodeLocationClickListener implements View.OnClickListener {
	final BoxCodeCaptureHandler handler;
	final AlertConfirmDialog dialog;

	BoxCodeLocationClickListener(BoxCodeCaptureHandler handler, AlertConfirmDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The loading dialog is kept on the activity so that BoxCodeCaptureHandler can dismiss it
		// once the new location text arrives.
		handler.activity.loadingDialog = new LoadingDialog(handler.activity.context);
		handler.activity.loadingDialog.setMessage(handler.activity.getResources().getString(R.string.arrive_options_location));
		handler.activity.loadingDialog.show();
		handler.activity.startGpsLocation(handler.activity.handler, handler.activity.context);
		dialog.dismiss();
	}
}
