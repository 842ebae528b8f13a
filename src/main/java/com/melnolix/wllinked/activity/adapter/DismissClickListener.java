/*
 * Dismisses the given AlertConfirmDialog on click. It also keeps a reference to the
 * SignCaptureClickListener it was created for in host.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class DismissClickListener implements View.OnClickListener {

	final SignCaptureClickListener host;	
	final AlertConfirmDialog dialog;

	DismissClickListener(SignCaptureClickListener adapter, AlertConfirmDialog dialog) {
		host = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	
}
