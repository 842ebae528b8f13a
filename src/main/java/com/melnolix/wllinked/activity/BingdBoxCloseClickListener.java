/*
 * Close-button listener for a bind box alert; clicking only dismisses the dialog and, unlike
 * BindConfirmClickListener, sends no request.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * bind box code close click listener
 */
class BingdBoxCloseClickListener implements View.OnClickListener {
	final BingdBoxOrderDetailListActivity activity;
	final AlertConfirmDialog dialog;
	
	BingdBoxCloseClickListener(BingdBoxOrderDetailListActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
