/*
 * Receives location results for InventoryCaptureScanActivity, with the result text in message.obj,
 * which must be non-null because both branches call toString on it. A pending loading dialog is
 * dismissed first. A failed fix builds an AlertConfirmDialog whose confirm button, through
 * InventoryLocationClickListener, restarts GPS. A valid fix is stored in the activity's location
 * field.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class InventoryScanHandler extends Handler {

    final InventoryCaptureScanActivity activity;

    @Override
    public void handleMessage(Message message) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        // 4.9E-324 (Double.MIN_VALUE) in the result marks a failed location fix
        if (message.obj.toString().contains("4.9E-324")) {
            AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
            cfDialog.setTitleText(R.string.system_tips);
            cfDialog.setContentText(R.string.gps_alert_tips);
            cfDialog.setCanceledOnTouchOutside(false);
            cfDialog.setConfirmButtonText(R.string.confirm);
            // The listener holds this handler, so the retry reaches the activity and its context
            // through the handler's activity field.
            cfDialog.setConfirmButton(new InventoryLocationClickListener(this, cfDialog));
        } else {
            // 0 is View.VISIBLE. The preview appears only once a valid location arrives, and GPS is
            // then stopped.
            activity.surfaceView.setVisibility(0);
            activity.location = message.obj.toString();
            activity.stopGpsLocation(activity.context);
        }
    }

    InventoryScanHandler(InventoryCaptureScanActivity inventoryCaptureScanActivity) {
        super();
        this.activity = inventoryCaptureScanActivity;
    }
}
