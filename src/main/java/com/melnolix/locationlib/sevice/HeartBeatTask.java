/*
 * Sends a timer-driven heartbeat. When the web host of LocationUpService answers and a user id is
 * set, it calls uploadGps. When the host does not answer, it broadcasts the network-error action
 * instead.
 */
package com.melnolix.locationlib.sevice;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.TimerTask;

class HeartBeatTask extends TimerTask {
    final LocationUpService service;

    HeartBeatTask(LocationUpService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.e("LocationUpService", "LocationUpService Star starUpHeartBeatTask().");
        if (LocationUpService.isHostReachable(service.webAddressDna))//ping通
        {
            Log.e("LocationUpService", "LocationUpService Star starUpHeartBeatTask PING is ok.");
            // Upload exceptions are printed and swallowed, because an exception thrown out of a
            // TimerTask ends the Timer thread and stops every later heartbeat.
            try {
                if (!TextUtils.isEmpty(service.userId)) {//此地方需要判断是否登陆
                    //[s]上传心跳
                    service.uploadGps(service.userId);
                    //[e]上传心跳
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else {
            //发出网络中断的广播
            Intent intents = new Intent("com.melnolix.locationlib.sevice.LOCATION_NETWORK_ERROR_BROADCAST");
            service.sendBroadcast(intents);
        }
    }
}
