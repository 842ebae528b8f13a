/*
 * Click listener for an AlertConfirmDialog on the order dui list screen; a click only dismisses
 * the dialog it was built with.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderDuiDismissListener implements View.OnClickListener{
	
	final OrderDuiListActivity activity;
		final AlertConfirmDialog dialog;

        OrderDuiDismissListener(OrderDuiListActivity activity, AlertConfirmDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
        	dialog.dismiss();
        }
    }
