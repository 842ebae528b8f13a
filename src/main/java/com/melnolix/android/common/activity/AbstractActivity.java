/*
 * Base activity that keeps app-wide state in static fields shared by every instance: a stack of
 * created activities for global exit, a foreground flag flipped in onResume and onStop, the last
 * resumed instance and one LocalBroadcastManager. onVisibleAgain and onHidden fire only when that
 * flag changes, so moving between the app's own screens triggers neither. HTTP results reach the
 * instance through a default listener that calls the protected response hooks, most of them no-ops
 * for subclasses to override, while the two error hooks toast the message. Inner receivers pass
 * the relogin and offline broadcasts to their hooks, and two helpers start and stop the location
 * singleton.
 */
package com.melnolix.android.common.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import app.res.StringRes;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.locationlib.gps.BaiduGpsLocator;

import java.util.List;
import java.util.Stack;

public class AbstractActivity<T> extends FragmentActivity {

    /**
     * AppReLoginReceiver matches this action; offlineAction is the one
     * AbstractActivityHttpListener broadcasts locally when it sees a local connection error.
     */
    public static String reloginAction = "com.melnolix.activity.SEND_RELOGIN_BROADCAST";
    public static String offlineAction = "com.melnolix.activity.SEND_APP_OFFLINE_BROADCAST";

    /**
     * Starts true; set false only by onStop when no foreground process of this package is found,
     * and back to true by the next onResume of any instance.
     */
    private static boolean activityVisible = true;// 程序是否在前台
    /**
     * onCreate pushes and onDestroy removes each instance, so it holds the activities not yet
     * destroyed; exitApp finishes every entry.
     */
    public static Stack<Activity> activityStack = new Stack<Activity>(); //用于全局退出

    protected static AbstractActivity currentActivity;
    public Context context;
    /**
     * One Toast per activity, reused by showToast so a new message replaces the shown text instead
     * of queueing another toast.
     */
    private Toast toast;

    protected AppReLoginReceiver reloginReceiver;
    protected AppOffLineReceiver offLineReceiver;
    /**
     * Set to defaultHttpListener in onCreate; a caller may replace it after that to handle
     * responses itself.
     */
    public BaseBusiness.OnHttpLoadListener httpLoadListener;
    private final int loginTag = 909;
    /**
     * Built during field initialisation, before onCreate, holding this instance so its callbacks
     * reach this activity's hooks.
     */
    private BaseBusiness.OnHttpLoadListener defaultHttpListener = new AbstractActivityHttpListener(this);
    public static LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityStack.add(this);
        httpLoadListener = defaultHttpListener;
        // Created once by the first instance and kept for the process;
        // AbstractActivityHttpListener skips its offline broadcast while this is still null.
        if (localBroadcastManager == null) localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * 设置Activity前后台状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        // Only the hidden-to-visible transition calls onVisibleAgain; resuming after another
        // screen of the app leaves the flag true and calls nothing.
        if (!activityVisible) {
            activityVisible = true;
            onVisibleAgain();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // When one activity of the app opens another, Android stops the old one after the new one
        // has resumed, so the process is still foreground here and onHidden is skipped; it fires
        // once the whole app has left the screen.
        if (!isAppInForeground()) {
            activityVisible = false;
            onHidden();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityStack.remove(this);
    }

    public void onReloginBroadcast() {

    }

    public void onOfflineBroadcast() {

    }

    /**
     * 监听程序界面全部隐藏
     */
    protected void onHidden() {
    }

    /**
     * 监听程序再次可见
     */
    protected void onVisibleAgain() {
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppInForeground() {
        // Reports true only for a running process named exactly like the package with importance
        // 100, the value of RunningAppProcessInfo.IMPORTANCE_FOREGROUND; a null list or a process
        // with another name gives false.
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        String currentPackageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo task : tasks) {
            if (task.processName.equals(currentPackageName) && task.importance == 100) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从资源文件中取得Message，显示
     *
     * @param msgId
     */
    public void showMessage(int msgId) {
        showToast(getResources().getString(msgId));
        return;
    }

    public void showToast(CharSequence message) {
        // A null message is ignored; the first call creates a LENGTH_LONG toast tied to this
        // activity and later calls reuse it.
        if (message != null) {
            if (toast == null) {
                int duration = Toast.LENGTH_LONG;
                toast = Toast.makeText(AbstractActivity.this, message, duration);
            } else {
                toast.setText(message);
            }
            toast.show();
        }
    }

    /**
     * 用于全局退出
     */
    public void exitApp() {
        // Finishes every tracked activity, then this one, then kills the own process, so code
        // after this call is not expected to run.
        finishAllActivities(activityStack);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void finishAllActivities(Stack<Activity> stack) {
        // finish only schedules destruction, so onDestroy removes entries later and the indexes
        // stay valid during the loop.
        for (int i = 0; i < stack.size(); i++) {
            stack.get(i).finish();
        }
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * Inner class, so each receiver calls the hook of the activity that created it; intents with
     * any other action are ignored.
     */
    public final class AppReLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AbstractActivity.reloginAction.equals(intent.getAction())) {
                onReloginBroadcast();
            }
        }
    }

    public final class AppOffLineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AbstractActivity.offlineAction.equals(intent.getAction())) {
                onOfflineBroadcast();
            }
        }
    }


    /**
     * 启动定位
     */
    public void startGpsLocation(Handler handler, Context context) {
        try {
            // The current singleton gets clearInstance2 before getInstance is called again, and
            // getLocation2 then reports to the given handler; any exception shows the
            // location_errors message instead.
            BaiduGpsLocator.getInstance(context).clearInstance2();
            final BaiduGpsLocator baiduGpsLocator = BaiduGpsLocator.getInstance(context);
            baiduGpsLocator.getLocation2(handler);
        } catch (Exception ex) {
            showMessage(StringRes.location_errors);
        }
    }

    /**
     * 停止定位
     */
    public void stopGpsLocation(Context context) {
        try {
            // Fetches the same singleton and calls stopLocation; failures show the same
            // location_errors message.
            final BaiduGpsLocator baiduGpsLocator = BaiduGpsLocator.getInstance(context);
            baiduGpsLocator.stopLocation();
        } catch (Exception ex) {
            showMessage(StringRes.location_errors);
        }
    }


    /**
     * The response hooks below are no-ops here and are called by AbstractActivityHttpListener
     * according to the request tag and response type; subclasses override the ones they need.
     */
    protected void onSuccessResponse(int requestTag, String response) {

    }

    protected void onConnectError(int requestTag) {

    }

    protected void onMessageResponse(int requestTag, String response) {

    }

    protected void onErrorResponse(int requestTag, ErrorResponseBean errorObj) {
        // errorObj must be non-null here because getMsg is called on it directly.
        this.showToast(errorObj.getMsg());
    }

    protected void onUrlErrorResponse(String url, int requestTag, ErrorResponseBean errorObj) {
        // Also toasts, so when the listener calls both error hooks for one response the shared
        // toast shows the same text twice.
        this.showToast(errorObj.getMsg());
    }

    protected void onDataResponse(int requestTag, String response) {

    }

    protected void onValueResponse(int requestTag, String response) {

    }


    /**
     * Called only for tag 909 when the login status is 0, and always just before onPostLogin.
     */
    protected void onLoginSuccess() {

    }

    protected void onPostLogin() {

    }

    /**
     * Called only for tag 111111: onTypeOneResponse when the type is 1, onOtherResponse for any
     * other type.
     */
    protected void onTypeOneResponse() {

    }

    protected void onOtherResponse() {

    }
}
