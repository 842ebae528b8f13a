/*
 * Handles broadcasts whose action equals the activity's tc21Action and passes the non-empty
 * tc21Extra string to onBarcodeScanned, without checking whether the app is visible.
 */
package com.melnolix.android.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * TC21 扫描广播接收
 */
class TcScannerBroadcastReceiver extends BroadcastReceiver {

    final ScanRFBasicActivity activity;

    TcScannerBroadcastReceiver(ScanRFBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(activity.tc21Action)) {
            try {
                // 获取扫描到的条码
                String scanData = intent.getStringExtra(activity.tc21Extra).toString();
                if (!TextUtils.isEmpty(scanData)) {
                    activity.onBarcodeScanned(scanData);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
