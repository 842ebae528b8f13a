/*
 * Timer task that keeps the location service running. On each tick, if a user id is set, it
 * refreshes the core service's notification. In "WL_LBS" mode it also starts LocationUpService
 * through ServiceStarter, passing every setting held on the core service.
 */
package com.melnolix.locationlib.sevice;

import android.text.TextUtils;
import android.util.Log;

import app.service.ServiceStarter;

import java.util.TimerTask;

class LocationCheckTask extends TimerTask {
    final MelnolixCoreService coreService;

    LocationCheckTask(MelnolixCoreService coreService) {
        this.coreService = coreService;
    }

    @Override
    public void run() {
        Log.i("MelnolixCoreService", "TimerTask Check LocationService.");
        // userId is static on MelnolixCoreService; until it is set, a tick does nothing, not even
        // the notification.
        if (TextUtils.isEmpty(MelnolixCoreService.userId)) {
            Log.i("MelnolixCoreService", "TimerTask Check LocationService, UserId is empty.");
            return;
        }
        coreService.showNotification();
        if (coreService.lbsType.equals("WL_LBS")) {
            Log.i("MelnolixCoreService", "TimerTask Check LocationService, LocationService Is Started.");
            // The start call repeats on every tick, so a stopped service is brought back. The
            // settings are passed by position, so their order must match ServiceStarter's
            // parameter list.
            ServiceStarter.startLocationService(coreService, "com.melnolix.locationlib.sevice.LocationUpService", LocationUpService.class,
                    coreService.lbsType, MelnolixCoreService.userId, coreService.lbsAddressUrl, coreService.lbsAddressDna, coreService.webAddressUrl, coreService.webAddressDna,
                    coreService.appVersionName, coreService.lbsLocationTime, coreService.lbsUploadTime, coreService.bizType, coreService.lbsOrgId, coreService.lbsAuthKey, coreService.webStatueUrl, coreService.webStatueDna, coreService.heartBeatTime);
        }
    }

}
