/*
 * Click listener for an alert on the user info screen; its only effect is to dismiss that dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class UserInfoDismissListener implements View.OnClickListener {
	final UserInfoActivity activity;
	final AlertConfirmDialog dialog;

	UserInfoDismissListener(UserInfoActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
	
}
