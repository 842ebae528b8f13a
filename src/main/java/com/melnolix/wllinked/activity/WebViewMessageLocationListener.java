/*
 * Retry action of the GPS alert on the message web screen. It stores a new loading dialog in
 * progressDialog and shows the locating message, restarts location with messageHandler as the
 * receiver, and then closes the alert. WebViewMessageHandler dismisses progressDialog on each
 * result it handles.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class WebViewMessageLocationListener implements View.OnClickListener {
	final WebViewMessageHandler handler;
	final AlertConfirmDialog dialog;
	
	WebViewMessageLocationListener(WebViewMessageHandler handler, AlertConfirmDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		handler.activity.progressDialog = new LoadingDialog(handler.activity.context);
		handler.activity.progressDialog.setMessage(handler.activity.getResources().getString(R.string.arrive_options_location));
		handler.activity.progressDialog.show();
		handler.activity.startGpsLocation(handler.activity.messageHandler, handler.activity.context);
		dialog.dismiss();
	}
	
}
