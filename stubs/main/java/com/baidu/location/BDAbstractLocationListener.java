// Stand-in for the Baidu location SDK (com.baidu.location): the listener a LocationClient reports to.
package com.baidu.location;

import android.util.Log;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /** Hint why a fix failed or could be better; diagnosticType is one of LocationClient.LOC_DIAGNOSTIC_TYPE_*. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
        Log.i("LocationClient", "diagnostic " + diagnosticType + " (locType " + locType + "): " + diagnosticMessage);
    }
}
