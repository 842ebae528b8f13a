/*
 * OkGo string callback for uploading one batch of stored positions as a REPAIR_LOCATION track log.
 * onBefore builds the request parameters: device id, an OS description, and the batch serialized
 * to JSON inside a one-element GpsTextHolder list. onSuccess deletes the batch through
 * LocationInfoLogic when the response type is 1, and otherwise calls updatePositions on it.
 * onError deletes the batch only for a socket timeout that has an empty message. The same
 * positions list drives both the upload and the later delete or update, so it must stay unchanged
 * while the request is in flight.
 */
package com.melnolix.locationlib.sevice;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.client.upgrade.util.JsonUtils;
import app.lbs.location.LocationInfoLogic;
import com.melnolix.locationlib.gps.GpsTextHolder;
import com.melnolix.locationlib.gps.HttpResultForWL;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

class RepairUpLocationCallback extends com.lzy.okgo.callback.StringCallback {
    final LocationUpService service;
    final List positions;
    final String userId;

    RepairUpLocationCallback(LocationUpService service, List positions, String userId) {
        this.service = service;
        this.positions = positions;
        this.userId = userId;
    }

    @Override
    public void onBefore(com.lzy.okgo.request.BaseRequest request) {
        super.onBefore(request);
        //[s]组织上传数据
        String serialNo;
        try {
            // getDeviceId throws SecurityException when the phone-state permission is missing. In
            // that case ANDROID_ID is sent as the serial number instead.
            serialNo = ((TelephonyManager) service.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            serialNo = android.provider.Settings.Secure.getString(service.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        // Joins model, API level and release with commas. For example, model M on API 30 with
        // release 11 gives "M,30,11".
        String osver = android.os.Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
        String tmpResult = JsonUtils.toJson(positions);
        Log.e("LocationUpService", "UpLoadRepairLocationForWLLinked tmpResult:" + tmpResult);

        SimpleDateFormat ymd_hms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The whole batch becomes the content of a single log entry, so the server receives one
        // entry per upload whatever the batch size.
        GpsTextHolder apptracklog = new GpsTextHolder();
        apptracklog.setType("REPAIR_LOCATION");
        apptracklog.setContent(tmpResult);
        apptracklog.setTime(ymd_hms.format(new Date()));
        List<GpsTextHolder> locationInfolist = new ArrayList<>();
        ((List) locationInfolist).add(apptracklog);
        String upContent = JsonUtils.toJson(locationInfolist);
        //[e]组织上传数据

        request.params("userId", userId, new boolean[0]);
        request.params("appType", "DRIVER", new boolean[0]);
        request.params("appVersion", service.appVersionName, new boolean[0]);
        request.params("serialNo", serialNo, new boolean[0]);
        request.params("platformType", "ANDROID", new boolean[0]);
        request.params("deviceOSVer", osver, new boolean[0]);
        request.params("method", "upAppTracklog", new boolean[0]);
        request.params("createTime", "", new boolean[0]);
        request.params("content", upContent, new boolean[0]);
    }

    @Override
    public void onSuccess(String text, Call call, Response response) {


        //[s]反序列化
        HttpResultForWL result = JsonUtils.fromJson(text, HttpResultForWL.class);
        // A success needs a non-empty type that parses to 1. A null parse or any other type keeps
        // the rows and passes them to updatePositions instead of deleting them.
        if (result != null && !TextUtils.isEmpty(result.getType()) && Integer.parseInt(result.getType()) == 1) {
            Log.e("LocationUpService", "UpLoadRepairLocationForWLLinked onSuccess ........." + text);
            //删除此条上报信息
            long count = LocationInfoLogic.getInstance(service.getApplicationContext()).deletePositions(positions);
            Log.e("LocationUpService", "UpLoadRepairLocationForWLLinked Delete driverPosition count:[" + count + "]");
        } else {
            //更新上报次数
            long count = LocationInfoLogic.getInstance(service.getApplicationContext()).updatePositions(positions);
            Log.i("LocationUpService", "LocationUpService Update DriverPositionList Count:[" + count + "].");
        }
        //[e]反序列化

    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        Log.e("LocationUpService", "UpLoadRepairLocationForWLLinked onError .........");
        try {
            // Only a SocketTimeoutException with an empty message deletes the batch. Every other
            // error leaves the rows untouched without updating them, and exceptions from the
            // delete are swallowed.
            if (e instanceof SocketTimeoutException) {
                if (TextUtils.isEmpty(e.getMessage())) {
                    //删除此条上报信息
                    long count = LocationInfoLogic.getInstance(service.getApplicationContext()).deletePositions(positions);
                    Log.e("LocationUpService", "UpLoadRepairLocationForWLLinked Delete driverPosition count:[" + count + "]");
                }
            }
        } catch (Exception e2) {
        }
    }
}
