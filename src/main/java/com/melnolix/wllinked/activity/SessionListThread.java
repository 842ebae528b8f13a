/*
 * Background thread that passes the JSON string given at construction to ParseProvinceJSONUtils
 * for parsing, the same call ProvinceCityLoadThread makes with the cached list.
 */
package com.melnolix.wllinked.activity;

import com.melnolix.wllinked.util.ParseProvinceJSONUtils;

class SessionListThread extends Thread {
    final MainLinkedActivity activity;
    // Raw JSON payload
    private final String sessionData;

    SessionListThread(MainLinkedActivity activity, String sessionData) {
        this.activity = activity;
        this.sessionData = sessionData;
    }

    @Override
    public void run() {
        // Parse the province/city JSON
        ParseProvinceJSONUtils.getDMessageSessionList(sessionData);
    }
}
