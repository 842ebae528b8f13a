/*
 * Click listener for an AlertConfirmDialog on the return order creation screen; a click only
 * dismisses that dialog and leaves the activity unchanged.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class ReturnOrderDismissListener implements View.OnClickListener {
	
	final ReturnOrderCreateActivity activity;
	final AlertConfirmDialog dialog;

    ReturnOrderDismissListener(ReturnOrderCreateActivity activity, AlertConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
            dialog.dismiss();
    }
}
