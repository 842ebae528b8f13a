/*
 * OkGo callback that uploads one stored position and then clears the stored list. onBefore builds
 * a VehicleStatus from the first entry and attaches it as JSON form data. onSuccess deletes the
 * list through LocationInfoLogic on HTTP 200. onError sends the request-error broadcast, and also
 * deletes the list when the error is a SocketTimeoutException with an empty message.
 */
package com.melnolix.locationlib.sevice;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.lbs.location.LocationInfoLogic;
import app.client.upgrade.util.JsonUtils;

import com.melnolix.locationlib.gps.UpLoadPosition;
import com.melnolix.locationlib.gps.model.Address;
import com.melnolix.locationlib.gps.model.Coordinates;
import com.melnolix.locationlib.gps.model.Position;
import com.melnolix.locationlib.gps.model.VehicleStatus;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

class LocationUpPositionCallback extends com.lzy.okgo.callback.StringCallback {
    final LocationUpService service;
    /**
     * Raw list of UpLoadPosition records; only element 0 is serialized, but each deletion below
     * passes the whole list.
     */
    final List positions;

    LocationUpPositionCallback(LocationUpService service, List positions) {
        this.service = service;
        this.positions = positions;
    }

    @Override
    public void onBefore(com.lzy.okgo.request.BaseRequest request) {
        super.onBefore(request);
        // 组装需要上传的位置点信息
        Address address;
        Coordinates coordinates;
        Position upPosition;
        VehicleStatus upVehicleStatus;

        // positions must be non-empty and hold UpLoadPosition, otherwise get(0) or the cast throws
        // before the request is sent.
        UpLoadPosition upLoadPosition = ((UpLoadPosition) positions.get(0));

        address = new Address();
        address.setDistrict(upLoadPosition.getDistrict());
        address.setStreet(upLoadPosition.getStreet());
        address.setProvince(upLoadPosition.getProvince());
        address.setCity(upLoadPosition.getCity());
        address.setStreetNumber(upLoadPosition.getStreetNum());
        // The country slot carries the record's POI name.
        address.setCountry(upLoadPosition.getPoiName());

        coordinates = new Coordinates();
        // Longitude and latitude are boxed on the record and unboxed here, so a null coordinate
        // throws at this step.
        coordinates.setLongitude(upLoadPosition.getLongitude().doubleValue());
        coordinates.setLatitude(upLoadPosition.getLatitude().doubleValue());
        coordinates.setAccuracy(upLoadPosition.getAccuracy());
        coordinates.setAltitude(upLoadPosition.getAltitude());
        coordinates.setHeading(upLoadPosition.getHeading());
        coordinates.setSpeed(upLoadPosition.getSpeed());
        coordinates.setAltitudeAccuracy(upLoadPosition.getAltitudeAccuracy());

        upPosition = new Position();
        // 坐标系
        upPosition.setCoordsType("bd09ll");
        upPosition.setAddress(upLoadPosition.getAddresses());
        upPosition.setTimestamp(upLoadPosition.getTimestamp());
        upPosition.setAddressDetail(address);
        upPosition.setCoordinates(coordinates);

        upVehicleStatus = new VehicleStatus();
        // The service's userId must be a decimal long string. For example, "10023" becomes 10023L,
        // while an empty or non-numeric id throws NumberFormatException.
        upVehicleStatus.setLoginId(Long.valueOf(Long.parseLong(service.userId)));
        upVehicleStatus.setStatus(upLoadPosition.getLocStatus());
        upVehicleStatus.setRemarks(upLoadPosition.getRemarks());
        upVehicleStatus.setPosition(upPosition);
        upVehicleStatus.setVehicleNumber(LocationUpService.vehicleNumber);

        String tmpResult = JsonUtils.toJson(upVehicleStatus);

        // The whole status object is sent as one JSON string under locationFormData, next to a
        // fixed action name.
        request.params("locationFormData", tmpResult, new boolean[0]);
        request.params("action", "auto_upload_location_servicer", new boolean[0]);
    }

    @Override
    public void onSuccess(String data, Call call, Response response) {
        // Only status 200 clears the stored records; any other code leaves them in storage.
        if (response.code() == 200) {
            LocationInfoLogic.getInstance(service.getApplicationContext())
                    .deleteUploadPositions(positions);
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        Intent intent = new Intent("com.melnolix.locationlib.sevice.LOCATION_REQUEST_ERROR_BROADCAST");
        service.sendBroadcast(intent);
        Log.e("TrackLog", "Send LOCATION_REQUEST_ERROR_BROADCAST");
        try {
            // Only a timeout whose message is empty deletes the records. A timeout with a message,
            // or any other error, leaves them stored.
            if (e instanceof SocketTimeoutException) {
                if (TextUtils.isEmpty(e.getMessage())) {
                    // 判断是否因为超时导致，就删除这条信息
                    LocationInfoLogic.getInstance(service.getApplicationContext()).deleteUploadPositions(positions);
                    Log.i("LocationUpService", "LocationUpService UpGPSLocationForWLLinked onError. SocketTimeoutException");
                    return;
                }
            }
        } catch (Exception expt) {
            // An exception thrown while deleting is swallowed, so onError always ends quietly.
            return;
        }
    }

}
