package com.melnolix.wllinked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.await;
import static testsupport.AppDriver.click;
import static testsupport.AppDriver.home;
import static testsupport.AppDriver.next;
import static testsupport.AppDriver.stateOf;
import static testsupport.AppDriver.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;

import app.message.MessageSessionDao;
import app.session.MessageSessionManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StandInServer;
import testsupport.AppDriver;

/** The jobs the push channel and the app's own broadcasts drive, from the start. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    @Before
    public void freshProcess() throws Exception {
        MessageJobsTest.freshAppState();
    }

    /** The push channel hands a message to the app, as the push service does. */
    static void push(String action, String extraMap) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("title", "通知")
                .putExtra("extraMap", extraMap));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean dotOn(Activity home) {
        return shadowOf(view(home, "mainlinked_message_img").getBackground()).getCreatedFromResId() == R.mipmap.message_icon;
    }

    static long served(String path, String method) {
        synchronized (stateOf().served) {
            return stateOf().served.stream().filter(c -> c.path.endsWith(path)
                    && (method == null || method.equals(c.get("method")))).count();
        }
    }

    @Test
    public void theSessionCacheIsWarmedAtTheNextStartAndDrivesTheDot() throws Exception {
        Activity home = home("zhangsan", "123456");
        assertFalse(dotOn(home));
        click(home, "actionMessage");
        MessageCenterListActivity centre = (MessageCenterListActivity) next(home);
        assertTrue(await(6000, () -> dotOn(home)));

        // everything read
        centre.actionRightLabel(null);
        centre.actionAllSelected(null);
        click(centre, "actionReadedMessage");
        assertTrue(await(6000, () -> MessageSessionManager.getInstance().countUnfinished() == 0));

        // a new start of the app (the driver stays logged in) loads the stored sessions
        MessageJobsTest.freshAppState();
        Activity again = next(AppDriver.start());
        assertTrue(again instanceof MainLinkedActivity);
        assertTrue(await(6000, () -> MessageSessionManager.getInstance().getSessions().size() == 10));
        assertEquals(0, MessageSessionManager.getInstance().countUnfinished());
        long pulls = served("pullSessionList.56linked", null);
        click(again, "actionMessage");
        MessageCenterListActivity shown = (MessageCenterListActivity) next(again);
        assertEquals(10, MessageJobsTest.rows(shown).size());
        assertEquals(pulls, served("pullSessionList.56linked", null));
    }

    @Test
    public void aNoticePushTurnsTheDotOnAndTheNextCentreOpenPullsIt() {
        Activity home = home("zhangsan", "123456");
        assertFalse(dotOn(home));
        // the platform files a new message for the driver and pushes a notice
        Map<String, Object> session = new HashMap<String, Object>();
        session.put("sessionId", 113L);
        session.put("userId", "zhangsan");
        session.put("title", "新任务");
        session.put("imageName", "notice");
        session.put("updateTime", System.currentTimeMillis());
        stateOf().state.rows("messageSessions").add(session);
        push(MessageReceiver.ACTION_RECEIVE, "{\"type\":\"notice\",\"sessionId\":\"113\"}");
        assertTrue(dotOn(home));
        click(home, "actionMessage");
        Intent open = AppDriver.started(home);
        assertTrue(open.getBooleanExtra("IS_NEW_MESSAGE", false));
        MessageCenterListActivity centre = (MessageCenterListActivity) AppDriver.open(open);
        assertTrue(await(6000, () -> MessageJobsTest.rows(centre).size() == 10));
        assertEquals(Long.valueOf(113), MessageJobsTest.rows(centre).get(0).getSessionId());

        // a notice that carries its session is kept on the device at once
        push(MessageReceiver.ACTION_RECEIVE, "{\"type\":\"notice\",\"session\":\"{\\\"sessionId\\\":114,\\\"imageName\\\":\\\"notice\\\"}\"}");
        assertTrue(MessageSessionManager.getInstance().findSession(114L) != null);
        assertTrue(MessageSessionDao.getInstance(home).existsSession(114L));
    }

    @Test
    public void tappingAPushNotificationLandsOnItsList() {
        Activity home = home("zhangsan", "123456");
        push(MessageReceiver.ACTION_OPENED, "{\"type\":\"notice\"}");
        Intent centre = AppDriver.started(home);
        assertEquals(MessageCenterListActivity.class.getName(), centre.getComponent().getClassName());
        assertTrue(centre.getBooleanExtra("IS_NEW_MESSAGE", false));
    }

    @Test
    public void theServerRemovesOneSessionOrAllByPush() {
        Activity home = home("zhangsan", "123456");
        click(home, "actionMessage");
        MessageCenterListActivity centre = (MessageCenterListActivity) next(home);
        assertTrue(await(6000, () -> MessageJobsTest.rows(centre).size() == 10));

        push(MessageReceiver.ACTION_RECEIVE, "{\"type\":\"delete\",\"sessionId\":\"112\"}");
        assertNull(MessageSessionManager.getInstance().findSession(112L));
        assertFalse(MessageSessionDao.getInstance(home).existsSession(112L));
        assertEquals(9, MessageSessionManager.getInstance().getSessions().size());

        push(MessageReceiver.ACTION_RECEIVE, "{\"type\":\"delete\"}");
        assertEquals(0, MessageSessionManager.getInstance().getSessions().size());
        // the stale row still opens: its messages come from the device
        centre.onItemClick(null, null, 1, 1);
        MessageDetailListActivity detail = (MessageDetailListActivity) next(centre);
        assertEquals(1, MessageJobsTest.detailList(detail).getAdapter().getCount());
    }

    @Test
    public void aLogoutPushSignsTheDriverOutAndLeadsToLogin() {
        Activity home = home("zhangsan", "123456");
        push(MessageReceiver.ACTION_RECEIVE, "{\"type\":\"loginOut\"}");
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(home.getString(R.string.app_offline_tips)));
        assertEquals("", SPUtils.getValueFromSP(home, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm_dialog_confirm_btn).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.started(home).getComponent().getClassName());
    }

    @Test
    public void orderAndTenderPushesReloadTheHomeScreen() {
        Activity home = home("zhangsan", "123456");
        AppDriver.idle(1000);
        long orders = served("queryReceiptOrders.56linked", null);
        long counts = served("driverCountInfo.56linked", null);
        push(MessageReceiver.ACTION_RECEIVE, "{\"type\":\"addUpdateOrder\"}");
        assertTrue(await(6000, () -> served("queryReceiptOrders.56linked", null) > orders));
        push(MessageReceiver.ACTION_RECEIVE, "{\"type\":\"driverTender\"}");
        assertTrue(await(6000, () -> served("driverCountInfo.56linked", null) > counts));
    }

    @Test
    public void theDevicesPushIdIsReportedAtLogin() {
        Activity home = home("zhangsan", "123456");
        String pushId = (String) SPUtils.getValueFromSP(home, "melnoLix_Driver_Client_SP", "pushDeviceId", "");
        assertFalse(pushId.isEmpty());
        StandInServer.Call login;
        synchronized (stateOf().served) {
            login = stateOf().served.stream().filter(c -> c.path.endsWith("login.56linked")).findFirst().get();
        }
        assertEquals(pushId, login.get("serialNo"));
    }
}
