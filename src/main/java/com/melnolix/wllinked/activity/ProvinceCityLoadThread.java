/*
 * Background thread that reads the cached province/city JSON string from the app's
 * SharedPreferences file and hands it to ParseProvinceJSONUtils, keeping the parsing off the
 * calling thread.
 */
package com.melnolix.wllinked.activity;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.util.ParseProvinceJSONUtils;

class ProvinceCityLoadThread extends Thread {
    private final MainLinkedActivity activity;

    ProvinceCityLoadThread(MainLinkedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An empty string is passed on when no list has been cached.
        String provinceListJson = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP",
                "PROVINCE_CITY_LIST_KEY", "");
        // Parse the stored province/city list JSON
        ParseProvinceJSONUtils.getDMessageSessionList(provinceListJson);
    }
}
