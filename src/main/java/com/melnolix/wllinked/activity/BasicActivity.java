/*
 * Gives the app's screens a shared base activity. It turns a set of app broadcasts into
 * overridable hook methods, records app and location events as track-log rows keyed by the
 * logged-in user id, stores login info, performs logout and asks for permissions. Login state
 * lives in the "melnoLix_Driver_Client_SP" shared preferences: saveLoginInfo fills them,
 * onLoginSuccess clears most of them, and every log writer here reads USER_LOGIN_ID from them.
 * Track-log rows flow from onVisibleAgain, onHidden, onUrlErrorResponse and the location and GPS
 * receivers into AppTrackLogDao. onHidden uploads the open rows and marks them as in upload;
 * onTypeOneResponse then deletes those rows, while onOtherResponse calls markOpen on them instead.
 * Receivers go through paired register and unregister helpers, and the push logout,
 * location-invalid logout and visibility logging all do nothing while LoginActivity or
 * AppstartActivity is the current activity.
 */
package com.melnolix.wllinked.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.locationlib.sevice.LocationUpService;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.applogs.AppTrackLog;
import com.melnolix.wllinked.applogs.AppTrackLogDao;
import com.melnolix.wllinked.applogs.AppTrackLogUploader;
import com.melnolix.wllinked.database.bindbox.orders.OrderDetailStore;
import com.melnolix.wllinked.database.bindbox.orders.OrderListStore;
import com.melnolix.wllinked.keeplive.service.DaemonService;
import com.melnolix.wllinked.keeplive.service.PlayerMusicService;
import com.melnolix.wllinked.model.User;
import com.melnolix.wllinked.receiver.SystemCheckCoreServiceReceiver;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import app.session.MessageSessionManager;
import core.base.app.session.AppSessionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 基础activity
 */
public class BasicActivity extends AbstractActivity {

    /**
     * 签到完成广播消息名称
     */
    public static String signOrderInfoCompleteAction = "com.melnolix.wllinked.activity.SIGN_ORDER_INFO_COMPLATE_BROADCAST";

    /**
     * 发送投标完成广播消息名称
     */
    public static String tenderSendAction = "com.melnolix.wllinked.activity.SEND_TENDER_BROADCAST";

    /**
     * 拉取消息广播消息名称
     */
    public static String pullMessageAction = "com.melnolix.wllinked.activity.SEND_PULL_MESSAGE_BROADCAST";

    /**
     * 删除消息广播消息名称
     */
    public static String deleteMessageAction = "com.melnolix.wllinked.activity.SEND_DELETE_MESSAGE_BROADCAST";

    /**
     * 刷新消息广播消息名称
     */
    public static String messageCenterRefreshAction = "com.melnolix.wllinked.activity.SEND_MESSAGE_CENTER_REFRESH_BROADCAST";

    /**
     * 推送消息登出广播消息名称
     */
    public static String pushMessageLogoutAction = "com.melnolix.wllinked.activity.PUSH_MESSAGE_LOGOUT_BROADCAST";

    /**
     * 推送消息点击广播消息名称
     */
    public static String pushMessageClickAction = "com.melnolix.wllinked.activity.PUSH_MESSAGE_CLICK_BROADCAST";

    /**
     * APP登出广播消息名称
     */
    public static String appLogoutAction = "com.melnolix.wllinked.activity.APP_LOGOUT_BROADCAST";

    /**
     * 签到完成广播接收类
     */
    protected OrderSignReceiver orderSignReceiver;

    /**
     * 发送投标完成广播接收类
     */
    protected TenderSendReceiver tenderSendReceiver;

    /**
     * 拉取消息广播接收类
     */
    protected PullMessageReceiver pullMessageReceiver;

    /**
     * 删除消息广播接收类
     */
    protected DeleteMessageReceiver deleteMessageReceiver;

    /**
     * 刷新消息广播接收类
     */
    protected MessageCenterRefreshReceiver messageCenterRefreshReceiver;

    /**
     * 系统判断核心服务广播接收类
     */
    protected SystemCheckCoreServiceReceiver systemCheckCoreServiceReceiver = null;

    /**
     * 定位服务状态广播接受类
     */
    protected LocationTrackLogReceiver locationTrackLogReceiver = null;

    /**
     * 判断GPS状态广播接受类
     */
    protected CheckGpsStatusReceiver checkGpsStatusReceiver = null;

    /**
     * 推送消息登出接受类
     */
    protected PushMessageLogoutReceiver pushMessageLogoutReceiver = null;

    /**
     * 推送消息点击接受类
     */
    protected PushMessageClickReceiver pushMessageClickReceiver;

    /**
     * 需要请求的权限列表
     */
    protected String[] requiredPermissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 缺失的权限列表
     */
    protected List<String> deniedPermissions = new ArrayList<String>();

