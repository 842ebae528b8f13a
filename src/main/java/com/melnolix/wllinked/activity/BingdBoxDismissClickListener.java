/*
 * Dismiss-button listener for a bind box alert; clicking closes the dialog with no request and no
 * change to the activity's state.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * bind box code dismiss click listener
 * 
 */
class BingdBoxDismissClickListener implements View.OnClickListener {
	final BingdBoxOrderDetailListActivity activity;
	final AlertConfirmDialog dialog;
	
	BingdBoxDismissClickListener(BingdBoxOrderDetailListActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
