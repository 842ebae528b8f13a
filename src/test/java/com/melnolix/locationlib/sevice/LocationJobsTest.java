package com.melnolix.locationlib.sevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.gpsFix;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import app.lbs.location.LocationInfoLogic;

import com.melnolix.locationlib.gps.BaiduGpsLocation;
import com.melnolix.locationlib.gps.DriverPosition;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.LoginActivity;
import com.melnolix.wllinked.applogs.AppTrackLog;
import com.melnolix.wllinked.applogs.AppTrackLogDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import testsupport.AppDriver;

/**
 * The location jobs as they run after login: the core service and the location service started by
 * the home screen, positions from the device's LocationManager through the Baidu location stand-in,
 * stored by the LBS provider, uploaded to the location hub, the heartbeat, the repair upload, the
 * track logs and the stop on logout.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    private final ServiceHost host = new ServiceHost();
    private Application app;

    @Before
    public void freshProcess() throws Exception {
        // Singletons of the app live as long as its process; each test is a new process.
        for (Class<?> c : new Class<?>[] {BaiduGpsLocation.class, LocationInfoLogic.class, AppTrackLogDao.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        LocationUpService.lastLocationTime = 0;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void endServices() {
        host.stopAll();
    }

    /** Logs in from the start; the home screen starts the services, which then run. */
    private Activity homeWithServices() {
        Activity home = AppDriver.home("zhangsan", "123456");
        host.run();
        return home;
    }

    private List<DriverPosition> stored() {
        return LocationInfoLogic.getInstance(app).getPositionsBelowUploadLimit("zhangsan");
    }

    private List<String> trackLogTypes() {
        return AppTrackLogDao.getInstance(app).queryOpenLogs("zhangsan").stream()
                .map(AppTrackLog::getType).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> serverRows(String table) {
        synchronized (AppDriver.stateOf().state) {
            return new ArrayList<>(AppDriver.stateOf().state.rows(table));
        }
    }

    private static Map<String, Object> serverRow(String table, String field, String value) {
        synchronized (AppDriver.stateOf().state) {
            return AppDriver.stateOf().state.find(table, field, value);
        }
    }

    @Test
    public void afterLoginTheCoreServiceRunsInTheForegroundAndKeepsTheLocationServiceRunning() {
        homeWithServices();
        MelnolixCoreService core = host.get(MelnolixCoreService.class);
        assertNotNull(core);
        assertEquals(999, shadowOf(core).getLastForegroundNotificationId());
        Notification n = shadowOf(core).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notify_name_backrun), n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNotNull(host.get(LocationUpService.class));
        assertTrue(host.await(2000, () -> trackLogTypes().containsAll(java.util.Arrays.asList("CORE_SERVICE_LANUCH", "LOCATION_LANUCH", "LOCATION_STRAT"))));
        // The system ends the location service; the core service's check starts it again.
        host.kill(LocationUpService.class);
        assertTrue(host.await(5000, () -> host.get(LocationUpService.class) != null));
        assertEquals("zhangsan", host.get(LocationUpService.class).userId);
        // A sticky restart by the system brings no intent: with no login to run for, the service stops itself
        // (the core service's next check starts it again) instead of crashing.
        host.get(LocationUpService.class).onStartCommand(null, 0, 99);
        host.run();
        assertNull(host.get(LocationUpService.class));
        assertNotNull(host.get(MelnolixCoreService.class));
    }

    @Test
    public void aFixFromTheDeviceIsStoredLocallyForTheDriver() {
        gpsFix(31.2304, 121.4737);
        homeWithServices();
        assertTrue(host.await(2500, () -> !stored().isEmpty()));
        DriverPosition p = stored().get(0);
        assertEquals("zhangsan", p.getDeviceId());
        assertEquals(31.2304, p.getLatitude(), 1e-9);
        assertEquals(121.4737, p.getLongitude(), 1e-9);
        assertEquals("GPS", p.getType());
        assertEquals("1", p.getUpCount());
    }

    @Test
    public void withLocationSwitchedOffNothingIsStoredAndTheCauseIsLogged() {
        AppDriver.gpsOff();
        homeWithServices();
        assertTrue(host.await(4000, () -> trackLogTypes().contains("GPS_LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH")));
        assertTrue(trackLogTypes().contains("GPS_CRITERIA_EXCEPTION"));
        assertTrue(stored().isEmpty());
    }

    @Test
    public void storedPositionsReachTheLocationHubAndLeaveTheDevice() {
        gpsFix(31.2304, 121.4737);
        homeWithServices();
        assertTrue(host.await(10000, () -> !serverRows("positions").isEmpty()));
        Map<String, Object> p = serverRows("positions").get(0);
        assertEquals("zhangsan", p.get("deviceId"));
        assertEquals(31.2304, ((Number) p.get("latitude")).doubleValue(), 1e-9);
        assertTrue(host.await(3000, () -> stored().isEmpty()));
    }

    @Test
    public void theHeartbeatReportsTheGpsSwitchWhileTheDriverIsLoggedIn() {
        gpsFix(31.2304, 121.4737);
        Activity home = homeWithServices();
        assertTrue(host.await(10000, () -> serverRow("drivers", "userId", "zhangsan").get("heartbeats") != null));
        assertEquals("1", serverRow("drivers", "userId", "zhangsan").get("isGPS"));
        assertFalse(home.isFinishing());
        assertNotNull(host.get(LocationUpService.class));
    }

    @Test
    public void aHeartbeatRefusedAfterTheDriverWasLoggedOutOnThePlatformLogsTheAppOut() throws Exception {
        Activity home = AppDriver.home("zhangsan", "123456");
        new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + AppDriver.stateOf().port() + "/pages/WlUserSecurityV2/loginOut.56linked")
                .post(new FormBody.Builder().add("userId", "zhangsan").build()).build()).execute().close();
        host.run();
        String offline = app.getString(R.string.location_offline_tips);
        assertTrue(host.await(10000, () -> AppDriver.dialogTexts().contains(offline)));
        assertTrue(host.await(2000, () -> host.get(LocationUpService.class) == null && host.get(MelnolixCoreService.class) == null));
        assertEquals("", com.melnolix.android.common.utils.SPUtils.getValueFromSP(app, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", ""));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(
                app.getResources().getIdentifier("alert_confirm_dialog_confirm_btn", "id", app.getPackageName())).performClick();
        Intent next = AppDriver.started(home);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void positionsTheHubKeepsRefusingAreSentAgainAsOneRepairTrackLog() {
        synchronized (AppDriver.stateOf().state) {
            Map<String, Object> org = AppDriver.stateOf().state.find("lbsOrgs", "orgId", "wllinked");
            org.put("authKey", "revoked");
            org.put("locationInterval", 2);
        }
        gpsFix(31.2304, 121.4737);
        homeWithServices();
        // Each refused upload raises the count; the hub's 2 s interval makes them come quickly.
        assertTrue(host.await(30000, () -> !LocationInfoLogic.getInstance(app).getPositionsOverUploadLimit("zhangsan").isEmpty()));
        assertTrue(trackLogTypes().contains("LOCATION_REQUEST_FAIL"));
        assertTrue(serverRows("positions").isEmpty());
        // Sent by the order screens after a step was submitted.
        app.sendBroadcast(new Intent("com.melnolix.locationlib.sevice.REPAIR_UP_LOCATION_BROADCAST"));
        assertTrue(host.await(15000, () -> serverRows("trackLogs").stream()
                .anyMatch(r -> String.valueOf(r.get("content")).contains("REPAIR_LOCATION"))));
        Map<String, Object> repair = serverRows("trackLogs").stream()
                .filter(r -> String.valueOf(r.get("content")).contains("REPAIR_LOCATION")).findFirst().get();
        assertEquals("zhangsan", repair.get("userId"));
        assertTrue(String.valueOf(repair.get("content")).contains("31.2304"));
        assertTrue(host.await(3000, () -> LocationInfoLogic.getInstance(app).getPositionsOverUploadLimit("zhangsan").isEmpty()));
    }

    @Test
    public void theAccountPageShowsTheDriverAndLoggingOutLeadsToLoginAndStopsLocation() {
        gpsFix(31.2304, 121.4737);
        Activity home = homeWithServices();
        AppDriver.click(home, "actionSetting");
        Activity setting = AppDriver.next(home);
        assertTrue(AppDriver.texts(setting).contains("zhangsan/张三"));
        AppDriver.click(setting, "accountManage");
        Activity account = AppDriver.next(setting);
        assertTrue(AppDriver.texts(account).contains("13800000001") && AppDriver.texts(account).contains("沪A12345"));
        AppDriver.click(account, "accountSwitch");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(
                app.getResources().getIdentifier("alert_confirm_dialog_confirm_btn", "id", app.getPackageName())).performClick();
        assertTrue(host.await(6000, () -> host.get(LocationUpService.class) == null && host.get(MelnolixCoreService.class) == null));
        assertTrue(shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        // a heartbeat whose ping (three probes) began before the logout may still arrive
        AppDriver.idle(3000);
        Object beats = serverRow("drivers", "userId", "zhangsan").get("heartbeats");
        AppDriver.idle(4000);
        assertEquals(beats, serverRow("drivers", "userId", "zhangsan").get("heartbeats"));
        assertTrue(AppDriver.next(account) instanceof LoginActivity);
        assertTrue(AppDriver.stateOf().calls.contains("pages/WlUserSecurityV2/loginOut.56linked"));
        assertTrue(serverRows("trackLogs").stream()
                .anyMatch(r -> "zhangsan".equals(r.get("userId")) && String.valueOf(r.get("content")).contains("LOGOUT_TIME")));
        assertEquals("", app.getSharedPreferences("melnoLix_Driver_Client_SP", 0).getString("USER_LOGIN_ID", ""));
    }

    private int actioningLogs() {
        try (android.database.Cursor c = app.getContentResolver().query(
                com.melnolix.android.common.component.database.mapping.URIField.QUERY_SQL_URI, null,
                "select * from app_track_log where userId=? and status=?", new String[] {"zhangsan", "ACTIONING"}, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    @Test
    public void pendingTrackLogsGoUpWithTheNextRequestAndAreThenDropped() {
        gpsFix(31.2304, 121.4737);
        Activity home = homeWithServices();
        assertTrue(host.await(3000, () -> trackLogTypes().contains("LOCATION_LANUCH")));
        AppDriver.click(home, "actionMessage");
        AppDriver.next(home);
        assertTrue(host.await(6000, () -> serverRows("trackLogs").stream()
                .anyMatch(r -> String.valueOf(r.get("content")).contains("LOCATION_LANUCH"))));
        assertTrue(host.await(3000, () -> !trackLogTypes().contains("LOCATION_LANUCH") && actioningLogs() == 0));
    }

    @Test
    public void networkChangesAreLoggedByKindAndALostNetworkShowsOnHome() {
        Activity home = AppDriver.home("zhangsan", "123456");
        com.melnolix.wllinked.application.MelnolixWLDriverApplication.cacheState = null;
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo lteUp = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, android.net.NetworkInfo.State.CONNECTED);
        android.net.NetworkInfo wifiLost = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(lteUp);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, lteUp));
        assertTrue(AppDriver.await(1000, () -> trackLogTypes().contains("NETWORK_LTE_OPEN_TIME")));
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, wifiLost));
        assertTrue(AppDriver.await(1000, () -> trackLogTypes().contains("NETWORK_WIFI_CLOSE_TIME")));
        assertTrue(AppDriver.texts(home).contains("服务器或网络异常"));
    }

    @Test
    public void theWatchdogRestartsTheCoreServiceWithTheStoredLogin() throws Exception {
        homeWithServices();
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
                (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        // The system ends both services; the alarm's check starts them again.
        host.kill(MelnolixCoreService.class);
        host.kill(LocationUpService.class);
        assertEquals(60000, alarm.getIntervalMs());
        alarm.operation.send();
        assertTrue(host.await(3000, () -> host.get(MelnolixCoreService.class) != null && host.get(LocationUpService.class) != null));
        assertEquals("zhangsan", host.get(LocationUpService.class).userId);
        assertEquals(999, shadowOf(host.get(MelnolixCoreService.class)).getLastForegroundNotificationId());
        // So does the system's minute tick, through the receiver the home screen registered.
        host.kill(MelnolixCoreService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(host.await(3000, () -> host.get(MelnolixCoreService.class) != null));
    }

    @Test
    public void aScreenAsksForOnePositionAndCentresOnIt() {
        gpsFix(31.2304, 121.4737);
        Activity home = AppDriver.home("zhangsan", "123456");
        AppDriver.click(home, "actionSetting");
        Activity setting = AppDriver.next(home);
        AppDriver.click(setting, "driverPointLocation");
        Activity map = AppDriver.next(setting);
        Object baiduMap = org.robolectric.util.ReflectionHelpers.getField(map, "baiduMap");
        assertTrue(AppDriver.await(3000, () -> ((com.baidu.mapapi.model.LatLng) org.robolectric.util.ReflectionHelpers
                .getField(baiduMap, "center")).latitude == 31.2304));
        assertFalse(AppDriver.dialogTexts().contains(app.getString(R.string.gps_alert_tips)));
    }

    @Test
    public void withoutAFixTheScreenAsksToSwitchGpsOn() {
        AppDriver.gpsOff();
        Activity home = AppDriver.home("zhangsan", "123456");
        AppDriver.click(home, "actionSetting");
        Activity setting = AppDriver.next(home);
        AppDriver.click(setting, "driverPointLocation");
        AppDriver.next(setting);
        assertTrue(AppDriver.await(3000, () -> AppDriver.dialogTexts().contains(app.getString(R.string.gps_alert_tips))));
    }
}
