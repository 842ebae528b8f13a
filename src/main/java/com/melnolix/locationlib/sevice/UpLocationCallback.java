/*
 * OkGo string callback for the live location batch upload. onBefore adds the apiKey, bizType and
 * sequenceKey headers and the JSON content parameter. onSuccess may take a new locationInterval
 * from the body and restart the service's timers. It then deletes the batch when the response
 * headers report success, and otherwise broadcasts a failure and calls updatePositions. onError
 * always broadcasts an error and deletes the batch only for a socket timeout with an empty
 * message.
 */
package com.melnolix.locationlib.sevice;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.encoding.ApiKeyGenerator;
import app.lbs.location.LocationInfoLogic;
import app.client.upgrade.util.JsonUtils;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class UpLocationCallback extends com.lzy.okgo.callback.StringCallback {
    final LocationUpService service;
    final List positions;

    UpLocationCallback(LocationUpService service, List positions) {
        this.service = service;
        this.positions = positions;
    }

    @Override
    public void onBefore(com.lzy.okgo.request.BaseRequest request) {
        super.onBefore(request);
        //[s]组织上传数据
        String tmpResult = JsonUtils.toJson(positions);
        Log.e("LocationUpService", "UpLoad LocationForWLLinked:" + tmpResult);
        try {
            // The apiKey is derived from orgId and authKey. If generating it throws, the stack
            // trace is printed and the request still goes out with the content parameter and any
            // headers set before the failure.
            String apikey = ApiKeyGenerator.createApiKey(service.orgId, service.authKey);
            request.headers("bizType", service.bizType);
            request.headers("apiKey", apikey);
            // The sequence key is the user id with a fixed prefix; user id 42 gives
            // "APP_LOCATION_42".
            request.headers("sequenceKey", "APP_LOCATION_" + service.userId);
        } catch (Exception apie) {
            apie.printStackTrace();
        }
        request.params("content", tmpResult, new boolean[0]);
        //[e]组织上传数据
    }

    @Override
    public void onSuccess(String text, Call call, Response response) {
        //[s]反序列化
        String status = response.headers().get("Status");
        String content = response.headers().get("content");
        Log.e("LocationUpService", "LocationUpService UpGPSLocationForWLLinked onSuccess.");
        if (!TextUtils.isEmpty(text)) {
            // The body is read as a map whose "data" value must be JSON text holding
            // locationInterval in seconds.
            Map<String, String> datas = JsonUtils.fromJson(text, Map.class);
            String data = datas.get("data");
            if (!TextUtils.isEmpty(data)) {
                try {
                    Double location_interval = (Double) new JSONObject(data).getDouble("locationInterval");
                    if (location_interval > 0) {
                        // The "#" pattern formats the value as a whole number using half-even
                        // rounding. For example, 12.6 gives "13", 12.5 gives "12", and 30.0 gives
                        // "30", which becomes 30000 ms below.
                        DecimalFormat decimalFormat = new DecimalFormat("#");
                        String upLoadMintime = decimalFormat.format(location_interval);
                        // Both intervals change, and both timers restart, only when the new value
                        // differs from each of them. For example, with both at 60000 and a server
                        // value of 30, both become 30000. If the new value matches either one,
                        // nothing changes.
                        if (((Integer.parseInt(upLoadMintime) * 1000) != service.upLoadIntervalMs) && ((Integer.parseInt(upLoadMintime) * 1000) != service.locationInterval)) {
                            service.upLoadIntervalMs = Integer.parseInt(upLoadMintime) * 1000;
                            service.locationInterval = Integer.parseInt(upLoadMintime) * 1000;
                            service.startLocationTimer();
                            service.startUpLoadLocationTimer();
                        }
                    }
                } catch (Exception jsonE) {
                    Log.e("LocationUpService", "LocationUpService UpGPSLocationForWLLinked UPLOAD_LOCATION_MINTIME Exception.");
                }

            }
        }
        // The batch is deleted only when Status is "1" and content is "success". Otherwise a
        // failure broadcast goes out and the rows are kept and passed to updatePositions.
        if ("1".equals(status) && "success".equals(content)) {
            //删除此条上报信息
            long count = LocationInfoLogic.getInstance(service.getApplicationContext()).deletePositions(positions);
            Log.e("LocationUpService", "LocationUpService UpGPSLocationForWLLinked onSuccess. And Delete DriverPosition Count:[" + count + "] .");
        } else {
            Intent intent = new Intent("com.melnolix.locationlib.sevice.LOCATION_REQUEST_FAIL_BROADCAST");
            service.sendBroadcast(intent);
            Log.e("TrackLog", "Send LOCATION_REQUEST_FAIL_BROADCAST");
            //更新上报次数
            LocationInfoLogic.getInstance(service.getApplicationContext()).updatePositions(positions);
            Log.e("LocationUpService", "LocationUpService UpGPSLocationForWLLinked onSuccess. But Response Location Fail");
        }
        //[e]反序列化
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        Log.e("LocationUpService", "LocationUpService UpGPSLocationForWLLinked onError.");
        // The error broadcast is sent for every error, before the timeout check decides whether
        // the batch is deleted.
        Intent intent = new Intent("com.melnolix.locationlib.sevice.LOCATION_REQUEST_ERROR_BROADCAST");
        service.sendBroadcast(intent);
        Log.e("TrackLog", "Send LOCATION_REQUEST_ERROR_BROADCAST");
        try {
            // Only a SocketTimeoutException with an empty message deletes the batch. Every other
            // error leaves the rows as they are, and exceptions from the delete are swallowed.
            if (e instanceof SocketTimeoutException) {
                if (TextUtils.isEmpty(e.getMessage())) {
                    //删除此条上报信息
                    LocationInfoLogic.getInstance(service.getApplicationContext()).deletePositions(positions);
                    Log.i("LocationUpService", "LocationUpService UpGPSLocationForWLLinked onError. SocketTimeoutException");
                }
            }

        } catch (Exception e2) {
        }
    }
}
