package com.melnolix.wllinked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.locationlib.sevice.LocationUpService;
import com.melnolix.wllinked.keeplive.service.DaemonService;
import com.melnolix.wllinked.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** The driver's login is kept after login, and logging out clears it, stops tracking and shows the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicActivityLoginTest {

    private static final String SP = "melnoLix_Driver_Client_SP";

    private static String sp(String key) {
        return (String) SPUtils.getValueFromSP(RuntimeEnvironment.getApplication(), SP, key, "");
    }

    @Test
    public void loginIsKeptAndLogoutClearsItAndReturnsToLogin() {
        BasicActivity activity = Robolectric.buildActivity(BasicActivity.class).create().get();
        User user = new User();
        user.setUserId("U1");
        user.setPassword("secret");
        user.setName("张师傅");
        user.setVehicleNo("沪A12345");
        user.setLocationTime("60.0");
        activity.saveLoginInfo("driver1", user, true, false);

        assertEquals("U1", sp("USER_LOGIN_ID"));
        assertEquals("true", sp("USER_NODE_DEPARTED"));
        assertEquals("false", sp("USER_NODE_ARRIVER_CONFIRM"));
        assertEquals("60", sp("USER_LBS_LOCATION_TIME"));
        assertEquals("true", sp("IS_LOGIN_SUCCESS"));

        activity.onLoginSuccess();
        activity.onPostLogin();

        assertEquals("", sp("USER_LOGIN_ID"));
        assertEquals("", sp("USER_PASSWORD"));
        assertEquals("driver1", sp("USER_LOGINNAME"));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        boolean logoutSent = false;
        for (Intent intent : app.getBroadcastIntents()) {
            logoutSent |= BasicActivity.appLogoutAction.equals(intent.getAction());
        }
        assertTrue(logoutSent);
        Intent tracking = app.getNextStartedService();
        assertEquals(LocationUpService.class.getName(), tracking.getComponent().getClassName());
        assertEquals("", tracking.getStringExtra("USER_ID_KEY"));
        assertEquals(DaemonService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
