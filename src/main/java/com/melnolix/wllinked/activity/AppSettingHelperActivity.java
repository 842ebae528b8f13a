/*
 * Settings helper screen that shows, as check boxes, whether GPS, Wi-Fi and mobile data are
 * active, and opens the matching system screens. onCreate builds the views, including a
 * foreground-run box backed by the IS_ALLOW_FORGEGROUND preference, then refreshes the three
 * states. Each swtich handler refreshes its state first, then either shows an "already open"
 * message or asks AppSettingGuideUtils to open the switch screen; onActivityResult handles the
 * returns.
 */
package com.melnolix.wllinked.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.util.AppSettingGuideUtils;
import com.melnolix.wllinked.util.JumpPermissionManagement;

public class AppSettingHelperActivity extends BasicActivity  {
	
	private CheckBox activeCheckBox;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_setting_helper_activity);
        
        initViews();
        
        refreshGpsState();
        
        refreshWifiState();
        
        refreshGprsState();
    }
	
	private void initViews(){
		
		// 控制左边的按钮
        setBackIcon(R.mipmap.back_icon);
        // 控制右边的按钮
        setRightIcon(0);
        
        setTimesText(getResources().getString(R.string.setting_location_help));
        
        // 获取是否允许前台运行的设置，默认是FALSE
        String isAllowForgeground = (String) SPUtils.getValueFromSP(
        		AppSettingHelperActivity.this, "melnoLix_Driver_Client_SP",
                "IS_ALLOW_FORGEGROUND", "FALSE");
       
        // 初始化控件
        activeCheckBox = (CheckBox)findViewById(R.id.active_checkbox);
        
        // An unset key reads as "FALSE"; any stored value other than exactly "FALSE" checks the
        // box.
        if (isAllowForgeground.equals("FALSE")) {
        	activeCheckBox.setChecked(false);
        } else {
        	activeCheckBox.setChecked(true);
        }
        
        // Changes to the box are handled by ForegroundSwitchListener, which is given this
        // activity.
        activeCheckBox.setOnCheckedChangeListener(new ForegroundSwitchListener(this));
	}
	
	/**
	 * 检测GPS功能是否开启
	 */
	private boolean refreshGpsState() {
		LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);		
		
		CheckBox gpsCheckBox = (CheckBox)findViewById(R.id.app_setting_gps_checkbox);

		// Only the GPS provider is checked, so network-based location alone leaves the box
		// unchecked.
		boolean gpsFlag = alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		
		gpsCheckBox.setChecked(gpsFlag);
		
		return gpsFlag;
	}
	
	/**
	 * 检测Wifi功能是否开启
	 */
	private boolean refreshWifiState() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				
		CheckBox wifiCheckBox = (CheckBox)findViewById(R.id.app_setting_wifi_checkbox);
		
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		// Wi-Fi counts as on only when it is the active network. Wi-Fi enabled but not connected,
		// or mobile data in use, leaves the box unchecked.
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			
			wifiCheckBox.setChecked(true);
			
			return true;
		} else {
			
			wifiCheckBox.setChecked(false);
			
			return false;
		}
		
	}
	
	/**
	 * 检测GPRS功能是否开启
	 */
	private boolean refreshGprsState() {
		
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		CheckBox gprsCheckBox = (CheckBox)findViewById(R.id.app_setting_gprs_checkbox);
		
		// 获取活动网络信息对象
		NetworkInfo activeNetWorkInfo = manager.getActiveNetworkInfo();
		
		// Mobile data counts as on only when the active network is mobile, so while on Wi-Fi this
		// box is unchecked.
		if (activeNetWorkInfo != null && activeNetWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			
			gprsCheckBox.setChecked(true);
			
			return true;
		} else {
			
			gprsCheckBox.setChecked(false);
			
			return false;
		}
	}
	
	/**
	 * 启动开启GPS的界面.
	 */
	public void swtichGPS(View view) {
		
		// The check both updates the box and picks the action; for example, GPS off opens the GPS
		// switch screen instead of showing the message.
		if (refreshGpsState()) {
			showMessage(R.string.app_setting_gps_open);
		} else {
			AppSettingGuideUtils.openGpsSwtich(this);
		}
	}
	
	/**
	 * 启动开启WIFI的界面.
	 */
	public void swtichWifi(View view) {
		
		if (refreshWifiState()) {
			
			showMessage(R.string.app_setting_wifi_open);
		} else {
			
			AppSettingGuideUtils.openWifiSwtich(this);
		}
	}
	
	/**
	 * 启动开启GPRS的界面.
	 */
	public void swtichGprs(View view) {
		
		if (refreshGprsState()) {
			
			showMessage(R.string.app_setting_gprs_open);
		} else {
			
			AppSettingGuideUtils.openGprsSwtich(this);
		}
	}
	
	/**
	 * 启动自启动管理的界面.
	 */
	public void lanucherManager(View view) {
		
		// Any exception while opening the screen becomes a toast, and the activity stays open.
		try {
			JumpPermissionManagement.GoToAutoLauncher(this);
		} catch (Exception e) {
			showToast("无法打开自启动界面");
		}
	}
	
	/**
	 * 启动权限管理的界面.
	 */
	public void permissionManager(View view) {
		
		try {
			JumpPermissionManagement.GoToPermissionSetting(this);
		} catch (Exception e) {
			showToast("无法打开权限管理界面");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the GPS and Wi-Fi screens refresh on return. The mobile data box updates only on
		// create or when its button is pressed.
		switch (requestCode) {
		// These request codes must match the ones AppSettingGuideUtils uses when it starts the
		// screens, or the refresh never runs.
		case AppSettingGuideUtils.GPS_SWITCH_STATUE_KEY: {
			
			// 检测GPS开关的回调
			refreshGpsState();
			break;
		}

		case AppSettingGuideUtils.WIFI_SWITCH_STATUE_KEY: {
			// 检测WIFI开关的回调
			refreshWifiState();
			
			break;
		}
			
		}
		
	}
}
