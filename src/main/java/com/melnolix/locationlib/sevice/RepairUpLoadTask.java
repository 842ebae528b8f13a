/*
 * Timer task that, when the web host of LocationUpService answers, asks the service to upload
 * stored repair locations for the current user. Unlike the other tasks, it does not check for an
 * empty user id.
 */
package com.melnolix.locationlib.sevice;

import android.util.Log;

import java.util.TimerTask;

class RepairUpLoadTask extends TimerTask {
    final LocationUpService service;

    RepairUpLoadTask(LocationUpService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.e("LocationUpService", "StarRepairUpLoadLocationTask().........");
        if (LocationUpService.isHostReachable(service.webAddressDna)) {//ping通
            service.uploadRepairLocations(service.userId);
        }
    }
}
