/*
 * Base activity that tracks created instances in a static stack, keeps an app-wide foreground flag
 * updated in onResume and onStop, and remembers the last resumed instance, clearing it when that
 * instance is destroyed. onHidden and onVisibleAgain fire only when the flag changes. HTTP
 * responses arrive through NewActivityHttpListener, which calls onDataResponse, onConnectError or
 * onErrorResponse, the last toasting the message through one reused Toast. Inner receivers pass
 * relogin and offline broadcasts to their hooks.
 */
package com.melnolix.android.common.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;

import java.util.List;
import java.util.Stack;

public class NewAbstractActivity<T> extends FragmentActivity {

    public static String reloginAction = "com.melnolix.activity.SEND_RELOGIN_BROADCAST";// 注册重新登录的广播动作
    public static String offlineAction = "com.melnolix.activity.SEND_APP_OFFLINE_BROADCAST";// 注册离线和掉线的广播动作

    /**
     * Shared by all instances: cleared by onStop once no foreground process of the package
     * remains, set again by the next onResume.
     */
    private static boolean activityVisible = true;// 程序是否在前台
    public static Stack<Activity> activityStack = new Stack<Activity>(); // 已创建的 Activity 栈

    /**
     * Last resumed instance; onDestroy clears it only while it still points to the dying activity,
     * so a newer one is kept.
     */
    protected static NewAbstractActivity currentActivity;
    public Context context;
    private Toast toast;

    public BaseBusiness.OnHttpLoadListener httpLoadListener; //设置该变量可以自定义Http回调操作，否则将使用默认实现
    private BaseBusiness.OnHttpLoadListener defaultHttpListener = new NewActivityHttpListener(this); //http回调默认实现对象
    /**
     * Never assigned in this class; while it is null, NewActivityHttpListener skips the offline
     * broadcast.
     */
    public static LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityStack.add(this);
        // Before this line httpLoadListener is still null, so a custom listener must be set after
        // super.onCreate.
        httpLoadListener = defaultHttpListener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        if (!activityVisible) {
            activityVisible = true;
            onVisibleAgain();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Within the app the previous activity stops after the next one resumed, so only leaving
        // the app entirely clears the flag and calls onHidden.
        if (!isAppInForeground()) {
            activityVisible = false;
            onHidden();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityStack.remove(this);
        if (currentActivity == this) {
            currentActivity = null;
        }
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
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        String currentPackageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo task : tasks) {
            // True only for a process named like the package with importance 100, which is
            // IMPORTANCE_FOREGROUND; a null process list gives false.
            if (task.processName.equals(currentPackageName) && task.importance == 100) {
                return true;
            }
        }
        return false;
    }

    public void showToast(CharSequence message) {
        // Null is ignored; the first message creates a LENGTH_LONG toast and later ones only
        // change its text.
        if (message != null) {
            if (toast == null) {
                int duration = Toast.LENGTH_LONG;
                toast = Toast.makeText(NewAbstractActivity.this, message, duration);
            } else {
                toast.setText(message);
            }
            toast.show();
        }
    }

    public final class AppReLoginReceiver extends BroadcastReceiver {
        /**
         * Holds the enclosing activity so the hook runs on the instance that created the receiver;
         * other actions are ignored.
         */
        NewAbstractActivity activity = NewAbstractActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NewAbstractActivity.reloginAction.equals(intent.getAction())) {
                activity.onReloginBroadcast();
            }
        }
    }

    public final class AppOffLineReceiver extends BroadcastReceiver {
        NewAbstractActivity activity = NewAbstractActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NewAbstractActivity.offlineAction.equals(intent.getAction())) {
                activity.onOfflineBroadcast();
            }
        }
    }

    protected void onDataResponse(int requestTag, String response) {

    }

    protected void onConnectError(int requestTag) {

    }

    protected void onErrorResponse(int requestTag, ErrorResponseBean errorObj) {
        // NewActivityHttpListener always passes a non-null bean; a null message inside it is
        // ignored by showToast.
        this.showToast(errorObj.getMsg());
    }


}
