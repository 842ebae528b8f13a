/*
 * Receives a location result and moves the activity's Baidu map to it. msg.obj is read through
 * toString(): text containing 4.9E-324 brings up a GPS alert, an empty string skips recentring,
 * and anything else is parsed as JSON holding latitude and longitude. In the empty and parsed
 * cases the activity then loads point locations and stops GPS updates. A parse failure only shows
 * an error message. The loading dialog is dismissed first on every path.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import org.json.JSONObject;

class LocationResultHandler extends Handler {
    final PointLocationOverlayActivity activity;

    LocationResultHandler(PointLocationOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Stop the location-fetch loading indicator
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        // Invalid coordinates (4.9E-324): prompt the user about GPS
        if (msg.obj.toString().contains("4.9E-324")) {
            // Only this branch leaves GPS running, since neither loadPointLocations nor
            // stopGpsLocation is called here.
            final AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
            cfDialog.setTitleText(R.string.system_tips);
            cfDialog.setContentText(R.string.gps_alert_tips);
            cfDialog.setCanceledOnTouchOutside(false);
            cfDialog.setConfirmButtonText(R.string.confirm);
            cfDialog.setConfirmButton(new PointLocationConfirmListener(this, cfDialog));
        } else {
            String locationStr = msg.obj.toString();
            try {
                // An empty result still loads the points and stops GPS, but leaves the map view
                // unchanged.
                if (TextUtils.isEmpty(locationStr)) {
                    activity.loadPointLocations();
                    activity.stopGpsLocation(activity.context);
                    return;
                }
                JSONObject jsonObject = new JSONObject(locationStr);
                // Both values are read with getString and parsed by Double.valueOf, e.g.
                // {"latitude":"31.2","longitude":"121.4"}; a missing key or a non-numeric value
                // jumps to the catch.
                double latitude = Double.valueOf(jsonObject.getString("latitude"));
                double longitude = Double.valueOf(jsonObject.getString("longitude"));
                // Build the coordinate point
                LatLng cenpt = new LatLng(latitude, longitude);

                // Define the map state to the location after the update
                MapStatus mMapStatus = new MapStatus.Builder()
                    .target(cenpt)
                    .zoom(8)
                    .build();
                // Define the map status update object
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                // Update the map status to the map
                activity.baiduMap.setMapStatus(mMapStatusUpdate);

                // Reached only after the map update succeeds; if anything above throws, both calls
                // are skipped and only the error message appears.
                activity.loadPointLocations();
                activity.stopGpsLocation(activity.context);
            } catch (Exception e) {
                // Show an error when the location cannot be parsed
                activity.showMessage(R.string.driver_point_lication_error);
            }
        }
    }
}
