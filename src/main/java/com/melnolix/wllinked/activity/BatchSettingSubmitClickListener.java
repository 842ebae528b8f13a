/*
 * Sends the batch settings on submit through a DriverOrderRequest that reports to the activity's
 * load listener. It sends the logged-in user id from shared preferences, both spinner choices
 * turned into sort expressions, and the three checkbox states as text.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.android.common.utils.SPUtils;

import app.driver.DriverOrderRequest;

class BatchSettingSubmitClickListener implements View.OnClickListener {

    final BatchSettingActivity activity;

    BatchSettingSubmitClickListener(BatchSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String mUserId = (String) SPUtils.getValueFromSP(activity.context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        DriverOrderRequest request;
        request = new DriverOrderRequest(activity.context, 1, activity.httpLoadListener);
        // Each checkbox flag becomes "true" when checked and "false" otherwise; both spinners need
        // a selected item, since getSelectedItem() is dereferenced.
        request.saveBatchSort(mUserId, activity.toSortExpression(activity.signSortSpinner.getSelectedItem().toString()), activity.toSortExpression(activity.pickSortSpinner.getSelectedItem().toString()), activity.batchReceiptCheck.isChecked() ? "" + activity.batchReceiptCheck.isChecked() : "false", activity.signBatchCheck.isChecked() ? "" + activity.signBatchCheck.isChecked() : "false", activity.pickBatchCheck.isChecked() ? "" + activity.pickBatchCheck.isChecked() : "false");
    }
}
