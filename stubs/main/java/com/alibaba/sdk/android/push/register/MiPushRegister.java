// Stand-in for the Alibaba cloud push SDK's Xiaomi vendor channel (com.alibaba.sdk.android.push.register):
// there is no vendor channel here, messages come through the main channel only.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegister", "vendor channel not present, main channel used (" + appId + ")");
    }
}
