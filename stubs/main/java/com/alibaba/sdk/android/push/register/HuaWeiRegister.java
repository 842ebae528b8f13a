// Stand-in for the Alibaba cloud push SDK's Huawei vendor channel (com.alibaba.sdk.android.push.register):
// there is no vendor channel here, messages come through the main channel only.
package com.alibaba.sdk.android.push.register;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {

    public static boolean register(Application application) {
        Log.i("HuaWeiRegister", "vendor channel not present, main channel used");
        return false;
    }
}
