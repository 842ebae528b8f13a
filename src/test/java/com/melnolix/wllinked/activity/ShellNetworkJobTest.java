package com.melnolix.wllinked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.await;
import static testsupport.AppDriver.home;
import static testsupport.AppDriver.texts;
import static testsupport.AppDriver.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppDriver;

/** A network change is logged, shows the offline banner, and its return logs in again. */
@RunWith(RobolectricTestRunner.class)
public class ShellNetworkJobTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    private static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("melnoLix_Driver_Client_SP", Context.MODE_PRIVATE);
    }

    @Test
    public void losingTheNetworkShowsTheBannerAndItsReturnLogsInAgain() {
        Activity home = home("zhangsan", "123456");
        Context app = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        com.melnolix.wllinked.application.MelnolixWLDriverApplication.cacheState = null;
        android.net.NetworkInfo down = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, false, android.net.NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, down));
        assertTrue(await(3000, () -> view(home, "title_tips_layout").getVisibility() == View.VISIBLE));
        assertTrue(texts(home).contains("服务器或网络异常！"));
        assertEquals("false", sp().getString("IS_LOGIN_SUCCESS", ""));

        android.net.NetworkInfo up = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(up);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, up));
        assertTrue(await(6000, () -> view(home, "title_tips_layout").getVisibility() == View.GONE));
        assertEquals("true", sp().getString("IS_LOGIN_SUCCESS", ""));
    }

}