    /**
     * 权限申请响应代码
     */
    protected final int permissionRequestCode = 100;

    /**
     * 用户登陆
     */
    @Override
    protected void onPostLogin() {
        // 关闭所有已开启的activity，然后打开登录页
        for (int i = 0; i < AbstractActivity.activityStack.size(); i++) {
            // Finishes every activity on the shared AbstractActivity stack, this one included. The
            // message session is then reset and the login screen is started from this context.
            AbstractActivity.activityStack.get(i).finish();
        }
        MessageSessionManager.resetInstance();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Response hook from AbstractActivity. It reads the logged-in user id, which is "" when none
     * is stored, and deletes that user's rows that onHidden flagged with markActioning, so an
     * upload that ends here leaves no copy of those rows behind.
     */
    @Override
    protected void onTypeOneResponse() {

        String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");

        //删除数据库里状态为正在上传的数据
        AppTrackLogDao.getInstance(this).deleteActioning(userId);
    }

    /**
     * Counterpart of onTypeOneResponse. Instead of deleting, markOpen is applied to the same
     * user's rows, so they stay in the database in the open state that onHidden queries.
     */
    @Override
    protected void onOtherResponse() {
        String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");

        AppTrackLogDao.getInstance(this).markOpen(userId);
    }

    /**
     * 除Main以外的Activity全部finish
     */
    public void finishAllExceptMain() {
        // Walks the shared stack by index and finishes each entry that is not a
        // MainLinkedActivity. With an empty stack the loop does nothing, and a stack holding only
        // the main screen finishes nothing.
        for (int i = 0; i < AbstractActivity.activityStack.size(); i++) {
            if (!(AbstractActivity.activityStack.get(i) instanceof MainLinkedActivity)) {
                AbstractActivity.activityStack.get(i).finish();
            }
        }
    }

    /**
     * 退出登录：清除用户信息并停止相关服务
     */
    @Override
    protected void onLoginSuccess() {
        // Logout steps run from the two logout receivers below. Only these nine keys are removed.
        // USER_LOGINNAME, USER_CAR_NUMBER, IS_LOGIN_SUCCESS, USER_NODE_DEPARTED,
        // USER_NODE_ARRIVER_CONFIRM and USER_LBS_LOCATION_TIME, which saveLoginInfo writes, stay
        // in the preferences after this call.
        String[] myKeys = new String[]{
                "USER_PASSWORD",
                "USER_LOGIN_ID",
                "USER_NAME",
                "USER_MOBILE",
                "USER_EMAIL",
                "USER_ADDRESS",
                "USER_TYPE",
                "USER_LOCATION_DATA",
                "isLogin"};
        SPUtils.batchRemoveSharedPreferencesByKeys(this, "melnoLix_Driver_Client_SP", myKeys);

        //发送登出广播消息
        Intent intent = new Intent(appLogoutAction);
        // Receivers filtering on appLogoutAction get this intent with no extras. It is sent after
        // the preference keys are gone, so a receiver that reads USER_LOGIN_ID at that point gets
        // the "" default.
        sendBroadcast(intent);

        AppSessionHelper.getInstance(this).clear();

        //移除推送通知栏
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the notification posted under id 999. Any other notification ids are not
        // touched.
        nm.cancel(999);

        //定位停止
        Intent serviceIntent = new Intent(this, LocationUpService.class);
        // setFlags replaces any flags on the intent with the raw value 1 << 28.
        serviceIntent.setFlags(1 << 28);
        serviceIntent.putExtra("USER_ID_KEY", "");
        // The location service is not stopped with stopService. It is sent an empty USER_ID_KEY
        // extra through startService, unlike the two services stopped below.
        startService(serviceIntent);

        //关闭守护service
        Intent intent2 = new Intent(this, DaemonService.class);
        // Stops the daemon service and then the music-player service. stopService just returns
        // false for a service that is not running, so calling this logout twice does no harm here.
        stopService(intent2);

        Intent intent3 = new Intent(this, PlayerMusicService.class);
        stopService(intent3);
    }

    /**
     * 右按钮点击事件
     */
    public void actionRightLabel(View view) {

    }

    /**
     * 左按钮点击事件
     */
    public void actionBack(View view) {
        // Default handler for the header's left button. It finishes only this activity; a subclass
        // overrides it for other behaviour.
        this.finish();
    }

    /**
     * 设置左按钮背景图标
     */
    public void setBackIcon(int ResourceId) {
        // A zero resource id hides the header back image. The setBackgroundResource(0) call on the
        // next line then also removes its background.
        if (ResourceId == 0) {
            findViewById(R.id.common_head_back_img).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.common_head_back_img).setBackgroundResource(ResourceId);
    }

    /**
     * 设置右按钮背景图标
     */
    public void setRightIcon(int ResourceId) {
        if (ResourceId == 0) {
            findViewById(R.id.common_head_right_img).setVisibility(View.INVISIBLE);
        }
        // Clears the old background with 0 before the new id is applied, so the previous drawable
        // is dropped first.
        findViewById(R.id.common_head_right_img).setBackgroundResource(0);
        findViewById(R.id.common_head_right_img).setBackgroundResource(ResourceId);
        // The right image ends visible after its new background is set.
        findViewById(R.id.common_head_right_img).setVisibility(View.VISIBLE);
    }

    /**
     * 设置时间文字
     */
    public void setTimesText(String times) {
        ((TextView) findViewById(R.id.receiver_list_item_times)).setText(times);
    }

    /**
     * 签到完成时触发操作
     */
    public void onOrderSigned() {

    }

    /**
     * 发送投标完成时触发操作
     */
    public void onTenderSent() {

    }

    /**
     * 拉取消息时触发操作
     */
    public void onPullMessage() {

    }

    /**
     * 删除消息后触发操作
     */
    public void onDeleteMessage(String sessionId) {

    }

    /**
     * 消息中心刷新完成后触发操作
     */
    public void onMessageCenterRefresh() {

    }

    /**
     * 消息推送点击触发操作
     *
     * @param type 点击的消息类型
     */
    public void onPushMessageClick(String type) {

    }

    /**
     * Adds nothing to AbstractActivity's onCreate. Receivers, permission checks and
     * postDelayedInit run only when a subclass calls the protected helpers below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Unregisters nothing itself. Subclasses that called the register helpers must call the
     * matching unregister helpers, or the registered receivers stay tied to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 存储加载到的登录信息
     */
    public void saveLoginInfo(String loginName, User user, Boolean departed, Boolean confirmationFlag) {

        // Every value is stored as text and written in one batch at the end. The booleans become
        // "true" or "false", and the location interval becomes decimal text.
        HashMap<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("USER_LOGINNAME", loginName);
        // The user object must be non-null, since its getters are called without a check. Fields
        // other than location are copied as they are.
        userInfo.put("USER_PASSWORD", user.getPassword());
        userInfo.put("USER_LOGIN_ID", user.getUserId());
        userInfo.put("USER_NAME", user.getName());
        userInfo.put("USER_MOBILE", user.getMobile());
        userInfo.put("USER_EMAIL", user.getEmail());
        userInfo.put("USER_ADDRESS", user.getAddress());
        userInfo.put("USER_TYPE", user.getType());
        userInfo.put("USER_CAR_NUMBER", user.getVehicleNo());
        // A null or empty location, as TextUtils.isEmpty reports it, is stored as "".
        userInfo.put("USER_LOCATION_DATA", TextUtils.isEmpty(user.getLocation()) ? "" : user.getLocation());
        // isLogin is the flag that onLoginSuccess removes on logout.
        userInfo.put("isLogin", "true");
        userInfo.put("IS_LOGIN_SUCCESS", "true");
        // departed and confirmationFlag are unboxed in these conditions, so both must be non-null.
        if (departed) {
            userInfo.put("USER_NODE_DEPARTED", "true");
        } else {
            userInfo.put("USER_NODE_DEPARTED", "false");
        }
        if (confirmationFlag) {
            userInfo.put("USER_NODE_ARRIVER_CONFIRM", "true");
        } else {
            userInfo.put("USER_NODE_ARRIVER_CONFIRM", "false");
        }


        try {
            // Strips ".0" before parsing, because the value may arrive in decimal form. "60.0"
            // becomes "60" and stores 60. A null value or non-numeric text throws and lands in the
            // catch, which stores 120.
            int time = Integer.parseInt(user.getLocationTime().replace(".0", ""));
            // Zero is treated as unset. "0" or "0.0" parses to 0 and is replaced by 120, so the
            // stored interval is never 0.
            if (time == 0) {
                time = 120;
            }
            userInfo.put("USER_LBS_LOCATION_TIME", time + "");
        } catch (Exception e) {
            userInfo.put("USER_LBS_LOCATION_TIME", "120");
        }

        // Writes all entries in one batch. USER_LOGIN_ID, which every log writer in this class
        // reads, comes from this map.
        SPUtils.batchPutSharedPreferences(BasicActivity.this, "melnoLix_Driver_Client_SP", userInfo);
    }

    /**
     * 获取应用版本号
     */
    public int getVersionCode() {
        // Starts at 0, so a failed lookup of this app's own package prints the stack trace and
        // returns 0.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用版本名称
     */
    public String getVersionName() {
        // Returns "" when the package lookup fails; otherwise it returns the versionName the
        // package declares.
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取系统id
     */
    public String getAndroidId() {
        // Reads Settings.Secure.ANDROID_ID through the application context. onHidden repeats the
        // same lookup inline.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * 打开TargetActivity并关闭当前页
     */
    public void startActivityAndFinish(Class<?> TargetActivity) {
        // Starts the target before finishing, so the launch is made from a context that is still
        // active.
        Intent intent = new Intent(this, TargetActivity);
        startActivity(intent);
        this.finish();
    }

    /**
     * Seven receiver classes here (order signed, tender sent, pull, delete, refresh, push click
     * and push logout) follow one pattern. Each checks the action and then calls a hook that
     * subclasses override. This class creates none of those seven, so a subclass must create and
     * register one for its hook to fire.
     */
    protected final class OrderSignReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check keeps a receiver registered with a broader filter from calling
            // onOrderSigned for other actions.
            if (signOrderInfoCompleteAction.equals(intent.getAction())) {
                onOrderSigned();
            }
        }
    }

    protected final class TenderSendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards onTenderSent the same way, so only tenderSendAction reaches the hook.
            if (tenderSendAction.equals(intent.getAction())) {
                onTenderSent();
            }
        }
    }

