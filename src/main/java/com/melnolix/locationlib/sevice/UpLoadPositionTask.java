/*
 * Timer task that reads the latest position records for the current user from LocationInfoLogic
 * and, when there are any and a user id is set, passes them to uploadUpLoadPositions. It makes no
 * reachability check and applies no lbsType filter.
 */
package com.melnolix.locationlib.sevice;

import android.text.TextUtils;

import app.lbs.location.LocationInfoLogic;
import com.melnolix.locationlib.gps.UpLoadPosition;

import java.util.List;
import java.util.TimerTask;

class UpLoadPositionTask extends TimerTask {
    final LocationUpService service;

    UpLoadPositionTask(LocationUpService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Exceptions are printed and swallowed so that a failed read or upload does not end the
        // Timer thread.
        try {
            List<UpLoadPosition> driverPositionList = LocationInfoLogic.getInstance(service.getApplicationContext()).getLatestPosition(service.userId);

            if (driverPositionList != null && driverPositionList.size() > 0) {
                if (!TextUtils.isEmpty(service.userId)) {//此地方需要判断是否登陆
                    //[s]上传实时位置
                    service.uploadUpLoadPositions(driverPositionList, service.userId);
                    //[e]上传实时位置
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
