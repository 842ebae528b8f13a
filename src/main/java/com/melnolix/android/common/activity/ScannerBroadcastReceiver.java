/*
 * Handles broadcasts whose action equals the activity's scannerAction and passes the non-empty
 * scannerExtra string to onBarcodeScanned, without checking whether the app is visible.
 */
package com.melnolix.android.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 扫描服务广播接收
 */
class ScannerBroadcastReceiver extends BroadcastReceiver {

    final ScanRFBasicActivity activity;

    ScannerBroadcastReceiver(ScanRFBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(activity.scannerAction)) {
            try {
                // 获取扫描到的条码
                String scanData = intent.getStringExtra(activity.scannerExtra).toString();
                if (!TextUtils.isEmpty(scanData)) {
                    activity.onBarcodeScanned(scanData);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
