package com.melnolix.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A screen's default listener hands each server reply to the callback its envelope calls for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractActivityHttpListenerTest {

    private RecordingActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RecordingActivity.class).create().get();
    }

    private String deliver(String body) {
        activity.calls.clear();
        activity.httpLoadListener.onObjLoaded(7, "http://host/pages/x.56linked", body);
        return String.join("|", activity.calls);
    }

    private static String reply(String type, String message, String value) {
        return "{\"type\":\"" + type + "\",\"message\":\"" + message + "\",\"value\":\"" + value + "\"}";
    }

    @Test
    public void theReplyTypeChoosesTheCallback() {
        assertEquals("success:7:done", deliver(reply("1", "done", "")));
        assertEquals("message:7:please wait", deliver(reply("202", "please wait", "")));
        assertEquals("data:7:[1,2]", deliver(reply("204", "", "[1,2]")));
        assertEquals("value:7:42", deliver(reply("205", "", "42")));
        assertEquals("error:7:500:refused|urlError:http://host/pages/x.56linked:7:500",
                deliver(reply("500", "refused", "")));
    }

    @Test
    public void noReplyIsANetworkErrorAndALostConnectionAlsoTellsTheAppItIsOffline() {
        final int[] offline = new int[1];
        AbstractActivity.localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                offline[0]++;
            }
        }, new IntentFilter(AbstractActivity.offlineAction));

        assertEquals("error:7:null:网络或服务器异常！", deliver(""));
        assertEquals("connect:7|error:7:null:网络或服务器异常！", deliver("LocalConnectError"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, offline[0]);
    }
}
