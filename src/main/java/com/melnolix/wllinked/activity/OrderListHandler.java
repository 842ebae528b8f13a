/*
 * Handles location results for OrderListFragment; message.obj carries the result text and must be
 * non-null. Any open arriveDialog is dismissed first. A failed fix prepares a retry alert wired to
 * LocationOptionsClickListener. A valid fix is stored, GPS is stopped and handleOrderConfirm runs
 * with the fragment's pending dialogAction.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderListHandler extends Handler {
    final OrderListFragment fragment;

    @Override
    public void handleMessage(Message message) {
        if (fragment.arriveDialog != null) {
            fragment.arriveDialog.dismiss();
        }

        // 4.9E-324 (Double.MIN_VALUE) in the result marks a failed location fix
        if (message.obj.toString().contains("4.9E-324")) {
            AlertConfirmDialog cfDialog = new AlertConfirmDialog(fragment.activity);
            cfDialog.setTitleText(R.string.system_tips);
            cfDialog.setContentText(R.string.gps_alert_tips);
            cfDialog.setCanceledOnTouchOutside(false);
            cfDialog.setConfirmButtonText(R.string.confirm);
            cfDialog.setConfirmButton(new LocationOptionsClickListener(this, cfDialog));
        } else {
            fragment.location = message.obj.toString();
            fragment.activity.stopGpsLocation(fragment.activity);
            // The location field is assigned before this call, so it already holds this fix while
            // handleOrderConfirm runs.
            fragment.handleOrderConfirm(fragment.dialogAction);
        }
    }

    OrderListHandler(OrderListFragment orderListFragment) {
        super();
        this.fragment = orderListFragment;
    }
}
