/*
 * Runs a foreground service that, once started with a user ID and configuration extras, schedules
 * timers that collect locations and upload them, plus a heartbeat for one tracking type.
 * onStartCommand reads every setting from the start intent, turns the interval strings (seconds)
 * into milliseconds, then picks which timers to start from lbsType. It then broadcasts a launch
 * event, registers a receiver that can start a repair-upload timer, and posts the ongoing
 * notification. Timers and tasks sit in static fields, so each start method cancels the previous
 * pair before scheduling a new one, and onDestroy cancels them by the same lbsType branches. Wi-Fi
 * and CPU locks are held from the first start until destruction.
 */
package com.melnolix.locationlib.sevice;

import android.annotation.SuppressLint;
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
import app.lbs.location.LocationInfoLogic;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.melnolix.locationlib.gps.BaiduGpsLocation;
import com.melnolix.locationlib.gps.DriverPosition;
import com.melnolix.locationlib.gps.UpLoadPosition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationUpService extends Service {

    //gps 采集间隔 2分钟
    int locationInterval = 2 * 60 * 1000;
    //gps 上传间隔 1分钟
    int upLoadIntervalMs = 1 * 60 * 1000;
    //心跳上传间隔 2分钟
    private int heartBeatIntervalMs = 2 * 60 * 1000;

    //gps采集定时器
    private static Timer locationTimer;
    /**
     * Timer and task fields are static, so they are shared by every instance of the service; a
     * null field means nothing of that kind is scheduled.
     */
    private static TimerTask locationTask;

    //上传位置定时器
    private static Timer upLoadTimer;
    private static TimerTask upLoadTask;

    //心跳定时器
    private static Timer heartBeatTimer;
    private static TimerTask heartBeatTask;

    //补传定时器
    private static Timer repairTimer;
    private static TimerTask repairTask;


    //用户ID
    String userId = "";


    //Lbs 地址
    private String lbsAddressUrl = "";
    String lbsAddressDna = "";

    //Web 地址
    private String webAddressUrl = "";
    /**
     * webAddressDna is the host that uploadRepairLocations pings before sending a repair upload.
     */
    String webAddressDna = "";

    //Web 状态地址
    private String webStatueUrl = "";
    private String webStatueDna = "";

    //App 版本名
    String appVersionName = "";

    //上传间隔（秒）
    private String upLoadTime = "";
    //采集间隔（秒）
    String locationTime = "";

    //心跳间隔（秒）
    private String heartBeatTime = "";


    // 定位类型
    String lbsType = "";
    // 业务类型
    String bizType = "";
    // 租户
    String orgId = "";
    /**
     * Each of these is overwritten from the extras 'bizType', 'lbs_org_id' and 'lbs_auth_key' on
     * every start, and is null when that extra is absent.
     */
    String authKey = "";

    //点击通知时打开的Activity
    private String mainActivityName = "";
    /**
     * These defaults last only until the first onStartCommand, which replaces them with the intent
     * extras, or with null when those are missing.
     */
    private String notifyBackRunTitle = "后台持续定位中";
    private String notifyTips = "删除该通知将会导致定位服务失败";

    /**
     * A null lock means it is not held, which lets acquireLocks create and acquire each lock only
     * once per instance.
     */
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;

    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //车辆车牌号和自定义参数
    public static String vehicleNumber = "";
    /**
     * Static and overwritten on every start from ADDRESSES_KEY and VEHICLENUMBER_KEY.
     */
    public static String addresses = "";
    static long lastLocationTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The locks are taken before anything else, and the null checks inside stop repeated
        // starts from acquiring them twice.
        acquireLocks();

        // A sticky restart can deliver a null intent. With an empty intent every extra reads as
        // null, lbsType falls back to WL_LBS, and the empty userId sends that branch to stopSelf.
        if (intent == null) {
            intent = new Intent();
        }

        mainActivityName = intent.getStringExtra("MAIN_ACTIVITY_NAME");
        notifyBackRunTitle = intent.getStringExtra("NOTIFY_BACKRUN_KEY");
        notifyTips = intent.getStringExtra("NOTIFY_TIPS_KEY");


        bizType = intent.getStringExtra("bizType");//业务类型
        orgId = intent.getStringExtra("lbs_org_id");
        authKey = intent.getStringExtra("lbs_auth_key");

        lbsAddressUrl = intent.getStringExtra("USER_LBS_ADDRESSS_URL");
        lbsAddressDna = intent.getStringExtra("USER_LBS_ADDRESSS_DNA");

        webAddressUrl = intent.getStringExtra("USER_WEB_ADDRESSS_URL");
        webAddressDna = intent.getStringExtra("USER_WEB_ADDRESSS_DNA");

        webStatueUrl = intent.getStringExtra("USER_WEB_STATUE_URL");
        webStatueDna = intent.getStringExtra("USER_WEB_STATUE_DNA");


        heartBeatTime = intent.getStringExtra("wl_heart_beat_time");
        lbsType = intent.getStringExtra("lbsType");
        userId = intent.getStringExtra("USER_ID_KEY");
        appVersionName = intent.getStringExtra("USER_APP_VERSION_NAME");

        upLoadTime = intent.getStringExtra("lbs_upload_time");
        locationTime = intent.getStringExtra("lbs_loction_time");

        addresses = intent.getStringExtra("ADDRESSES_KEY");
        vehicleNumber = intent.getStringExtra("VEHICLENUMBER_KEY");

        Log.e("LocationUpService", "LocationUpService onStartCommand.   UserId=[" + userId + "]");

        // Any lbsType other than the three handled below starts no timers, but still broadcasts,
        // registers the receiver and shows the notification.
        if (TextUtils.isEmpty(lbsType)) {
            lbsType = "WL_LBS";
        }

        // Extras are seconds, so "30" becomes 30000 ms. A non-numeric string makes
        // Integer.parseInt throw out of onStartCommand.
        if (!TextUtils.isEmpty(upLoadTime)) {
            upLoadIntervalMs = Integer.parseInt(upLoadTime) * 1000;
        }

        if (!TextUtils.isEmpty(locationTime)) {
            locationInterval = Integer.parseInt(locationTime) * 1000;
        }

        if (!TextUtils.isEmpty(heartBeatTime)) {
            heartBeatIntervalMs = Integer.parseInt(heartBeatTime) * 1000;
        }

        // WL_LBS starts collection, location upload and heartbeat. MT_LBS pairs collection with
        // position upload, and FOTILE_LBS pairs it with location upload. Without a user ID, each
        // branch stops and clears the BaiduGpsLocation instance and stops the service. getInstance
        // receives the raw seconds string, not the parsed interval.
        if (lbsType.equals("WL_LBS")) {
            BaiduGpsLocation bdGPSLocatin = BaiduGpsLocation.getInstance(this.getApplicationContext(), userId, locationTime);
            if (!TextUtils.isEmpty(userId)) {
                startLocationTimer();
                startUpLoadLocationTimer();
                startHeartBeatTimer();
            } else {
                bdGPSLocatin.stopLocation();
                bdGPSLocatin.clearInstance();
                LocationUpService.this.stopSelf();
            }
        } else if (lbsType.equals("MT_LBS")) {
            BaiduGpsLocation bdGPSLocatin = BaiduGpsLocation.getInstance(this.getApplicationContext(), userId, locationTime);
            if (!TextUtils.isEmpty(userId)) {
                startLocationTimer();
                startUpLoadPositionTimer();
            } else {
                bdGPSLocatin.stopLocation();
                bdGPSLocatin.clearInstance();
                LocationUpService.this.stopSelf();
            }
        } else if (lbsType.equals("FOTILE_LBS")) {
            BaiduGpsLocation bdGPSLocatin = BaiduGpsLocation.getInstance(this.getApplicationContext(), userId, locationTime);
            if (!TextUtils.isEmpty(userId)) {
                startLocationTimer();
                startUpLoadLocationTimer();
            } else {
                bdGPSLocatin.stopLocation();
                bdGPSLocatin.clearInstance();
                LocationUpService.this.stopSelf();
            }
        }

        // Sent even when stopSelf was just requested.
        Intent startBroadcast = new Intent("com.melnolix.locationlib.sevice.LOCATION_LANUCH_BROADCAST");
        LocationUpService.this.sendBroadcast(startBroadcast);
        // Registration happens on every start command, and onDestroy unregisters the same receiver
        // field.
        registerRepairReceiver();

        // Only posts anything when userId is non-empty.
        showNotification();


        // The base implementation calls onStart, which sends the start broadcast, and returns a
        // sticky mode, which is why a null intent is handled above.
        return super.onStartCommand(intent, 1, startId);
    }


    /**
     * 后台运行通知
     */
    private final void showNotification() {
        // Without a user ID, startForeground is never called and no notification appears.
        if (!TextUtils.isEmpty(userId)) {
            Log.e("LocationUpService", "Show Notify Background()");
            NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // mainActivityName is used as the intent action that the notification tap launches.
            Intent notificationIntent = new Intent(mainActivityName);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            Notification notification;
            // From Android O a notification needs a channel. Creating one again with the same id
            // only updates it, so repeated starts are harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = "my_channel_01";
                String name = "我是渠道名字";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                notifyMgr.createNotificationChannel(mChannel);
                Notification.Builder notificationBuilder = new Notification.Builder(this);
                notification = notificationBuilder.setChannelId(id).setAutoCancel(false).setOngoing(true).
                        setContentTitle(notifyBackRunTitle).
                        setContentText(notifyTips)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(LocationResIds.melnolix_notify_location).build();
            } else {
                Notification.Builder notificationBuilder = new Notification.Builder(this);
                notificationBuilder.setSmallIcon(LocationResIds.melnolix_notify_location);
                notificationBuilder.setWhen(System.currentTimeMillis());
                notificationBuilder.setTicker("显示第二个通知");
                notificationBuilder.setContentTitle(notifyBackRunTitle);
                notificationBuilder.setContentText(notifyTips);
                notificationBuilder.setWhen(System.currentTimeMillis());

                //设置通知的默认参数
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setContentIntent(contentIntent);

                notification = notificationBuilder.build();
            }
            // The same id 999 is used for startForeground and notify, so one notification is
            // posted and later updated in place.
            startForeground(999, notification);
            notifyMgr.notify(999, notification);
        }
    }

    private void registerRepairReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melnolix.locationlib.sevice.REPAIR_UP_LOCATION_BROADCAST");
        // The flag-taking overload exists from API 33. RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out of the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            LocationUpService.this.registerReceiver(repairReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            LocationUpService.this.registerReceiver(repairReceiver, intentFilter);
        }
    }

    /**
     * Created with the instance, so the exact object registered in onStartCommand is the one
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver repairReceiver = new RepairUpLocationReceiver(this);

    //启动补传定时器
    final synchronized void startRepairTimer() {
        if (repairTimer != null) {
            repairTimer.cancel();
            repairTimer = null;
        }

        if (repairTask != null) {
            repairTask.cancel();
            repairTask = null;
        }
        repairTask = new RepairUpLoadTask(this);
        repairTimer = new Timer();
        repairTimer.schedule(repairTask, 1000L, 5000L);
    }

    //gps定时采集时间开启
    final void startLocationTimer() {
        if (locationTimer != null) {
            locationTimer.cancel();
            locationTimer = null;
        }

        if (locationTask != null) {
            locationTask.cancel();
            locationTask = null;
        }
        // Old timer and task are cancelled first because the fields are static; otherwise a second
        // start would leave the earlier Timer thread running, unreachable.
        locationTask = new GetLocationTask(this);
        locationTimer = new Timer();
        // Runs every 5 s whatever locationInterval holds.
        locationTimer.schedule(locationTask, 1000L, 5000L);
    }


    //上传位置信息定时器
    final void startUpLoadLocationTimer() {
        if (upLoadTimer != null) {
            upLoadTimer.cancel();
            upLoadTimer = null;
        }
        if (upLoadTask != null) {
            upLoadTask.cancel();
            upLoadTask = null;
        }
        upLoadTask = new UpLoadLocationTask(this);
        upLoadTimer = new Timer();
        // The period is upLoadIntervalMs, 60000 ms by default. An lbs_upload_time of "0" gives a
        // period of 0, and Timer.schedule throws IllegalArgumentException.
        upLoadTimer.schedule(upLoadTask, 1000L, upLoadIntervalMs);
    }


    //上传位置信息定时器
    private void startUpLoadPositionTimer() {
        if (upLoadTimer != null) {
            upLoadTimer.cancel();
            upLoadTimer = null;
        }
        if (upLoadTask != null) {
            upLoadTask.cancel();
            upLoadTask = null;
        }
        // Shares the upLoadTimer and upLoadTask fields with startUpLoadLocationTimer, so only one
        // of the two upload kinds can be scheduled at a time.
        upLoadTask = new UpLoadPositionTask(this);
        upLoadTimer = new Timer();
        upLoadTimer.schedule(upLoadTask, 1000L, upLoadIntervalMs);
    }


    //心跳定时器
    private void startHeartBeatTimer() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }

        if (heartBeatTask != null) {
            heartBeatTask.cancel();
            heartBeatTask = null;
        }

        heartBeatTask = new HeartBeatTask(this);
        heartBeatTimer = new Timer();
        // With heartbeat "90", the first run is at 1 s, then every 90000 ms.
        heartBeatTimer.schedule(heartBeatTask, 1000L, heartBeatIntervalMs);
    }

    @Override
    public void onDestroy() {
        Log.e("LocationUpService", "LocationUpService onDestroy().");
        Intent stopBroadcast = new Intent("com.melnolix.locationlib.sevice.LOCATION_DESTORY_BROADCAST");
        LocationUpService.this.sendBroadcast(stopBroadcast);
        Log.e("TrackLog", "Send LOCATION_DESTORY_BROADCAST");
        // Unregistered before the timers are cancelled, so no new repair timer can be started
        // during teardown.
        unregisterReceiver(repairReceiver);
        // WL_LBS tears down all four timers, including the repair timer started through the
        // receiver. MT_LBS and FOTILE_LBS only ever start collection and upload.
        if (lbsType.equals("WL_LBS")) {
            if (locationTimer != null) {
                locationTimer.cancel();
                locationTimer = null;
            }
            if (locationTask != null) {
                locationTask.cancel();
                locationTask = null;
            }
            if (upLoadTimer != null) {
                upLoadTimer.cancel();
                upLoadTimer = null;
            }
            if (upLoadTask != null) {
                upLoadTask.cancel();
                upLoadTask = null;
            }

            if (repairTimer != null) {
                repairTimer.cancel();
                repairTimer = null;
            }
            if (repairTask != null) {
                repairTask.cancel();
                repairTask = null;
            }

            if (heartBeatTimer != null) {
                heartBeatTimer.cancel();
                heartBeatTimer = null;
            }
            if (heartBeatTask != null) {
                heartBeatTask.cancel();
                heartBeatTask = null;
            }
        }
        if (lbsType.equals("MT_LBS") || lbsType.equals("FOTILE_LBS")) {
            if (locationTimer != null) {
                locationTimer.cancel();
                locationTimer = null;
            }
            if (locationTask != null) {
                locationTask.cancel();
                locationTask = null;
            }
            if (upLoadTimer != null) {
                upLoadTimer.cancel();
                upLoadTimer = null;
            }
            if (upLoadTask != null) {
                upLoadTask.cancel();
                upLoadTask = null;
            }
        }
        // Locks are released last, after every timer has been cancelled.
        releaseLocks();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Called from the base onStartCommand, so this broadcast goes out on each start command,
        // after the launch broadcast.
        Intent stopBroadcast = new Intent("com.melnolix.locationlib.sevice.LOCATION_STRAT_BROADCAST");
        LocationUpService.this.sendBroadcast(stopBroadcast);
        Log.e("TrackLog", "Send LOCATION_STRAT_BROADCAST");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through startService.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Broadcasts the GPS check event, then posts asynchronously through OkGo. Tagging with the
     * service groups the request under this tag in OkGo. UpLocationCallback receives the list. A
     * missing URL is replaced by a fixed default that stays in the field for later calls.
     */
    public void uploadLocations(final List<DriverPosition> driverPosition, String userId) {
        Intent stopBroadcast = new Intent("com.melnolix.locationlib.sevice.LOCATION_CHECK_GPS_BROADCAST");
        LocationUpService.this.sendBroadcast(stopBroadcast);
        Log.e("TrackLog", "Send LOCATION_CHECK_GPS_BROADCAST");

        if (TextUtils.isEmpty(lbsAddressUrl)) {
            lbsAddressUrl = "http://lbs-hub.example/ss/server";
        }

        try {
            BaseRequest request = OkGo.post(lbsAddressUrl);
            request.tag(this);
            ((PostRequest) request).execute(new UpLocationCallback(this, driverPosition));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    public void uploadUpLoadPositions(final List<UpLoadPosition> driverPosition, String userId) {
        Intent stopBroadcast = new Intent("com.melnolix.locationlib.sevice.LOCATION_CHECK_GPS_BROADCAST");
        LocationUpService.this.sendBroadcast(stopBroadcast);
        Log.e("TrackLog", "Send LOCATION_CHECK_GPS_BROADCAST");
        if (TextUtils.isEmpty(lbsAddressUrl)) {
            lbsAddressUrl = getSharedPreferences("melnoLix_Driver_Client_SP", Context.MODE_PRIVATE).getString("lbsUrl", "") + "tms/locationData.tms";
        }

        try {
            BaseRequest request = OkGo.post(lbsAddressUrl);
            request.tag(this);
            ((PostRequest) request).execute(new LocationUpPositionCallback(this, driverPosition));
        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    /**
     * 上传GPS 状态
     *
     * @param userId
     */

    public void uploadGps(final String userId) {

        // Falls back to a fixed status endpoint. Any exception while building or queuing the
        // request is dropped silently.
        if (TextUtils.isEmpty(webStatueUrl)) {
            webStatueUrl = "https://lbs.example/pages/WlRemote/remote.do";
        }
        try {
            BaseRequest request = OkGo.post(webStatueUrl);
            request.tag(this);
            ((PostRequest) request).execute(new GpsUploadCallback(this, userId));
        } catch (Exception exception) {
        }
    }


    public void uploadRepairLocations(final String userId) {
        // Keeps the timer that was current when this call began. A later startRepairTimer may
        // replace the field, and only this captured one may be cancelled below.
        final Timer ownTimer = repairTimer;
        final List<DriverPosition> driverPosition = LocationInfoLogic.getInstance(getApplicationContext()).getPositionsOverUploadLimit(userId);
        // Uploads only when the ping to webAddressDna succeeds and LocationInfoLogic returns at
        // least one position. Otherwise this repair round ends and its timer is stopped.
        if (isHostReachable(webAddressDna) && driverPosition.size() > 0) {
            if (TextUtils.isEmpty(webAddressUrl)) {
                webAddressUrl = "https://service.example/pages/WlRemoteV2/remote.do";
            }

            try {
                BaseRequest request = OkGo.post(webAddressUrl);
                request.tag(this);
                ((PostRequest) request).execute(new RepairUpLocationCallback(this, driverPosition, userId));
            } catch (Exception exception) {
            }
        } else {
            Log.e("LocationUpService", "UpLoadRepairLocationForWLLinked Finsh.....");
            synchronized (this) {
                // The identity check skips cancelling when startRepairTimer has already installed
                // a newer timer, so a fresh repair cycle survives an old task finishing.
                if (repairTimer != null && repairTimer == ownTimer) {
                    repairTimer.cancel();
                    repairTimer = null;
                    if (repairTask != null) {
                        repairTask.cancel();
                        repairTask = null;
                    }
                }
            }
        }
    }


    /**
     * 获取WiFi锁和CPU唤醒锁。
     */
    private void acquireLocks() {
        if (this.wifiLock == null) {//wifi
            // A full-mode Wi-Fi lock keeps the radio active while the device sleeps. It is held
            // with no timeout until releaseLocks.
            this.wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
            WifiManager.WifiLock localWifiLock = this.wifiLock;
            if (localWifiLock != null) {
                localWifiLock.acquire();
            }
        }
        if (this.wakeLock == null) {//CPU
            PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The partial wake lock keeps the CPU running with the screen off and has no timeout.
            // ON_AFTER_RELEASE affects the screen timeout once it is released.
            this.wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "locationlib_lbs_jar:WakeLock");
            PowerManager.WakeLock localWakeLock = this.wakeLock;
            if (localWakeLock != null) {
                localWakeLock.acquire();
            }
        }
    }

    /**
     * 释放WiFi锁和CPU唤醒锁。
     */
    private void releaseLocks() {
        WifiManager.WifiLock localWifiLock;
        // Each lock is released only if held and then nulled, so a later start can acquire fresh
        // locks.
        if ((localWifiLock = this.wifiLock) != null) {
            localWifiLock.release();
            this.wifiLock = null;
        }
        PowerManager.WakeLock localWakeLock;
        if ((localWakeLock = this.wakeLock) != null) {
            localWakeLock.release();
            this.wakeLock = null;
        }
    }


    /**
     * 通过ping检测主机是否可达。
     *
     * @param ip 主机地址
     * @return 是否可达
     */
    public static final boolean isHostReachable(String ip) {
        Process process = null;
        try {
            // Sends 3 echo requests with a 100-second overall deadline and blocks the calling
            // thread meanwhile. String.valueOf turns a null host into the literal "null".
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "3", "-w", "100", String.valueOf(ip)});
            StringBuffer strBuf = new StringBuffer();
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String content;
            // Output is read to the end before waitFor so that a full pipe cannot block the child.
            while ((content = in.readLine()) != null) {
                strBuf.append(content);

            }
            in.close();
            int status = process.waitFor();
            // ping exits with 0 only when a reply was received. Any other status, an IOException
            // or an interruption all yield false.
            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
        } catch (InterruptedException e) {
        } finally {
            // The child process is destroyed on every path, including after an exception.
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }
}
