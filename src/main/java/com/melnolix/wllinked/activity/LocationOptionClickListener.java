/*
 * Acts as the confirm handler of a GPS alert dialog: a click replaces the capture activity's
 * loading dialog with a new one showing the locating message, starts GPS location with that
 * activity's handler and context, and then closes the alert.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import com.melnolix.android.common.widget.dialog.LoadingDialog;

/**
 * Confirm action of a GPS prompt shown through GpsCheckHandler. It retries location.
 */
class LocationOptionClickListener implements View.OnClickListener{
	final GpsCheckHandler owner;
	final AlertConfirmDialog dialog;
	
	LocationOptionClickListener(GpsCheckHandler owner,AlertConfirmDialog dialog){
		this.owner=owner;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		owner.nodeScanCaptureActivity.loadingDialog = new LoadingDialog(owner.nodeScanCaptureActivity.context);
		owner.nodeScanCaptureActivity.loadingDialog.setMessage(owner.nodeScanCaptureActivity.getResources().getString(R.string.arrive_options_location));
		owner.nodeScanCaptureActivity.loadingDialog.show();
		owner.nodeScanCaptureActivity.startGpsLocation(owner.nodeScanCaptureActivity.handler,owner.nodeScanCaptureActivity.context);
		// The alert is dismissed only after location has started, so the loading dialog is already
		// showing in its place.
		dialog.dismiss();
	}

}
