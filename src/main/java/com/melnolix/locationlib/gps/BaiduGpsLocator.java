/*
 * Gets one device location through the Baidu location SDK and delivers it as JSON to an Android
 * Handler that the caller supplies. A caller takes the shared instance, then calls getLocation2
 * with a Handler. The SDK client calls back into the inner receiver, which converts the fix with
 * toPosition or toPositionRecord (chosen by the static positionMode), posts one Message and stops
 * the client. SDK diagnostic callbacks become app-wide broadcasts instead. The handler field is
 * shared state: stopLocation clears it, and callbacks that arrive while it is null are dropped.
 */
package com.melnolix.locationlib.gps;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.client.upgrade.util.JsonUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melnolix.locationlib.gps.model.Address;
import com.melnolix.locationlib.gps.model.Coordinates;

import java.util.Date;

public class BaiduGpsLocator {
	
	/**
	 * Listener registered with the LocationClient; its callbacks run against the outer locator and
	 * read its handler and context fields.
	 */
	public class LocationReceiver extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.i("MelnolixGPSLocation", "onReceiveLocation()  Latitude:" + location.getLatitude() + "====== Longitude:" + location.getLongitude());
			// A null handler means no request is pending, because stopLocation clears it, so the
			// fix is discarded rather than posted.
			if(null!=handler){
				handleLocation(location);
			}

		}

		@Override
		public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
	        // Each recognised diagnostic type is forwarded as a broadcast whose action names that
	        // type, so other components can prompt the user. Any other type is ignored, and no
	        // location message is sent for any diagnostic.
	        if(diagnosticType == LocationClient.LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_GPS){
	        	// "当前设备GPS模块关闭，建议打开GPS提高定位精度"	
	        	Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_GPS_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_GPS_BROADCAST");
	        } else if(diagnosticType == LocationClient.LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_WIFI){
	        	// "当前设备WIFI模块关闭，建议打开WIFI提高定位精度"
	        	Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_WIFI_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_WIFI_BROADCAST");
	        } else if(diagnosticType == LocationClient.LOC_DIAGNOSTIC_TYPE_NEED_CHECK_LOC_PERMISSION){
	        	// "定位权限受限，请在设备的设置中开启app的定位权限"
	        	Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_LOC_PERMISSION_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_LOC_PERMISSION_BROADCAST");

	        }else if(diagnosticType == LocationClient.LOC_DIAGNOSTIC_TYPE_NEED_CHECK_NET){
	        	// "网络不同导致定位失败，请检查网络是否通畅"	
	        	Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_NET_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_NET_BROADCAST");

	        }else if(diagnosticType == LocationClient.LOC_DIAGNOSTIC_TYPE_NEED_CLOSE_FLYMODE){
	        	// "无法获取定位依据信息（包括Gps和网络信息），请尝试在关闭飞行模式后再试试"	
	        	Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_CLOSE_FLYMODE_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_NEED_CLOSE_FLYMODE_BROADCAST");

	        }else if(diagnosticType == LocationClient.LOC_DIAGNOSTIC_TYPE_NEED_INSERT_SIMCARD_OR_OPEN_WIFI){
	        	// "无法获取当前定位依据，请插入SIM卡或打开WIFI尝试定位"	
	        	Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_INSERT_SIMCARD_OR_OPEN_WIFI_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_NEED_INSERT_SIMCARD_OR_OPEN_WIFI_BROADCAST");

	        }else if(diagnosticType == LocationClient.LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH){
	        	// "无法获取定位依据信息（包括Gps和网络信息），请开启手机的定位开关后再试试"	
	        	Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH_BROADCAST");

	        }else if(diagnosticType == LocationClient.LOC_DIAGNOSTIC_TYPE_SERVER_FAIL){
	        	// 百度定位服务端定位失败
	        	Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_SERVER_FAIL_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_SERVER_FAIL_BROADCAST");

	        }else if(diagnosticType == LocationClient.LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN){
	        	// 百度定位失败，原因不确定
	        	Intent intent = new Intent("com.melnolix.locationlib.sevice.GPS_LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN_BROADCAST");
				context.sendBroadcast(intent);
				Log.e("TrackLog", "Send GPS_LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN_BROADCAST");

	        }
		}
	}
	
	/**
	 * Lazily created singleton; the Context passed on the first getInstance call is the one kept,
	 * and later Context arguments are ignored.
	 */
	private static BaiduGpsLocator instance = null;
	private LocationClient locationClient = null;
	private LocationReceiver listener = null;
	private Handler handler = null;
	private Context context;
	/**
	 * Selects the output shape in handleLocation: 0 builds the record model and any other value
	 * builds the simpler Position. getInstance sets it to 1 on every call.
	 */
	private static int positionMode = 0;
	public static BaiduGpsLocator getInstance(Context context) {
		positionMode = 1;
		if (instance == null) {
			instance = new BaiduGpsLocator(context);
		}
		return instance;
	}

	/**
	 * Only the static reference is reset, so the next getInstance builds a fresh locator and
	 * client while this object keeps its own.
	 */
	public void clearInstance2() {
		Log.i("MelnolixGPSLocation", "clearInstance()..........");
		instance = null;
	}

	/**
	 * setAgreePrivacy is called before the client is built because the SDK requires privacy
	 * consent first. If construction throws, locationClient stays null and getLocation2 rebuilds
	 * it on the next request.
	 */
	private BaiduGpsLocator(Context context) {
		this.context = context;
		this.listener = new LocationReceiver();
		try {
			LocationClient.setAgreePrivacy(true);
			this.locationClient = new LocationClient(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != this.locationClient) {
			this.locationClient.registerLocationListener(listener);
			setLocationOption();
		}
	}

	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setProdName("56linked"); // 设置产品线名称
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIgnoreKillProcess(false);
		// A scan span of 0 asks for one fix per request rather than periodic updates, which
		// matches handleLocation stopping the client after each result.
		option.setScanSpan(0); // 设置发起定位请求的间隔
		// Request timeout of 30 * 1000 = 30000 milliseconds.
		option.setTimeOut(30 * 1000);
		option.disableCache(true);
		option.setLocationNotify(false);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locationClient.setLocOption(option);
	}
	
	/**
	 * Stores the handler first so the callback has a target, then takes one of three paths:
	 * request on a running client, start then request on a stopped one, or rebuild the client,
	 * listener and options when an earlier construction failed. Each call yields at most one
	 * Message because handleLocation stops the client after posting.
	 */
	public void getLocation2(Handler handler) {
		this.handler = handler;
		if ((null != locationClient) && locationClient.isStarted()) {
			locationClient.requestLocation();
			Log.i("MelnolixGPSLocation", "BaiduGPSLocation getLocation()  RequestLocation.");
		} else if ((null != locationClient) && !locationClient.isStarted()) {
			locationClient.start();
			locationClient.requestLocation();
			Log.i("MelnolixGPSLocation", "BaiduGPSLocation getLocation()  Start & RequestLocation.");
		} else if (null == locationClient) {
			Log.i("MelnolixGPSLocation", "BaiduGPSLocation getLocation(),  New & Start & RequestLocation.");
			this.listener = new LocationReceiver();
			try {
				locationClient = new LocationClient(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null != locationClient) {
				locationClient.registerLocationListener(this.listener);
				setLocationOption();
				locationClient.start();
				locationClient.requestLocation();
			}
		}
	}

	/**
	 * Clearing the handler before stopping turns late callbacks into no-ops; any exception,
	 * including one from a null client, is swallowed.
	 */
	public void stopLocation() {
		try {
			this.handler = null;
			this.locationClient.stop();
		}catch (Exception ignore){

		}
	}

	/**
	 * Posts exactly one Message per callback, then stops the client. The Message carries JSON of
	 * the converted position, or a fixed string when location is null. Message.what stays 0, so
	 * receivers tell the cases apart only by the content of obj.
	 */
	protected void handleLocation(BDLocation location) {
		Message msg = new Message();
		if (null != location) {
			if(positionMode == 0){
				com.melnolix.locationlib.gps.model.Position position = toPositionRecord(location);
				msg.obj = JsonUtils.toJson(position);
				this.handler.sendMessage(msg);
				stopLocation();
			}else{
				Position position = toPosition(location);
				msg.obj = JsonUtils.toJson(position);
				this.handler.sendMessage(msg);
				stopLocation();
			}
		} else {
			// Fixed string sent in place of JSON; receivers must check for it before parsing.
			msg.obj = "4.9E-324";
			this.handler.sendMessage(msg);
			stopLocation();
		}
	}
	/**
	 * positionTime is the device clock at conversion time, in milliseconds since the epoch as a
	 * decimal string, not the time the SDK took the fix. The address is the SDK's formatted
	 * string, which needs setIsNeedAddress(true).
	 */
	public Position toPosition(BDLocation loc){
		if (null == loc) {
			return null;
		}
		Position position = new Position();
		position.setLatitude(loc.getLatitude());
		position.setLongitude(loc.getLongitude());
		position.setPositionTime(new Date().getTime() + "");
		position.setPositionAddress(loc.getAddrStr());
		return position;
	}
	/**
	 * Builds the richer model: address parts, coordinates and a "bd09ll" type that matches the
	 * coordinate type set in setLocationOption. Accuracy, heading, speed, altitude accuracy and
	 * timestamp are fixed at zero rather than read from the SDK.
	 */
	public com.melnolix.locationlib.gps.model.Position toPositionRecord(BDLocation loc){
		if (null == loc) {
			return null;
		}

		Address addre = new Address();
		addre.setDistrict(loc.getDistrict());
		addre.setStreet(loc.getStreet());
		addre.setProvince(loc.getProvince());
		addre.setCity(loc.getCity());
		addre.setStreetNumber(loc.getStreetNumber());
		addre.setCountry(loc.getCountry());

		Coordinates coo = new Coordinates();
		coo.setLongitude(loc.getLongitude());
		coo.setLatitude(loc.getLatitude());
		coo.setAccuracy(0);
		coo.setAltitude(loc.getAltitude());
		coo.setHeading(0);
		coo.setSpeed(0);
		coo.setAltitudeAccuracy(0);

		com.melnolix.locationlib.gps.model.Position pb = new com.melnolix.locationlib.gps.model.Position();
		pb.setCoordsType("bd09ll");
		pb.setAddress(loc.getAddress().address);
		pb.setTimestamp(0.0);
		pb.setAddressDetail(addre);
		pb.setCoordinates(coo);
		return pb;
	}
}
