// Stand-in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push): the push channel of this
// device. register() gives the device an id (made once, kept in the stand-in's own preferences) and
// reports it through the callback; pushed messages reach the app through MessageReceiver.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {

    private static final String PREFS = "cloud_push_stand_in";

    private String deviceId;

    public void register(Context context, CommonCallback callback) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
        if (callback != null) {
            callback.onSuccess("success");
        }
    }

    /** The id handed out by register(); null before registration. */
    public String getDeviceId() {
        return deviceId;
    }
}
