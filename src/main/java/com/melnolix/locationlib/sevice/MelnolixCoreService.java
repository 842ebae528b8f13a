/*
 * Long-running started service that takes its whole configuration from intent extras. It holds
 * Wi-Fi and partial wake locks and shows an ongoing foreground notification. For the three
 * supported lbsType values it passes the same extras on to LocationUpService. onStartCommand
 * broadcasts a launch action, copies the extras into fields, acquires the locks, shows the
 * notification, starts LocationUpService, reschedules a one-minute LocationCheckTask timer and
 * registers the logout receiver. onDestroy undoes this: it broadcasts a destroy action, cancels
 * the timer, unregisters the receiver and releases the locks.
 */
package com.melnolix.locationlib.sevice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import app.lbs.LocationResIds;

import java.util.Timer;
import java.util.TimerTask;

public class MelnolixCoreService extends Service {
    /**
     * These are public and static, so other classes can read the latest values without holding the
     * service. Each start with an intent overwrites them, and they become null when the extra is
     * missing.
     */
    public static String vehicleNumber = "";
    public static String addresses = "";
    public static String userId = "";

    /**
     * The timer and task are static, so restartTimer and onDestroy cancel the same single timer
     * even if a new service instance replaces an old one.
     */
    private static Timer locationTimer;
    private static TimerTask locationTask;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;

    String lbsAddressUrl = "";
    String lbsAddressDna = "";

    String webAddressUrl = "";
    String webAddressDna = "";

    String webStatueUrl = "";
    String webStatueDna = "";

    String appVersionName = "";
    String lbsUploadTime = "";
    String heartBeatTime = "";
    String lbsLocationTime = "";
    String lbsType = "";
    String bizType = "";
    String lbsOrgId = "";
    String lbsAuthKey = "";

    private String mainActivityName = "";
    String logoutAction = "";

    /**
     * These defaults hold only until the first onStartCommand with an intent, which replaces them
     * with the extras (null if absent).
     */
    private String notifyTitle = "后台持续定位中";
    private String notifyTips = "删除该通知将会导致定位服务失败";

