/*
 * Click listener for an AlertConfirmDialog button on the arriver-confirm fragment that only
 * dismisses the dialog and takes no further action.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class ArriverDismissClickListener implements View.OnClickListener {
	final ArriverConfirmOrderListFragment fragment;
	final AlertConfirmDialog dialog;

	ArriverDismissClickListener(ArriverConfirmOrderListFragment fragment, AlertConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