    protected final class PullMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only pullMessageAction reaches onPullMessage; it carries no extras to pass on.
            if (pullMessageAction.equals(intent.getAction())) {
                onPullMessage();
            }
        }
    }

    /**
     * Forced logout from a push message. It does nothing on the login or start screen. Otherwise
     * it runs the logout steps of onLoginSuccess, deletes cached orders and sets up a confirm
     * dialog that cannot be cancelled.
     */
    protected final class PushMessageLogoutReceiver extends BroadcastReceiver {
        final BasicActivity activity = BasicActivity.this;
        @Override
        public void onReceive(Context context, Intent intent) {

            if (pushMessageLogoutAction.equals(intent.getAction())) {

                // Returning here keeps the logout from running again while the user is already on
                // the login or start screen.
                if ((AbstractActivity.currentActivity instanceof LoginActivity)
                        || (AbstractActivity.currentActivity instanceof AppstartActivity)) {
                    return;
                }
                onLoginSuccess();

                // 只有在订单列表有数据的时候才执行以下删除
                if (!(OrderListStore.loadOrderLists(BasicActivity.this.context) == null)
                        && !(OrderListStore.loadOrderLists(BasicActivity.this.context).size() == 0)) {
                    // Reached only when at least one order list is stored; the list is loaded
                    // twice for the null check and the size check. Details are deleted before
                    // lists.
                    OrderDetailStore.deleteAllOrderDetails(BasicActivity.this.context);
                    OrderListStore.deleteAllOrderLists(BasicActivity.this.context);
                }

                // The dialog is built on AbstractActivity.currentActivity, which can be a
                // different activity from the one that owns this receiver.
                final AlertConfirmDialog cfDialog = new AlertConfirmDialog(AbstractActivity.currentActivity);
                cfDialog.setTitleText(R.string.system_tips);
                cfDialog.setContentText(R.string.app_offline_tips);
                cfDialog.setCanceledOnTouchOutside(false);
                // Touch-outside and back-key cancel are both turned off, so the confirm button,
                // handled by PushLogoutConfirmClickListener with this receiver and the dialog, is
                // the only way out.
                cfDialog.setCancelable(false);
                cfDialog.setConfirmButtonText(R.string.confirm);
                cfDialog.setConfirmButton(new PushLogoutConfirmClickListener(this, cfDialog));
            }
        }
    }

    protected final class PushMessageClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (pushMessageClickAction.equals(intent.getAction())) {
                // The CLICK_MESSAGE_KEY extra is passed straight to the hook. It is null when the
                // sender left it out.
                String type = intent.getStringExtra("CLICK_MESSAGE_KEY");
                onPushMessageClick(type);
            }

        }
    }

    protected final class MessageCenterRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Calls onMessageCenterRefresh only for messageCenterRefreshAction.
            if (messageCenterRefreshAction.equals(intent.getAction())) {
                onMessageCenterRefresh();
            }
        }
    }

    protected final class DeleteMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (deleteMessageAction.equals(intent.getAction())) {
                // DELETE_MESSAGE_KEY carries the session id for onDeleteMessage. It is null when
                // the extra is missing.
                String sessionId = intent.getStringExtra("DELETE_MESSAGE_KEY");
                onDeleteMessage(sessionId);
            }
        }
    }

    /**
     * Turns each location-library broadcast into a track-log row for the current user, stamped
     * with the time it was received. Each type is the action name without its package prefix and
     * "_BROADCAST" suffix, except the two CORE_ actions, which gain "SERVICE_":
     * CORE_LANUCH_BROADCAST is stored as CORE_SERVICE_LANUCH.
     */
    protected final class LocationTrackLogReceiver extends BroadcastReceiver {
        final BasicActivity activity = BasicActivity.this;
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取userId
            String userId = (String) SPUtils.getValueFromSP(BasicActivity.this.context, "melnoLix_Driver_Client_SP",
                    "USER_LOGIN_ID", "");
            // Builds a new formatter for each broadcast. Times use the yyyy-MM-dd HH:mm:ss pattern
            // in the device's default time zone.
            SimpleDateFormat ymdhmsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            AppTrackLog apptracklog = new AppTrackLog();

            if ("com.melnolix.locationlib.sevice.CORE_LANUCH_BROADCAST".equals(intent.getAction())) {//核心服务启动
                apptracklog.setType("CORE_SERVICE_LANUCH");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.CORE_DESTORY_BROADCAST".equals(intent.getAction())) {//核心服务关闭
                apptracklog.setType("CORE_SERVICE_DESTORY");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.LOCATION_INVAILD_BROADCAST".equals(intent.getAction())) {//定位无效
                apptracklog.setType("LOCATION_INVAILD");
                apptracklog.setContent("");
                // LOCATION_INVAILD is the only action that also logs the user out. On the login or
                // start screen it returns before the insert at the end, so that event is not
                // recorded there.
                if ((AbstractActivity.currentActivity instanceof LoginActivity)
                        || (AbstractActivity.currentActivity instanceof AppstartActivity)) {
                    return;
                }
                // Runs the same logout steps as the push logout receiver. The order lists are not
                // deleted on this path.
                onLoginSuccess();

                // Same dialog setup as the push logout, but it uses location_offline_tips and
                // LocationTrackLogConfirmClickListener for the confirm button.
                final AlertConfirmDialog cfDialog = new AlertConfirmDialog(AbstractActivity.currentActivity);
                cfDialog.setTitleText(R.string.system_tips);
                cfDialog.setContentText(R.string.location_offline_tips);
                cfDialog.setCanceledOnTouchOutside(false);
                cfDialog.setCancelable(false);
                cfDialog.setConfirmButtonText(R.string.confirm);
                cfDialog.setConfirmButton(new LocationTrackLogConfirmClickListener(this, cfDialog));

            } else if ("com.melnolix.locationlib.sevice.LOCATION_REQUEST_FAIL_BROADCAST".equals(intent.getAction())) {//定位结果获取失败
                apptracklog.setType("LOCATION_REQUEST_FAIL");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.LOCATION_REQUEST_ERROR_BROADCAST".equals(intent.getAction())) {//定位结果获取异常
                apptracklog.setType("LOCATION_REQUEST_ERROR");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.LOCATION_STRAT_BROADCAST".equals(intent.getAction())) {//定位开始
                apptracklog.setType("LOCATION_STRAT");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.LOCATION_LANUCH_BROADCAST".equals(intent.getAction())) {//定位服务启动
                apptracklog.setType("LOCATION_LANUCH");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.LOCATION_DESTORY_BROADCAST".equals(intent.getAction())) {//定位服务关闭
                apptracklog.setType("LOCATION_DESTORY");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.LOCATION_NETWORK_ERROR_BROADCAST".equals(intent.getAction())) {//定位网络异常
                apptracklog.setType("LOCATION_NETWORK_ERROR");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_SERVICE_ERROR_BROADCAST".equals(intent.getAction())) {//定位服务异常
                apptracklog.setType("GPS_SERVICE_ERROR");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_NETWORK_ERROR_BROADCAST".equals(intent.getAction())) {//GPS网络异常
                apptracklog.setType("GPS_NETWORK_ERROR");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_CRITERIA_EXCEPTION_BROADCAST".equals(intent.getAction())) {//GPS判定异常
                apptracklog.setType("GPS_CRITERIA_EXCEPTION");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_GPS_BROADCAST"
                    .equals(intent.getAction())) {//更好的打开GPS定位
                apptracklog.setType("GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_GPS");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_WIFI_BROADCAST"
                    .equals(intent.getAction())) {//更好的打开WIFI
                apptracklog.setType("GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_WIFI");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_LOC_PERMISSION_BROADCAST"
                    .equals(intent.getAction())) {//检查应用是否获得定位权限
                apptracklog.setType("GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_LOC_PERMISSION");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_NET_BROADCAST"
                    .equals(intent.getAction())) {//检查网络
                apptracklog.setType("GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_NET");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_CLOSE_FLYMODE_BROADCAST"
                    .equals(intent.getAction())) {//关闭飞行模式
                apptracklog.setType("GPS_LOC_DIAGNOSTIC_TYPE_NEED_CLOSE_FLYMODE");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_INSERT_SIMCARD_OR_OPEN_WIFI_BROADCAST"
                    .equals(intent.getAction())) {//插好SIM卡或者打开wifi
                apptracklog.setType("GPS_LOC_DIAGNOSTIC_TYPE_NEED_INSERT_SIMCARD_OR_OPEN_WIFI");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH_BROADCAST"
                    .equals(intent.getAction())) {//打开手机定位开关
                apptracklog.setType("GPS_LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_SERVER_FAIL_BROADCAST"
                    .equals(intent.getAction())) {//服务器错误
                apptracklog.setType("GPS_LOC_DIAGNOSTIC_TYPE_SERVER_FAIL");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN_BROADCAST"
                    .equals(intent.getAction())) {//未知
                apptracklog.setType("GPS_LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_SAVE_LOCATION_DATA_EXCEPTION_BROADCAST"
                    .equals(intent.getAction())) {//保存定位数据异常
                apptracklog.setType("GPS_SAVE_LOCATION_DATA_EXCEPTION");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_SERVICE_CHECK_KEY_ERROR_BROADCAST".equals(intent.getAction())) {//Key检查异常
                apptracklog.setType("GPS_SERVICE_CHECK_KEY_ERROR");
                apptracklog.setContent("");
            } else if ("com.melnolix.locationlib.sevice.GPS_UNKNOW_ERROR_BROADCAST".equals(intent.getAction())) {//定位服务未定义异常
                apptracklog.setType("GPS_UNKNOW_ERROR");
                apptracklog.setContent("");
            }

            // Each of the 24 actions in registerLocationReceivers' filter has a branch above, so
            // every stored row carries a type. Content is "" in all branches.
            apptracklog.setPostionTime(ymdhmsFormat.format(new Date()));
            // Both this DAO call and the preference read use the outer activity's context field,
            // not the context passed to onReceive.
            AppTrackLogDao.getInstance(BasicActivity.this.context).insert(apptracklog, userId);

        }
    }

    /**
     * Logs GPS on and off transitions only. It compares the provider's state now with the last
     * state saved under GPS_STATUS_KEY, and it writes a row and the new state only when the two
     * differ.
     */
    protected final class CheckGpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.melnolix.locationlib.sevice.LOCATION_CHECK_GPS_BROADCAST".equals(intent.getAction())) {

                //获取userId
                String userId = (String) SPUtils.getValueFromSP(BasicActivity.this.context, "melnoLix_Driver_Client_SP",
                        "USER_LOGIN_ID", "");
                //获取之前记录的gps状态
                String beforeGpsStatus = (String) SPUtils.getValueFromSP(BasicActivity.this.context, "melnoLix_Driver_Client_SP",
                        "GPS_STATUS_KEY", "true");
                //获取当前gps状态
                LocationManager locationManager = (LocationManager) BasicActivity.this.context.getSystemService(android.content.Context.LOCATION_SERVICE);
                // With nothing saved, the previous state defaults to "true". If GPS is off at the
                // first check, "true" differs from "false", so GPS_CLOSE_TIME is logged and
                // "false" is saved. If GPS is on, nothing is logged.
                boolean nowGpsState = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                if (!beforeGpsStatus.equals(nowGpsState ? "true" : "false")) {

                    SimpleDateFormat ymdhmsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    AppTrackLog apptracklog = new AppTrackLog();

                    if (nowGpsState) {
                        apptracklog.setType("GPS_OPEN_TIME");
                    } else {
                        apptracklog.setType("GPS_CLOSE_TIME");
                    }
                    apptracklog.setContent("");
                    apptracklog.setPostionTime(ymdhmsFormat.format(new Date()));
                    AppTrackLogDao.getInstance(BasicActivity.this.context).insert(apptracklog, userId);

                    // Saving the new state after the insert stops later broadcasts with an
                    // unchanged state from logging the same transition again.
                    SPUtils.putValueToSP(BasicActivity.this.context, "melnoLix_Driver_Client_SP",
                            "GPS_STATUS_KEY", nowGpsState ? "true" : "false");
                }
            }
        }
    }

    /**
     * 通过Handler投递任务到当前线程的消息队列执行
     */
    protected void postDelayedInit() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. post queues LoadRecentSessionsTask to run after the current message, such
        // as onCreate, finishes; no time delay is applied.
        Handler handler = new Handler();
        handler.post(new LoadRecentSessionsTask(this));
    }

    /**
     * 注册系统相关广播接收器
     */
    protected void registerSystemReceiver() {

        // Screen on and off and ACTION_TIME_TICK are delivered only to receivers registered in
        // code, which is why they appear in this runtime filter. This receiver is registered
        // without an export flag on every API level, unlike the location receivers.
        systemCheckCoreServiceReceiver = new SystemCheckCoreServiceReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);

        /***
         * 系统每1分钟触发一次的广播
         */
        screenFilter.addAction(Intent.ACTION_TIME_TICK);
        /** 开机启动完成后，系统会产生一个Intent.ACTION_BOOT_COMPLETED的广播*/
        screenFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        // Keeps the receiver in systemCheckCoreServiceReceiver so that unregisterSystemReceiver
        // can remove the same instance.
        registerReceiver(systemCheckCoreServiceReceiver, screenFilter);
    }

    /**
     * 注册定位服务状态broadcastreceiver
     */
    protected void registerLocationReceivers() {
        // This action list must match the branches in LocationTrackLogReceiver. An action added
        // here without a branch would be inserted with no type set.
        locationTrackLogReceiver = new LocationTrackLogReceiver();
        IntentFilter locationFilter = new IntentFilter();
        locationFilter.addAction("com.melnolix.locationlib.sevice.CORE_LANUCH_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.CORE_DESTORY_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.LOCATION_INVAILD_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.LOCATION_REQUEST_FAIL_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.LOCATION_REQUEST_ERROR_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.LOCATION_STRAT_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.LOCATION_LANUCH_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.LOCATION_DESTORY_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.LOCATION_NETWORK_ERROR_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_SERVICE_ERROR_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_NETWORK_ERROR_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_CRITERIA_EXCEPTION_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_GPS_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_WIFI_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_LOC_PERMISSION_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_NET_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_CLOSE_FLYMODE_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_INSERT_SIMCARD_OR_OPEN_WIFI_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_SERVER_FAIL_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_SAVE_LOCATION_DATA_EXCEPTION_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_SERVICE_CHECK_KEY_ERROR_BROADCAST");
        locationFilter.addAction("com.melnolix.locationlib.sevice.GPS_UNKNOW_ERROR_BROADCAST");


        //GPS状态广播
        checkGpsStatusReceiver = new CheckGpsStatusReceiver();
        IntentFilter gpsFilter = new IntentFilter();
        gpsFilter.addAction("com.melnolix.locationlib.sevice.LOCATION_CHECK_GPS_BROADCAST");

        // From API 33 both receivers are registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps do not reach them. Older levels use the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(locationTrackLogReceiver, locationFilter, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(checkGpsStatusReceiver, gpsFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationTrackLogReceiver, locationFilter);
            registerReceiver(checkGpsStatusReceiver, gpsFilter);
        }
    }

    /**
     * 取消注册系统相关广播接收器
     */
    protected void unregisterSystemReceiver() {
        // Call only after registerSystemReceiver. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, which includes a second
        // unregister call.
        unregisterReceiver(systemCheckCoreServiceReceiver);
    }

    /**
     * 取消注册定位服务状态broadcastreceiver
     */
    protected void unregisterLocationReceivers() {
        // Both location receivers must be registered before this call; the same
        // IllegalArgumentException applies to each.
        unregisterReceiver(locationTrackLogReceiver);
        unregisterReceiver(checkGpsStatusReceiver);
    }

    @Override
    protected void onVisibleAgain() {

        // onVisibleAgain and onHidden write APP_ACTIVATE_TIME and APP_SLEEP_TIME rows. Both write
        // nothing while the login or start screen is current.
        if ((AbstractActivity.currentActivity instanceof LoginActivity) || (AbstractActivity.currentActivity instanceof AppstartActivity)) {
            return;
        }

        SimpleDateFormat ymdhmsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");

        AppTrackLog apptracklog = new AppTrackLog();
        apptracklog.setType("APP_ACTIVATE_TIME");
        apptracklog.setContent("");
        apptracklog.setPostionTime(ymdhmsFormat.format(new Date()));

        // Stored under the user id from the preferences, which is "" when no login info is saved.
        AppTrackLogDao.getInstance(context).insert(apptracklog, userId);
    }

    @Override
    protected void onHidden() {

        // The same login and start screen check as onVisibleAgain. It also skips the upload below.
        if ((AbstractActivity.currentActivity instanceof LoginActivity) || (AbstractActivity.currentActivity instanceof AppstartActivity)) {
            return;
        }


        SimpleDateFormat ymdhmsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");

        AppTrackLog apptracklog = new AppTrackLog();
        apptracklog.setType("APP_SLEEP_TIME");
        apptracklog.setContent("");
        apptracklog.setPostionTime(ymdhmsFormat.format(new Date()));
        // The sleep row is written before the open logs are queried.
        AppTrackLogDao.getInstance(context).insert(apptracklog, userId);

        List<AppTrackLog> trackLogList = AppTrackLogDao.getInstance(context).queryOpenLogs(userId);

        // Uploads only when there is at least one open row. A null or empty list skips both the
        // upload and markActioning.
        if (trackLogList != null && trackLogList.size() > 0) {
            String imei = "";
            String versionName = "";
            try {
                // imei receives ANDROID_ID. Any exception is swallowed and leaves both fields "".
                // A failure in the ANDROID_ID read also skips the version lookup after it.
                imei = Settings.Secure.getString(context.getApplicationContext().getApplicationContext()
                        .getContentResolver(), Settings.Secure.ANDROID_ID);
                PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                        .getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                versionName = packageInfo.versionName;

            } catch (Exception e) {
            }

            // Device text in the form MODEL,SDK,RELEASE, for example "<model>,33,13".
            String osver = Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;

            // The whole list is serialized into one JSON array string, which is sent as the upload
            // content.
            String upContent = GsonUtils.createJsonStrByObject(trackLogList);

            // The uploader reports back through httpLoadListener, which is not declared in this
            // class. That listener path is where onTypeOneResponse and onOtherResponse come in.
            AppTrackLogUploader trackLogIB = new AppTrackLogUploader(context, 111111, httpLoadListener);
            // The last argument is the send time, in the same yyyy-MM-dd HH:mm:ss form as the
            // rows.
            trackLogIB.upload(userId, imei, versionName, osver, upContent, ymdhmsFormat.format(new Date()));

            // 将状态标记为上传中
            AppTrackLogDao.getInstance(context).markActioning(trackLogList, userId);
        }
    }

    /**
     * "null"或"[]"的json判断某字段是否有内容
     */
    protected boolean isEmptyJson(Object jsonObj) {
        // String.valueOf turns a null reference into "null". So null, the JSON literal null and an
        // empty list, whose toString is "[]", all count as empty, in any letter case. "[ ]" with a
        // space and "{}" do not.
        String jstr = String.valueOf(jsonObj);
        return jstr.equalsIgnoreCase("null") || jstr.equalsIgnoreCase("[]");
    }

    /**
     * 业务异常响应
     */
    @Override
    protected void onUrlErrorResponse(String urlName, int callResultCode, ErrorResponseBean errorResponse) {
        // Error hook from AbstractActivity. It logs OPERATION_EXCEPTION with the content
        // "urlName,message": urlName "login" and message "bad password" give "login,bad password",
        // and a null message gives "login,null". errorResponse must be non-null.
        String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");

        SimpleDateFormat ymdhmsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        AppTrackLog apptracklog = new AppTrackLog();
        apptracklog.setType("OPERATION_EXCEPTION");
        apptracklog.setContent(urlName + "," + errorResponse.getMsg());
        apptracklog.setPostionTime(ymdhmsFormat.format(new Date()));
        AppTrackLogDao.getInstance(context).insert(apptracklog, userId);
    }

    /**
     * 检测权限
     */
    protected void requestPermissions() {
        // deniedPermissions is rebuilt on every call, so it holds only the result of this check.
        // It is used only to decide whether to ask.
        deniedPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(BasicActivity.this, requiredPermissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions[i]);
            }
        }
        if (deniedPermissions.size() > 0) {
            // Asks for the whole requiredPermissions array, already granted ones included, under
            // request code 100. The system's answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(BasicActivity.this, requiredPermissions, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean hasPermissionDismiss = false;

        // Only results for code 100 are checked. -1 is PackageManager.PERMISSION_DENIED, so one
        // denial among the results is enough to show the dialog, and an empty grantResults shows
        // nothing.
        if (permissionRequestCode == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {
                showPermissionDeniedDialog();
            }
        }
    }

    protected void showPermissionDeniedDialog() {


        // The package name opened in settings comes from WLLINKED_DRIVER_APPID_VALUE, and it is ""
        // when that key was never stored.
        String mPackName = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
                "WLLINKED_DRIVER_APPID_VALUE", "");

        final AlertConfirmDialog cfDialog = new AlertConfirmDialog(BasicActivity.this);
        cfDialog.setTitleText(R.string.system_tips);
        cfDialog.setContentText("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88");
        // Only touch-outside cancel is turned off. setCancelable is not called, so the back key
        // can still close this dialog, unlike the two logout dialogs.
        cfDialog.setCanceledOnTouchOutside(false);
        cfDialog.setConfirmButtonText(R.string.setting_title);
        cfDialog.setCancelButtonText(R.string.cancel);
        // Confirm is handled by OpenAppSettingsClickListener with the package name read above.
        // Cancel is handled by PermissionDeniedDismissDialogClickListener.
        cfDialog.setConfirmButton(new OpenAppSettingsClickListener(BasicActivity.this, cfDialog, mPackName));
        cfDialog.setCancelButton(new PermissionDeniedDismissDialogClickListener(BasicActivity.this, cfDialog));
    }
}
