package com.melnolix.android.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPUtilsTest {

    private static final String SP = "melnoLix_Driver_Client_SP";

    @Test
    public void keepsValuesUntilTheyAreRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.putValueToSP(context, SP, "USER_NAME", "张三");
        SPUtils.putValueToSP(context, SP, "IS_NODE", true);
        HashMap<String, String> login = new HashMap<String, String>();
        login.put("USER_LOGIN_ID", "U1");
        login.put("USER_PASSWORD", "secret");
        SPUtils.batchPutSharedPreferences(context, SP, login);

        assertEquals("张三", SPUtils.getValueFromSP(context, SP, "USER_NAME", ""));
        assertEquals(Boolean.TRUE, SPUtils.getValueFromSP(context, SP, "IS_NODE", false));
        assertEquals("U1", SPUtils.getValueFromSP(context, SP, "USER_LOGIN_ID", ""));

        SPUtils.batchRemoveSharedPreferencesByKeys(context, SP, new String[]{"USER_LOGIN_ID", "USER_PASSWORD"});
        SPUtils.removeSharedPreferencesByKey(context, SP, "USER_NAME");

        assertEquals("", SPUtils.getValueFromSP(context, SP, "USER_LOGIN_ID", ""));
        assertEquals("", SPUtils.getValueFromSP(context, SP, "USER_PASSWORD", ""));
        assertEquals("", SPUtils.getValueFromSP(context, SP, "USER_NAME", ""));
        assertEquals(Boolean.TRUE, SPUtils.getValueFromSP(context, SP, "IS_NODE", false));
    }
}
