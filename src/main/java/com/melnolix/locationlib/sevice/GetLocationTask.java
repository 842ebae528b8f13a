/*
 * Runs on each timer tick and, at most once per locationInterval milliseconds of
 * LocationUpService, drives the BaiduGpsLocation singleton. When a user id is set it requests a
 * location fix, and when none is set it stops location. The throttle reads and writes the static
 * lastLocationTime of LocationUpService.
 */
package com.melnolix.locationlib.sevice;

import android.text.TextUtils;
import android.util.Log;

import com.melnolix.locationlib.gps.BaiduGpsLocation;

import java.util.TimerTask;

class GetLocationTask extends TimerTask {
    @Override
    public void run() {
        long serviceStarTime = System.currentTimeMillis();
        // A tick that comes sooner than locationInterval after the last accepted run is skipped.
        // Example: with an interval of 30000 and a last run at 100000, a tick at 120000 does
        // nothing and a tick at 130000 proceeds.
        if (serviceStarTime - LocationUpService.lastLocationTime >= service.locationInterval) {
            // The timestamp is stored before the request is made, so a request that fails still
            // waits a full interval before the next try.
            LocationUpService.lastLocationTime = serviceStarTime;
            Log.e("LocationUpService", "LocationUpService Star GetLocationTask().........");
            BaiduGpsLocation bdGPSLocatin = BaiduGpsLocation.getInstance(service.getApplicationContext(), service.userId, service.locationTime);
            // Only these three lbsType values act. For any other type the location client is
            // neither started nor stopped.
            if ((service.lbsType.equals("WL_LBS") || service.lbsType.equals("MT_LBS") || service.lbsType.equals("FOTILE_LBS"))) {
                if (!TextUtils.isEmpty(service.userId)) {//此地方需要判断是否登陆
                    Log.e("LocationUpService", "LocationUpService getLocation().");
                    bdGPSLocatin.requestLocation();
                } else {
                    Log.e("LocationUpService", "LocationUpService closeLocation().");
                    bdGPSLocatin.stopLocation();
                }
            }
        }
    }

    final LocationUpService service;

    GetLocationTask(LocationUpService service) {
        this.service = service;
    }
}
