/*
 * OkGo string callback for a GPS location upload request. onBefore adds headers to the request:
 * the method name, the user, whether the GPS provider is on, the platform and a device identifier.
 * onSuccess URL-decodes the reply, parses it as HttpResultForWL, then parses its message as
 * HttpResultMessage. Each failure is reported as a broadcast sent through the owning
 * LocationUpService.
 */
package com.melnolix.locationlib.sevice;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.client.upgrade.util.JsonUtils;

import com.melnolix.locationlib.gps.HttpResultForWL;
import com.melnolix.locationlib.gps.HttpResultMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Response;

class GpsUploadCallback extends com.lzy.okgo.callback.StringCallback {
    final LocationUpService service;
    final String userId;

    GpsUploadCallback(LocationUpService service, String userId) {
        this.service = service;
        this.userId = userId;
    }

    @Override
    public void onBefore(com.lzy.okgo.request.BaseRequest request) {
        super.onBefore(request);
        // isGps goes out as "1" when the GPS provider is enabled and "0" otherwise.
        int isGps = 0;
        boolean enabled = ((LocationManager) service.getApplicationContext().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (enabled) {
            isGps = 1;
        }

        TelephonyManager tManager = (TelephonyManager) service.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String serialNo;
        // getDeviceId throws SecurityException when the permission is missing; the secure-settings
        // ANDROID_ID is then used as the device id instead.
        try {
            serialNo = tManager.getDeviceId();
        } catch (SecurityException e) {
            serialNo = android.provider.Settings.Secure.getString(service.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }

        // Each value is URL-encoded as UTF-8. Any exception is printed, and the request still goes
        // out with whichever headers were already set.
        try {
            request.headers("method", ("upGpsLocation"));
            request.headers("userId", URLEncoder.encode(userId, "UTF-8"));
            request.headers("isGPS", URLEncoder.encode(String.valueOf(isGps), "UTF-8"));
            request.headers("platform", URLEncoder.encode("android", "UTF-8"));
            request.headers("deviceId", URLEncoder.encode(serialNo, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String data, Call call, Response response) {

        // s stays empty if decoding fails.
        String s = "";
        try {
            s = URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpResultForWL result = JsonUtils.fromJson(s, HttpResultForWL.class);
        // The request counts as failed unless the outer type is 1. For example, a null result, an
        // empty type or type "0" each send LOCATION_REQUEST_FAIL_BROADCAST and stop here.
        if (result == null || TextUtils.isEmpty(result.getType()) || Integer.parseInt(result.getType()) != 1) {
            Intent intent = new Intent("com.melnolix.locationlib.sevice.LOCATION_REQUEST_FAIL_BROADCAST");
            service.sendBroadcast(intent);
            Log.e("TrackLog", "Send LOCATION_REQUEST_FAIL_BROADCAST");
            return;
        }

        HttpResultMessage resultMessage = JsonUtils.fromJson(result.getMessage(), HttpResultMessage.class);
        // An inner message that does not parse ends the callback with no broadcast at all.
        if (resultMessage == null) {
            return;
        }

        // The outer type was 1, but an inner status other than 1 sends LOCATION_INVAILD_BROADCAST;
        // status 1 sends nothing.
        if (resultMessage.getStatus() != 1) {
            Intent intent = new Intent("com.melnolix.locationlib.sevice.LOCATION_INVAILD_BROADCAST");
            service.sendBroadcast(intent);
            Log.e("TrackLog", "Send LOCATION_INVAILD_BROADCAST");
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // Every transport or HTTP error sends the same broadcast, whatever the exception is.
        Intent intent = new Intent("com.melnolix.locationlib.sevice.LOCATION_REQUEST_ERROR_BROADCAST");
        service.sendBroadcast(intent);
        Log.e("TrackLog", "Send LOCATION_REQUEST_ERROR_BROADCAST");
    }
}
