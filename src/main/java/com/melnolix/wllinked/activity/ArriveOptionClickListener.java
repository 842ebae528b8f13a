/*
 * Handles a tap on the arrive option of an AlertConfirmDialog. It opens a new loading dialog on
 * the owner's activity with the arrive-location message, starts GPS location through that
 * activity's handler and context, and then dismisses the confirm dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import com.melnolix.android.common.widget.dialog.LoadingDialog;

class ArriveOptionClickListener implements View.OnClickListener {

	  final ResultHandler owner;
	  final AlertConfirmDialog dialog;

	  ArriveOptionClickListener(ResultHandler owner, AlertConfirmDialog dialog) {
	    this.owner = owner;
	    this.dialog = dialog;
	  }

	  @Override
	  public void onClick(View v) {
		// The new dialog replaces the activity's loadingDialog reference, so that field always
		// points at the one opened last.
		owner.activity.loadingDialog = new LoadingDialog(
				owner.activity.context);
		owner.activity.loadingDialog
				.setMessage(owner.activity.getResources().getString(
						R.string.arrive_options_location));
		owner.activity.loadingDialog.show();
		owner.activity.startGpsLocation(owner.activity.handler,
				owner.activity.context);
	    
	    dialog.dismiss();
	  }
	}
