/*
 * Confirm-button listener for the GPS alert built by TaskUIHandler; it only dismisses the alert
 * and starts no new location request.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class TaskUIDismissListener implements View.OnClickListener{
	
	final TaskUIHandler handler;
	final AlertConfirmDialog dialog;

    TaskUIDismissListener(TaskUIHandler handler, AlertConfirmDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	dialog.dismiss();
    }
}
