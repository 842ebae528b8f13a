package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import app.core.res.widget.dialog.loading.LoadingDialog;

/**
 * Confirm action of a GPS prompt shown through NodeScanResultHandler. It retries location.
 */
class LocationOptionClickListener implements View.OnClickListener{
	final NodeScanResultHandler owner;
	final AlertConfirmDialog dialog;
	
	LocationOptionClickListener(NodeScanResultHandler owner,AlertConfirmDialog dialog){
		this.owner=owner;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Kept in the activity's field, replacing any earlier dialog, so the handler receiving the
		// fix can close it.
		owner.activity.loadingDialog = new LoadingDialog(owner.activity.context);
		owner.activity.loadingDialog.setMessage(owner.activity.getResources().getString(R.string.arrive_options_location));
		owner.activity.loadingDialog.show();
		// The fix is delivered to the activity's handler.
		owner.activity.startGpsLocation(owner.activity.handler,owner.activity.context);
		dialog.dismiss();
	}

}