    //程序注销的广播监听器
    private final BroadcastReceiver logoutReceiver = new AppLogoutReceiver(this);
    /**
     * Guards unregisterReceiver in onDestroy, which throws IllegalArgumentException for a receiver
     * that was never registered, for example when the service is destroyed before any start with
     * an intent.
     */
    private boolean logoutReceiverRegistered;

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    /**
     * Cancels any running timer and task before scheduling a new one, so repeated starts never
     * leave two timers firing. A cancelled TimerTask cannot be scheduled again, so a fresh
     * LocationCheckTask is built each time. Its first run is after 1 s, then every 60 s.
     */
    private void restartTimer() {
        if (locationTimer != null) {
            locationTimer.cancel();
            locationTimer = null;
        }
        if (locationTask != null) {
            locationTask.cancel();
            locationTask = null;
        }
        locationTask = new LocationCheckTask(this);
        locationTimer = new Timer();
        locationTimer.schedule(locationTask, 1000, 60000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes when the system restarts the service after it was killed. In that
        // case no configuration is read, nothing new is started, and the fields and the static
        // timer keep their current state.
        if (intent == null) {
            return super.onStartCommand(intent, Service.START_STICKY, startId);
        }

        Log.i("MelnolixCoreService", "onStartCommand().");

        //发出独立服务启动的广播
        Intent intents = new Intent("com.melnolix.locationlib.sevice.CORE_LANUCH_BROADCAST");
        this.sendBroadcast(intents);
        Log.e("TrackLog", "MelnolixCoreService send LocationBroadcastConstant.CORE_LANUCH_BROADCAST");

        // lbsType is dereferenced by equals further down, so the starting intent must carry this
        // extra.
        lbsType = intent.getStringExtra("lbsType");
        userId = intent.getStringExtra("USER_ID_KEY");
        addresses = intent.getStringExtra("ADDRESSES_KEY");
        vehicleNumber = intent.getStringExtra("VEHICLENUMBER_KEY");

        lbsAddressUrl = intent.getStringExtra("USER_LBS_ADDRESSS_URL");
        lbsAddressDna = intent.getStringExtra("USER_LBS_ADDRESSS_DNA");
        bizType = intent.getStringExtra("bizType");
        lbsOrgId = intent.getStringExtra("lbs_org_id");
        lbsAuthKey = intent.getStringExtra("lbs_auth_key");

        webAddressUrl = intent.getStringExtra("USER_WEB_ADDRESSS_URL");
        webAddressDna = intent.getStringExtra("USER_WEB_ADDRESSS_DNA");

        webStatueUrl = intent.getStringExtra("USER_WEB_STATUE_URL");
        webStatueDna = intent.getStringExtra("USER_WEB_STATUE_DNA");
        heartBeatTime = intent.getStringExtra("wl_heart_beat_time");

        appVersionName = intent.getStringExtra("USER_APP_VERSION_NAME");
        lbsUploadTime = intent.getStringExtra("lbs_upload_time");
        lbsLocationTime = intent.getStringExtra("lbs_loction_time");
        mainActivityName = intent.getStringExtra("MAIN_ACTIVITY_NAME");
        logoutAction = intent.getStringExtra("APP_LOGOUT_BROADCAST_KEY");

        // If these extras are absent, the notification gets a null title and text instead of the
        // defaults above.
        notifyTitle = intent.getStringExtra("NOTIFY_BACKRUN_KEY");
        notifyTips = intent.getStringExtra("NOTIFY_TIPS_KEY");


        // acquireLocks creates and acquires each lock only while its field is null, so repeated
        // starts hold one acquisition per lock until onDestroy.
        acquireLocks();
        showNotification();

        //[s]定位服务启动
        if (lbsType.equals("WL_LBS") || lbsType.equals("MT_LBS") || lbsType.equals("FOTILE_LBS")) {
            Intent startServiceIntent = new Intent(MelnolixCoreService.this, LocationUpService.class);
            startServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Every extra read above is passed on under the same key except
            // APP_LOGOUT_BROADCAST_KEY, which stays here for registerLogoutReceiver.
            startServiceIntent.putExtra("NOTIFY_BACKRUN_KEY", notifyTitle);
            startServiceIntent.putExtra("NOTIFY_TIPS_KEY", notifyTips);
            startServiceIntent.putExtra("MAIN_ACTIVITY_NAME", mainActivityName);
            startServiceIntent.putExtra("USER_ID_KEY", userId);
            startServiceIntent.putExtra("ADDRESSES_KEY", addresses);
            startServiceIntent.putExtra("VEHICLENUMBER_KEY", vehicleNumber);
            startServiceIntent.putExtra("USER_LBS_ADDRESSS_URL", lbsAddressUrl);
            startServiceIntent.putExtra("USER_LBS_ADDRESSS_DNA", lbsAddressDna);
            startServiceIntent.putExtra("USER_WEB_ADDRESSS_URL", webAddressUrl);
            startServiceIntent.putExtra("USER_WEB_ADDRESSS_DNA", webAddressDna);
            startServiceIntent.putExtra("USER_APP_VERSION_NAME", appVersionName);
            startServiceIntent.putExtra("lbs_upload_time", lbsUploadTime);
            startServiceIntent.putExtra("lbs_loction_time", lbsLocationTime);
            startServiceIntent.putExtra("lbsType", lbsType);
            startServiceIntent.putExtra("bizType", bizType);
            startServiceIntent.putExtra("lbs_org_id", lbsOrgId);
            startServiceIntent.putExtra("lbs_auth_key", lbsAuthKey);
            startServiceIntent.putExtra("USER_WEB_STATUE_URL", webStatueUrl);
            startServiceIntent.putExtra("USER_WEB_STATUE_DNA", webStatueDna);
            startServiceIntent.putExtra("wl_heart_beat_time", heartBeatTime);
            startService(startServiceIntent);
        }
        //[e]定位服务启动

        //开启定位监听TASK
        restartTimer();

        //注册程序注销的监听广播
        registerLogoutReceiver();

        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * Does nothing when userId is empty, so the service stays in the background without a
     * notification. mainActivityName is used as an intent action, and both branches attach the
     * resulting content intent.
     */
    final void showNotification() {

        if (!TextUtils.isEmpty(userId)) {

            Log.i("MelnolixCoreService", "Show Notify Background()");

            // 获得系统通知管理器
            NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // 构建点击通知后打开的Activity
                Intent notificationIntent = new Intent(mainActivityName);
                // 根据我们的意图，去构建启动他的PendingIntent。
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                Notification notification;

                String NOTIFICATION_CHANNEL_ID = "my_channel_01";
                String channelName = "我是渠道名字";

                // From Android 8 (API 26) a notification must name a channel. Creating the same
                // channel id again on a later start is allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // IMPORTANCE_LOW keeps the ongoing notice silent on newer platforms. The older
                    // branch below asks for DEFAULT_ALL sound, vibration and lights instead.
                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                    notifyMgr.createNotificationChannel(mChannel);
                    notification = new Notification.Builder(this)
                            .setChannelId(NOTIFICATION_CHANNEL_ID)
                            .setAutoCancel(false)
                            .setOngoing(true)
                            .setContentTitle(notifyTitle)
                            .setContentText(notifyTips)
                            .setContentIntent(contentIntent)
                            .setSmallIcon(LocationResIds.melnolix_notify_location)
                            .build();
                } else {
                    Notification.Builder builder1 = new Notification.Builder(this);
                    builder1.setWhen(System.currentTimeMillis());
                    builder1.setTicker("显示第二个通知");
                    builder1.setContentTitle(notifyTitle);
                    builder1.setContentText(notifyTips);
                    builder1.setWhen(System.currentTimeMillis());//通知产生时间
                    builder1.setDefaults(Notification.DEFAULT_ALL);//添加声音 需要VIBRATE权限

                    builder1.setAutoCancel(false);
                    builder1.setOngoing(true);

                    builder1.setContentIntent(contentIntent);
                    builder1.setSmallIcon(LocationResIds.melnolix_notify_location);

                    notification = builder1.build();
                }

            // startForeground promotes the service using id 999. The notify call with the same id
            // updates that same entry rather than adding a second one.
            startForeground(999, notification);
            notifyMgr.notify(999, notification);
        }
    }

    /**
     * Each lock is acquired once and kept until releaseLocks nulls its field. After that, a later
     * start can acquire it again.
     */
    private void acquireLocks() {
        if (wifiLock == null) {
            wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
            if (null != wifiLock) {
                wifiLock.acquire();
            }
        }
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "melnolix_lbs_jar:WakeLocks");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Releases only locks this instance holds, then clears the fields so a second call does
     * nothing.
     */
    private void releaseLocks() {
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onDestroy() {
        Log.i("MelnolixCoreService", "onDestroy.");

        //发出独立服务销毁的广播
        Intent intents = new Intent("com.melnolix.locationlib.sevice.CORE_DESTORY_BROADCAST");
        this.sendBroadcast(intents);
        Log.e("TrackLog", "MelnolixCoreService send LocationBroadcastConstant.CORE_DESTORY_BROADCAST");

        // Same teardown as restartTimer but without rescheduling, so no LocationCheckTask runs
        // after the service is destroyed.
        if (locationTimer != null) {
            locationTimer.cancel();
            locationTimer = null;
        }
        if (locationTask != null) {
            locationTask.cancel();
            locationTask = null;
        }

        if (logoutReceiverRegistered) {
            unregisterReceiver(logoutReceiver);
        }

        releaseLocks();
        super.onDestroy();
    }

    /**
     * The filter matches only the logoutAction taken from the start intent. On API 33 and later
     * the receiver is registered as not exported, so only broadcasts sent from this app reach it.
     */
    private void registerLogoutReceiver() {
        IntentFilter logout_filter = new IntentFilter();
        logout_filter.addAction(logoutAction);
        if (Build.VERSION.SDK_INT >= 33) {
            MelnolixCoreService.this.registerReceiver(logoutReceiver, logout_filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            MelnolixCoreService.this.registerReceiver(logoutReceiver, logout_filter);
        }
        logoutReceiverRegistered = true;
    }
}
