/*
 * Broadcast receiver tied to one LocationUpService. When it receives the repair-upload action, it
 * asks that service to start its repair timer. Every received action is logged, but no other
 * action triggers anything.
 */
package com.melnolix.locationlib.sevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class RepairUpLocationReceiver extends BroadcastReceiver {
    final LocationUpService service;

    RepairUpLocationReceiver(LocationUpService service) {
        this.service = service;
    }

    @Override

    public void onReceive(Context context, Intent intent) {

        Log.e("LocationUpService", "repairUpLocationReceiver onReceive ---->" + intent.getAction());

        // The action is dereferenced directly, so an intent without an action would throw here.
        if (intent.getAction().equals("com.melnolix.locationlib.sevice.REPAIR_UP_LOCATION_BROADCAST")) {

            service.startRepairTimer();
        }
    }

}
