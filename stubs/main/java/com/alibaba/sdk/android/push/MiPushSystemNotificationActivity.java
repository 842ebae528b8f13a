// Stand-in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push): the page a tapped vendor
// notification opens. It reads the notice from the intent (extras "title", "content" and "extMap",
// a JSON object of strings) and hands it to onMiPushSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class MiPushSystemNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && (intent.hasExtra("title") || intent.hasExtra("content") || intent.hasExtra("extMap"))) {
            onMiPushSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("content"),
                    MessageReceiver.toMap(intent.getStringExtra("extMap")));
        }
        finish();
    }

    protected abstract void onMiPushSysNoticeOpened(String title, String content, Map<String, String> extMap);
}
