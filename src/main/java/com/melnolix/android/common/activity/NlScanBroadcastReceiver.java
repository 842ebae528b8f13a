/*
 * Handles broadcasts whose action equals the activity's nlScanAction and, while AbstractActivity's
 * app-wide visibility flag is true, passes the non-empty nlScanExtra string to onBarcodeScanned.
 */
package com.melnolix.android.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * NLSCAN 扫描广播接收，仅在程序处于前台时处理
 */
class NlScanBroadcastReceiver extends BroadcastReceiver {

    final ScanRFBasicActivity activity;

    NlScanBroadcastReceiver(ScanRFBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(activity.nlScanAction)) {
            try {
                // The flag covers the whole app, so a still registered receiver of a stopped
                // activity delivers while another screen is visible.
                if (AbstractActivity.isActivityVisible()) {
                    // 获取扫描到的条码
                    String scanData = intent.getStringExtra(activity.nlScanExtra).toString();
                    if (!TextUtils.isEmpty(scanData)) {
                        activity.onBarcodeScanned(scanData);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
