/*
 * Reads the logged-in user id from shared preferences and sends queryCompanyBatchByLine with tag 1
 * through the activity's httpLoadListener. The text it sends is the current state of the
 * orderNumberShow switch.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.android.common.utils.SPUtils;

import app.driver.DriverOrderRequest;

class OrderNumberShowClickListener implements View.OnClickListener {
    final OrderNumberShowSettingActivity activity;

    OrderNumberShowClickListener(final OrderNumberShowSettingActivity orderNumberShowSettingActivity) {
        activity = orderNumberShowSettingActivity;
    }

    @Override
    public void onClick(final View view) {

        String mUserId = (String) SPUtils.getValueFromSP(activity.context, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");
        DriverOrderRequest orderList = new DriverOrderRequest(activity.context, 1, activity.httpLoadListener);
        // The ternary always yields a literal boolean text: checked gives an empty string plus
        // true, which is "true", and unchecked gives "false".
        orderList.queryCompanyBatchByLine(mUserId, activity.orderNumberShow.isChecked() ? "" +
                activity.orderNumberShow.isChecked() : "false");
    }
}
