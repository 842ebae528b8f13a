/*
 * Saves the state of the settings screen's foreground switch. Each change writes the strings
 * "TRUE" or "FALSE", not a boolean, under IS_ALLOW_FORGEGROUND in the melnoLix_Driver_Client_SP
 * preferences.
 */
package com.melnolix.wllinked.activity;

import android.widget.CompoundButton;

import com.melnolix.android.common.utils.SPUtils;

class ForegroundSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final AppSettingHelperActivity activity;

	ForegroundSwitchListener(AppSettingHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			SPUtils.putValueToSP(activity, "melnoLix_Driver_Client_SP",
						"IS_ALLOW_FORGEGROUND", "TRUE");
		} else {
			SPUtils.putValueToSP(activity, "melnoLix_Driver_Client_SP",
					"IS_ALLOW_FORGEGROUND", "FALSE");
		}
	}
}
