package com.melnolix.wllinked.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * 引导用户把应用加入电池优化白名单，使后台功能（如定位服务）不被系统停止
 */
public class AppBackgroundGuide {

    /**
     * 应用还不在白名单时弹出提示，确认后打开电池优化设置
     *
     * @param matters 需要在后台运行的功能名称
     */
    public static void whiteListMatters(final Activity activity, String matters) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            return;
        }
        final AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
        cfDialog.setTitleText(R.string.system_tips);
        cfDialog.setContentText(activity.getString(R.string.app_background_guide_tips, matters));
        cfDialog.setCanceledOnTouchOutside(false);
        cfDialog.setConfirmButtonText(R.string.confirm);
        cfDialog.setCancelButtonText(R.string.cancel);
        cfDialog.setConfirmButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cfDialog.dismiss();
                activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
            }
        });
        cfDialog.setCancelButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cfDialog.dismiss();
            }
        });
    }
}
