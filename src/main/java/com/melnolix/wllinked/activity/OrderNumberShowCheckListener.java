/*
 * Checked-state listener that holds an OrderNumberShowSettingActivity. onCheckedChanged has an
 * empty body, so toggling the button sends nothing by itself.
 */
package com.melnolix.wllinked.activity;

import android.widget.CompoundButton;

class OrderNumberShowCheckListener implements CompoundButton.OnCheckedChangeListener {

    final OrderNumberShowSettingActivity activity;

    OrderNumberShowCheckListener(final OrderNumberShowSettingActivity orderNumberShowSettingActivity) {
        activity = orderNumberShowSettingActivity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {

    }
}
