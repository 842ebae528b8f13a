/*
 * Click listener for a dispatch-car alert whose only effect is to dismiss the dialog it was given;
 * the fragment is not touched.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class DispatchCarDismissListener implements View.OnClickListener {
	final DispatchCarManagerListFragment fragment;
	final AlertConfirmDialog dialog;
	
	DispatchCarDismissListener(DispatchCarManagerListFragment fragment, AlertConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
	
}
