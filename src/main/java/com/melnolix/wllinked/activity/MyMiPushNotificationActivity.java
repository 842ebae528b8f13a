/*
 * Handles taps on system notifications delivered through the Xiaomi channel of the Alibaba push
 * SDK; opening one only logs its title, content and extra map.
 */
package com.melnolix.wllinked.activity;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.MiPushSystemNotificationActivity;

import java.util.Map;

public class MyMiPushNotificationActivity extends MiPushSystemNotificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onMiPushSysNoticeOpened(String title, String content, Map<String, String> extMap) {
        Log.d("XiaoMiPushActivity", "OnMiPushSysNoticeOpened, title: " + title + ", content: " + content
                + ", extMap: " +extMap);
    }
}
