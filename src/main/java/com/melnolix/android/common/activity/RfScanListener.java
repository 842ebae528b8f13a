/*
 * Forwards each code reported by the RfScanner callback straight to the activity's
 * onBarcodeScanned hook.
 */
package com.melnolix.android.common.activity;

import lib.rf.reader.RfScanner;

class RfScanListener implements RfScanner.ScanCallback {

    final ScanRFBasicActivity activity;

    RfScanListener(ScanRFBasicActivity a) {
        this.activity = a;
    }

    public void onScan(String code) {
        activity.onBarcodeScanned(code);
    }

}
