/*
 * Click listener that closes the given AlertConfirmDialog and does nothing more; the
 * TaskUIConfirmHandler reference is simply kept alongside the dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class ConfirmDismissListener implements View.OnClickListener {
	
	final TaskUIConfirmHandler handler;
	final AlertConfirmDialog dialog;

    ConfirmDismissListener(TaskUIConfirmHandler handler, AlertConfirmDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	dialog.dismiss();
    }
}
