/*
 * Handles the cancel button of a confirm dialog shown for a BindingBoxListFragment: it closes the
 * dialog and resets the fragment's processedCount to zero.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BindingBoxListDismissListener implements View.OnClickListener {

	final BindingBoxListFragment fragment;
	final AlertConfirmDialog dialog;

	BindingBoxListDismissListener(BindingBoxListFragment fragment,
			AlertConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.fragment.processedCount = 0;

	}

}
