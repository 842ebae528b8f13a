/*
 * Shows on a Baidu map the places assigned to the logged-in driver. onCreate sets up the map and
 * starts GPS location with a LocationResultHandler while a loading dialog is shown.
 * loadPointLocations requests the points for the user id stored in shared preferences, and
 * onSuccessResponse parses the reply and adds one marker per point. The map view's pause, resume
 * and destroy calls follow the activity lifecycle.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import app.driver.DriverPointBusiness;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.PointLocationInfo;
import com.melnolix.wllinked.model.PointLocationInfoList;

import java.util.ArrayList;
import java.util.List;

// 司机负责的地点的展示
public class PointLocationOverlayActivity extends BasicActivity {
	
	private MapView mapView;
	
	// 地图
	BaiduMap baiduMap;
	// 定位信息集合
	List<PointLocationInfo> locations;
	// 显示信息
	InfoWindow infoWindow;
	// 标志集合
	List<Marker> markers = new ArrayList<Marker>();

	/**
	 * One icon is shared by every marker and recycled in onDestroy.
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.mipmap.icon_gcoding);
	
	// 加载框框 对象
	LoadingDialog loadingDialog;
	
    /**
     * Receives the result of the location request that onCreate starts with startGpsLocation.
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new LocationResultHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_point_location_overlay_activity);
		// The map is set up before the location request starts, because later responses add
		// markers to baiduMap.
		initMapViews();
		// 定位中 处理
		loadingDialog = new LoadingDialog(context);
    	loadingDialog.setMessage(getResources().getString(R.string.arrive_options_location));
    	loadingDialog.show();
    	// 获取当前的位置信息
    	startGpsLocation(handler, context);
	}
	
	/**
	 * 初始化地图
	 */
	private void initMapViews(){
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);
		setTimesText(getResources().getString(R.string.driver_point_lication_title));

		mapView = (MapView) findViewById(R.id.bmapView);
		
		baiduMap = mapView.getMap();
		// 设置地图缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(8.0f);
		baiduMap.setMapStatus(msu);
		// 为地图标记 设置点击监听事件
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
		
	}
	
	
	@Override
    protected void onPause() {
        // MapView needs these lifecycle calls passed on so that the map pauses and resumes with
        // the activity.
        mapView.onPause();
        super.onPause();
    }
	
	@Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }
	
	@Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        // Recycled after the map is destroyed, so no live marker is still drawing the shared
        // bitmap.
        markerIcon.recycle();
    }

	
	/**
	 * 获取负责的定位点
	 */
	final void loadPointLocations(){
		// Falls back to an empty id when no login id is stored, and the request is still sent.
		String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		// Tag 1 is the only tag used here; onSuccessResponse handles the reply without checking
		// the tag.
		DriverPointBusiness pointDriverBusiness = new DriverPointBusiness(context, 1, httpLoadListener);
		pointDriverBusiness.getDriverResponsiblePointToMap(userId, getResources().getString(R.string.order_detail_webview_loading));
	}
	
	
	@Override
	protected void onSuccessResponse(int tag, String responseBodyStr) {
		// 获取点信息成功
		PointLocationInfoList pointList = GsonUtils.createObjectByJsonStr(responseBodyStr.trim(), PointLocationInfoList.class);
		// A null parse result, a missing list or an empty list all lead to the no-data message.
		if(pointList != null && pointList.getLocations() != null && pointList.getLocations().size() > 0){
			// 赋值
			locations = pointList.getLocations();
			// 展示title 定位数量
			setTimesText(getResources().getString(R.string.driver_point_lication_title)+"("+locations.size()+")");
			// 添加定位标志
			addMarkers(locations);
		}else {
			// 没有定位点
			showMessage(R.string.driver_point_lication_nodata);
		}
		
	}
	
	
	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorBean) {
		// 提示一下
		showToast(errorBean.getMsg());
	}
	
	
	/**
	 * 添加标记 方法
	 * @param locations 定位点集合
	 */
	private void addMarkers(List<PointLocationInfo> locations) {
		// Markers are added to the markers list in the same order as locations.
		for (int i = 0; i < locations.size(); i++) {
			// 获取信息 地图的 markOption 
			PointLocationInfo pointLocationInfo = locations.get(i);
			// Latitude and longitude arrive as strings; a value that Double.valueOf cannot parse
			// throws and stops the remaining markers from being added.
			LatLng lat = new LatLng(Double.valueOf(pointLocationInfo.getLatitude()),	Double.valueOf(pointLocationInfo.getLongitude()));
			MarkerOptions mo = new MarkerOptions().position(lat).icon(markerIcon).zIndex(9) ;
			mo.animateType(MarkerOptions.MarkerAnimateType.grow);
			// 将Mark 添加到地图上
			Marker mMarker = (Marker) (baiduMap.addOverlay(mo));
			// 添加  本地的集合
			markers.add(mMarker);
			
		}
	}
	
	
}
