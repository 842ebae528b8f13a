/*
 * Timer task for batch upload. When the lbs host answers and lbsType is WL_LBS or FOTILE_LBS, it
 * reads the positions returned by getPositionsBelowUploadLimit for the current user and passes
 * them to uploadLocations. When the host does not answer, it broadcasts the network-error action.
 * MT_LBS never uploads here, even though GetLocationTask still requests fixes for it.
 */
package com.melnolix.locationlib.sevice;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.lbs.location.LocationInfoLogic;
import com.melnolix.locationlib.gps.DriverPosition;

import java.util.List;
import java.util.TimerTask;

class UpLoadLocationTask extends TimerTask {
    final LocationUpService service;

    UpLoadLocationTask(LocationUpService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.e("LocationUpService", "LocationUpService Star UpLoadLocationTask().");
        if (LocationUpService.isHostReachable(service.lbsAddressDna))//ping通
        {
            Log.e("LocationUpService", "LocationUpService UpLoadLocationTask PING is ok.");
            // Any exception from the query or the upload is printed and swallowed, so the Timer
            // thread survives and the next tick retries.
            try {
                if ((service.lbsType.equals("WL_LBS") || service.lbsType.equals("FOTILE_LBS"))) {
                    List<DriverPosition> driverPositionList = LocationInfoLogic.getInstance(service.getApplicationContext()).getPositionsBelowUploadLimit(service.userId);
                    Log.i("LocationUpService", "LocationUpService UpLoadLocation Query DriverPositionList Count:[" + driverPositionList.size() + "].");
                    if (driverPositionList != null && driverPositionList.size() > 0) {
                        // The user id check comes after the query, so a logged-out user still
                        // triggers a database read but no upload.
                        if (!TextUtils.isEmpty(service.userId)) {//此地方需要判断是否登陆
                            //[s]上传期间的位置
                            service.uploadLocations(driverPositionList, service.userId);
                            //[e]上传期间的位置
                        }
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else {
            Log.i("LocationUpService", "LocationUpService UpLoadLocationTask() Not NetWork.");
            //发出网络中断的广播
            Intent intents = new Intent("com.melnolix.locationlib.sevice.LOCATION_NETWORK_ERROR_BROADCAST");
            service.sendBroadcast(intents);
            Log.e("TrackLog", "Send LOCATION_NETWORK_ERROR_BROADCAST");
        }
    }
}
