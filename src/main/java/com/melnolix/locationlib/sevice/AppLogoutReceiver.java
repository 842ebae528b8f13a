/*
 * Stops location work when the app logs out. When a broadcast's action matches the core service's
 * logout action, it stops LocationUpService in "WL_LBS" mode. It then stops the core service
 * itself, whatever the mode.
 */
package com.melnolix.locationlib.sevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class AppLogoutReceiver extends BroadcastReceiver {
    final MelnolixCoreService coreService;

    AppLogoutReceiver(MelnolixCoreService coreService) {
        this.coreService = coreService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(coreService.logoutAction)) {
            if (coreService.lbsType.equals("WL_LBS")) {
                Log.i("MelnolixCoreService", "MelnolixCoreService Broadcast onReceive App logout, Stop LocationService.");
                Intent stopLocationServiceIntent = new Intent(context, LocationUpService.class);
                coreService.stopService(stopLocationServiceIntent);
            }
            // This runs for every lbsType, and only after LocationUpService has been stopped in
            // WL_LBS mode.
            coreService.stopSelf();
        }
    }
}
