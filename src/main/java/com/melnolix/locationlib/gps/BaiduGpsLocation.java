/*
 * Drives the Baidu location client to take a position fix on request, turn each fix into an
 * UpLoadPosition and hand it to LocationInfoLogic for storage. A single shared instance comes from
 * getInstance, whose constructor creates and configures the client and registers the inner
 * listener. Callers then call requestLocation, which starts or rebuilds the client as needed and
 * opens the static receiving gate. The listener sends a broadcast for each non-success location
 * type or diagnostic code, and passes each accepted fix to saveLocation, which builds the record,
 * stores it when latitude is nonzero and closes the gate again.
 */
package com.melnolix.locationlib.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import app.lbs.location.LocationInfoLogic;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaiduGpsLocation {
	/**
	 * Gate shared by all instances: requestLocation opens it, and saveLocation closes it after one
	 * processed fix, so later callbacks are dropped until the next request.
	 */
	private static boolean receiving = true;
	private static BaiduGpsLocation instance = null;

	private LocationClient locationClient = null;
	private BDAbstractLocationListener locationListener = null;
	private String deviceId = "";
	private Context context;
	/**
	 * Defaults to 120000 ms (two minutes); the constructor overwrites it from intervalMin, e.g.
	 * "5" gives 5 * 60 * 1000 = 300000.
	 */
	private int intervalMs = 2 * 60 * 1000;
	@SuppressLint("SimpleDateFormat")
	public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * A non-empty intervalMin must parse as an int, otherwise Integer.parseInt throws
	 * NumberFormatException out of the constructor; an empty deviceId leaves the field as "",
	 * which later makes saveLocation skip storage.
	 */
	private BaiduGpsLocation(Context context, String deviceId, String intervalMin) {
		
		Log.i("BaiduGPSLocation", "BaiduGPSLocation New Instance().");
		this.context = context;
		this.locationListener = new BaiduLocationListener();
		// Privacy consent is set before the client is constructed; if either call throws, the
		// exception is only printed, locationClient stays null, and the block below skips
		// registration, leaving requestLocation to retry construction.
		try {
			LocationClient.setAgreePrivacy(true);
			this.locationClient = new LocationClient(this.context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.locationClient != null) {
			this.locationClient.registerLocationListener(this.locationListener);
			configureClient();
		}
		if (!TextUtils.isEmpty(intervalMin)) {
			intervalMs = Integer.parseInt(intervalMin) * 60 * 1000;
		}
		if (!TextUtils.isEmpty(deviceId)) {
			this.deviceId = deviceId;
		}
	}

	/**
	 * Lazily creates the single instance; once it exists, later calls return it and ignore their
	 * context, deviceId and intervalMin.
	 */
	public static BaiduGpsLocation getInstance(Context context, String deviceId, String intervalMin) {
		Log.i("BaiduGPSLocation", "BaiduGPSLocation Get Instance().");
		if (instance == null) {
			instance = new BaiduGpsLocation(context, deviceId, intervalMin);
		}
		return instance;
	}

	/**
	 * Only drops the static reference so the next getInstance builds a fresh client; it does not
	 * stop the current client or reset receiving.
	 */
	public void clearInstance() {
		Log.i("BaiduGPSLocation", "BaiduGPSLocation ClearInstance().");
		instance = null;
	}

	public class BaiduLocationListener extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			
			// Drop callbacks that arrive after saveLocation has closed the gate.
			if(!receiving)
			{
				return;
			}
			
			// Types 61, 161 and 66 (GPS, NET_WORK and TypeOffLineLocation in LocationTypeNames)
			// are the success cases and are only logged; each other listed type sends its own
			// error broadcast, and unlisted types such as 65 fall through to the unknown-error
			// action.
			if (location.getLocType() == 61 || location.getLocType() == 161 || location.getLocType() == 66) {
				Log.i("BaiduGPSLocation", "onReceiveLocation()  Latitude :" + location.getLatitude() + ";Longitude:" + location.getLongitude());
			} else if (location.getLocType() == 167) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_SERVICE_ERROR_BROADCAST");// 设置action
				context.sendBroadcast(intent);
				Log.i("BaiduGPSLocation", "onReceiveLocation() error, LocType :" + location.getLocType());
				Log.e("TrackLog", "Send GPS_SERVICE_ERROR_BROADCAST");
			} else if (location.getLocType() == 63) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_NETWORK_ERROR_BROADCAST");// 设置action
				context.sendBroadcast(intent);
				Log.i("BaiduGPSLocation", "onReceiveLocation() error, LocType :" + location.getLocType());
				Log.e("TrackLog", "Send GPS_NETWORK_ERROR_BROADCAST");
			} else if (location.getLocType() == 62) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_CRITERIA_EXCEPTION_BROADCAST");// 设置action
				context.sendBroadcast(intent);
				Log.i("BaiduGPSLocation", "onReceiveLocation() error, LocType :" + location.getLocType());
				Log.e("TrackLog", "Send GPS_CRITERIA_EXCEPTION_BROADCAST");
			} else if (location.getLocType() == 505) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_SERVICE_CHECK_KEY_ERROR_BROADCAST");//设置action
				context.sendBroadcast(intent);
				Log.i("BaiduGPSLocation", "onReceiveLocation() error, LocType :" + location.getLocType());
				Log.e("TrackLog", "Send GPS_SERVICE_CHECK_KEY_ERROR_BROADCAST");
			} else {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_UNKNOW_ERROR_BROADCAST");//设置action
				context.sendBroadcast(intent);
				Log.i("BaiduGPSLocation", "onReceiveLocation() error, LocType :" + location.getLocType());
				Log.e("TrackLog", "Send GPS_UNKNOW_ERROR_BROADCAST");
			}

			// Runs for success and error types alike; for error types buildPosition zeroes the
			// coordinates, so saveLocation logs but does not store, and still closes the gate.
			saveLocation(location);
		}

		@Override
		public void onLocDiagnosticMessage(int locType, int type, String msg) {

			// Each listed diagnostic type maps to one broadcast action and any other type sends
			// nothing; these callbacks do not check receiving.
			if (type == 1) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_GPS_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_GPS_BROADCAST");
			} else if (type == 2) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_WIFI_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_WIFI_BROADCAST");
			} else if (type == 4) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_LOC_PERMISSION_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_LOC_PERMISSION_BROADCAST");
			} else if (type == 3) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_NET_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_NET_BROADCAST");
			} else if (type == 7) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_CLOSE_FLYMODE_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_NEED_CLOSE_FLYMODE_BROADCAST");
			} else if (type == 6) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_INSERT_SIMCARD_OR_OPEN_WIFI_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_NEED_INSERT_SIMCARD_OR_OPEN_WIFI_BROADCAST");
			} else if (type == 5) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH_BROADCAST");
			} else if (type == 8) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_SERVER_FAIL_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_SERVER_FAIL_BROADCAST");
			} else if (type == 9) {
				Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN_BROADCAST");
			}

		}
	}

	/**
	 * Called only once locationClient is known to be non-null, from the constructor and from the
	 * rebuild branch of requestLocation. Requests GPS, address lookup, bd09ll coordinates, a
	 * 30-second timeout, no cache and high-accuracy mode.
	 */
	private void configureClient() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setProdName("56linked");
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		option.setIgnoreKillProcess(false);
		// 设置扫描间隔，单位是毫秒
		option.setScanSpan(0);
		option.setTimeOut(30 * 1000);
		option.disableCache(true);
		option.setLocationNotify(false);
		// 设置定位模式：高精度
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locationClient.setLocOption(option);
	}

	/**
	 * 百度LBS位置读取
	 */
	public void requestLocation() {
		// Reopen the gate first so the fix this call triggers is processed even if an earlier fix
		// closed it.
		receiving = true;
		// A running client just requests; a stopped one is started before requesting; a null one,
		// left by failed construction, is rebuilt with a new listener and configured as in the
		// constructor. If rebuilding throws again, the call ends without requesting.
		if (locationClient != null && locationClient.isStarted()) {
			Log.i("BaiduGPSLocation", "BaiduGPSLocation getLocation(),  RequestLocation.");
			locationClient.requestLocation();
		} else if (locationClient != null && !locationClient.isStarted()) {
			Log.i("BaiduGPSLocation", "BaiduGPSLocation getLocation(),  Start & RequestLocation.");
			locationClient.start();
			locationClient.requestLocation();
		} else if (locationClient == null) {
			Log.i("BaiduGPSLocation", "BaiduGPSLocation getLocation(),  New & Start & RequestLocation.");
			locationListener = new BaiduLocationListener();
			try {
				locationClient = new LocationClient(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (locationClient != null) {
				locationClient.registerLocationListener(locationListener);
				configureClient();
				locationClient.start();
				locationClient.requestLocation();
			}
		}
	}

	/**
	 * 百度 LBS 位置停止
	 */
	public void stopLocation() {
		// With a null client the NullPointerException is swallowed like any other failure, so the
		// call then does nothing.
		try {
			locationClient.stop();
		} catch (Exception e) {

		}
	}

	/**
	 * 存储LBS位置
	 */
	public void saveLocation(BDLocation loc) {
		// An empty deviceId ends processing here, before the gate is closed, so receiving stays
		// true in that case.
		if (deviceId == null || deviceId.equals(""))
		{
			Log.e("BaiduGPSLocation", "BaiduGPSLocation Not SaveLocationData().");
			return;
		}

		Log.i("BaiduGPSLocation", "BaiduGPSLocation SaveLocationData().");

		UpLoadPosition driverPosition = buildPosition(loc);

		long isSuccess = 0;
		// A zero latitude marks a fix that buildPosition rejected (error type, null location or
		// scientific-notation coordinates), so nothing is written and isSuccess stays 0.
		if (driverPosition.getLatitude() != 0) {
			isSuccess = LocationInfoLogic.getInstance(context).saveLocation(driverPosition);
		}

		Log.i("BaiduGPSLocation", "BaiduGPSLocation LocationData Latitude :" + driverPosition.getLatitude() + ";Longitude:" + driverPosition.getLongitude());
		Log.i("BaiduGPSLocation", "BaiduGPSLocation Insert LocationData to DB." );

		if (isSuccess == -1) {
			Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN_BROADCAST");
			context.sendBroadcast(intent);
			Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN_BROADCAST");
		}
		
		// Close the gate so repeated callbacks are ignored until requestLocation runs again.
		receiving = false;
	}

	/**
	 * 创建位置信息对象
	 * 
	 * @return UpLoadPosition
	 */
	public UpLoadPosition buildPosition(BDLocation loc) {
		// The record's time is taken from the device clock when the record is built, not read from
		// loc.
		Date date = new Date();
		String locationTime = timeFormat.format(date);
		UpLoadPosition driverPosition = new UpLoadPosition();
		driverPosition.setUpCount("1");
		driverPosition.setLocationTime(locationTime);

		driverPosition.setDeviceType("1");
		driverPosition.setDeviceId(deviceId);
		driverPosition.setOrgKey("WL_LBS");

		// A null location yields status "success" but zero coordinates and empty address fields,
		// with type NoPosition from getTypeName(-1); the zero latitude keeps saveLocation from
		// storing it.
		if (loc == null) {
			driverPosition.setType(LocationTypeNames.getTypeName(-1));
			driverPosition.setLatitude(0.0);
			driverPosition.setLongitude(0.0);
			driverPosition.setLocationTime(locationTime);
			driverPosition.setLocStatus("success");
			driverPosition.setRemarks("success");
			driverPosition.setDistrict("");
			driverPosition.setStreetNum("");
			driverPosition.setProvince("");
			driverPosition.setCity("");
			driverPosition.setStreet("");
			driverPosition.setPoiName("");
			driverPosition.setAddresses("");
			driverPosition.setAccuracy(65);
			driverPosition.setAltitude(0.0);
			driverPosition.setHeading(0);
			driverPosition.setSpeed(0);
			driverPosition.setAltitudeAccuracy(10);
			return driverPosition;
		}

		driverPosition.setType(LocationTypeNames.getTypeName(loc.getLocType()));

		// Success types copy coordinates, altitude and address parts, while accuracy is fixed at
		// 65 and heading and speed at 0 rather than read from loc; the poi name field receives the
		// country.
		if (loc.getLocType() == 61 || loc.getLocType() == 161 || loc.getLocType() == 66) {
			driverPosition.setLatitude(loc.getLatitude());
			driverPosition.setLongitude(loc.getLongitude());
			driverPosition.setLocStatus("success");
			driverPosition.setRemarks("success");

			// An empty or null district becomes ""; the other address parts are copied as
			// returned.
			if (TextUtils.isEmpty(loc.getAddress().district)) {
				driverPosition.setDistrict("");
			} else {
				driverPosition.setDistrict(loc.getAddress().district);
			}
			driverPosition.setStreetNum(loc.getAddress().streetNumber);
			driverPosition.setProvince(loc.getAddress().province);
			driverPosition.setCity(loc.getAddress().city);
			driverPosition.setStreet(loc.getAddress().street);
			driverPosition.setPoiName(loc.getAddress().country);
			driverPosition.setAddresses(loc.getAddress().province + loc.getAddress().city + loc.getAddress().district + loc.getAddress().street);
			driverPosition.setAccuracy(65);
			driverPosition.setAltitude(loc.getAltitude());
			driverPosition.setHeading(0);
			driverPosition.setSpeed(0);
			driverPosition.setAltitudeAccuracy(10);
		} else {
			driverPosition.setLatitude(0.0);
			driverPosition.setLongitude(0.0);
			driverPosition.setLocStatus("fail");
			driverPosition.setRemarks("fail");
			driverPosition.setDistrict("");
			driverPosition.setStreetNum("");
			driverPosition.setProvince("");
			driverPosition.setCity("");
			driverPosition.setStreet("");
			driverPosition.setPoiName("");
			driverPosition.setAddresses("");
			driverPosition.setAccuracy(0);
			driverPosition.setAltitude(0.0);
			driverPosition.setHeading(0);
			driverPosition.setSpeed(0);
			driverPosition.setAltitudeAccuracy(10);
		}

		// 科学计数法表示的坐标视为无效
		if (String.valueOf(loc.getLatitude()).contains("E") || String.valueOf(loc.getLongitude()).contains("E")) {
			// String.valueOf switches to E notation for magnitudes below 0.001 or at 10^7 and
			// above, so for example a latitude of 1.0E-4 is zeroed here and the fix is later not
			// stored.
			driverPosition.setLatitude(0.0);
			driverPosition.setLongitude(0.0);
		}

		return driverPosition;
	}
}
