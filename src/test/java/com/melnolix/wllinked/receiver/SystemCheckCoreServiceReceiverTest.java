package com.melnolix.wllinked.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.locationlib.sevice.MelnolixCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A system tick starts the core location service again while a driver is logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemCheckCoreServiceReceiverTest {

    @Test
    public void theCoreServiceIsStartedOnlyForALoggedInDriver() {
        Application app = RuntimeEnvironment.getApplication();
        SystemCheckCoreServiceReceiver receiver = new SystemCheckCoreServiceReceiver();

        receiver.onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        assertNull(shadowOf(app).getNextStartedService());

        SPUtils.putValueToSP(app, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "U1");
        SPUtils.putValueToSP(app, "melnoLix_Driver_Client_SP", "webUrl", "http://127.0.0.1:8765/");
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MelnolixCoreService.class.getName(), started.getComponent().getClassName());
        assertEquals("U1", started.getStringExtra("USER_ID_KEY"));
        assertEquals("http://127.0.0.1:8765/pages/WlRemoteV2/remote.56linked",
                started.getStringExtra("USER_WEB_ADDRESSS_URL"));
    }
}
