/*
 * Builds confirm dialogs that, on confirm, send the user to a system settings screen for location,
 * wifi or data roaming. The three methods set up identical dialogs except for the message text,
 * the settings action and the request code, and cancel only dismisses. The request codes go to
 * startActivityForResult, so the calling activity can tell in its result callback which screen
 * returned.
 */
package com.melnolix.wllinked.util;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.BasicActivity;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * APP 设置向导
 */

public class AppSettingGuideUtils {

    /**
     * Distinct request codes let the caller's result handling tell the three settings screens
     * apart, so they must stay unique among the activity's other request codes.
     */
    public static final int GPS_SWITCH_STATUE_KEY = 1001;
    public static final int WIFI_SWITCH_STATUE_KEY = 1002;
    public static final int GPRS_SWITCH_STATUE_KEY = 1003;

    public static void openGpsSwtich(final BasicActivity activity) {

        final AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
        cfDialog.setTitleText(R.string.system_tips);
        cfDialog.setContentText(R.string.app_setting_gps_close);
        // Tapping outside does not dismiss the dialog, so one of the two buttons has to be used.
        cfDialog.setCanceledOnTouchOutside(false);
        cfDialog.setConfirmButtonText(R.string.confirm);
        cfDialog.setCancelButtonText(R.string.cancel);
        cfDialog.setConfirmButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 开启 GPS 开关
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // This request code comes back with the result when the user leaves the location
                // settings screen.
                activity.startActivityForResult(intent, GPS_SWITCH_STATUE_KEY);
                // Dismissed after the settings screen is launched, so the dialog is not left open
                // on return.
                cfDialog.dismiss();
            }
        });
        cfDialog.setCancelButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cfDialog.dismiss();
            }
        });
    }

    public static void openWifiSwtich(final BasicActivity activity) {
        final AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
        cfDialog.setTitleText(R.string.system_tips);
        cfDialog.setContentText(R.string.app_setting_wifi_close);
        cfDialog.setCanceledOnTouchOutside(false);
        cfDialog.setConfirmButtonText(R.string.confirm);
        cfDialog.setCancelButtonText(R.string.cancel);
        cfDialog.setConfirmButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                // Same flow as the location prompt, with WIFI_SWITCH_STATUE_KEY returned to the
                // caller.
                activity.startActivityForResult(intent, WIFI_SWITCH_STATUE_KEY);
                cfDialog.dismiss();
            }
        });
        cfDialog.setCancelButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cfDialog.dismiss();
            }
        });
    }

    public static void openGprsSwtich(final BasicActivity activity) {
        final AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
        cfDialog.setTitleText(R.string.system_tips);
        cfDialog.setContentText(R.string.app_setting_gprs_close);
        cfDialog.setCanceledOnTouchOutside(false);
        cfDialog.setConfirmButtonText(R.string.confirm);
        cfDialog.setCancelButtonText(R.string.cancel);
        cfDialog.setConfirmButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The mobile data prompt opens the data roaming settings screen.
                intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
                activity.startActivityForResult(intent, GPRS_SWITCH_STATUE_KEY);
                cfDialog.dismiss();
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
