/*
 * Starts a background service only when the device reports no running service with the given class
 * name. Before starting, it reads settings from the shared-preferences store
 * "melnoLix_Driver_Client_SP". For the one location core service class it builds a large set of
 * intent extras: server addresses, credentials, timing values, notification texts and the app
 * version. Any other class gets only the user id. The intent is then started as a foreground
 * service.
 */
package com.melnolix.wllinked.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.ContextCompat;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.BasicActivity;

public class WLlinkedServiceUtils {

	/**
	 * 启动服务（先检查服务是否启动）
	 * @param context
	 * @param className
	 * @param cls
	 */
	public static void checkStartService (Context context, String className, Class<?> cls) {
		boolean isServiceRunning = false;
		// 检查服务是否已经启动
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Passing Integer.MAX_VALUE asks for every running service the system will report. The
		// match compares fully qualified class names, so className must be the full name as
		// returned by ComponentName.getClassName(). A short or simple name never matches, and the
		// service is started again.
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(service.service.getClassName())) {
				isServiceRunning = true;
				break;
			}
		}

		if (!isServiceRunning) {
			// When no value is stored, the user id falls back to "" and the location interval
			// falls back to the string "120". Both are forwarded as strings, not numbers.
			String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
			String locationTime = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LBS_LOCATION_TIME", "120");
			Intent intent = new Intent(context, cls);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			
			// This is an exact string comparison. Only this class name receives the extended
			// extras below.
			if(className.equals("com.melnolix.locationlib.sevice.MelnolixCoreService")){
				//启动libcore库服务,需要添加若干参数，移动平台定位服务
				String ehubLbsUrl = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "ehubURL", "");
				String lbsDna = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "lbsDna", "");
				String webUrl = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", "");
				String webDna = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webDna", "");
				
				String version_name = "";
				
				PackageInfo pi;
				// If the package lookup throws, the exception is swallowed and version_name stays
				// "", so the service still starts with an empty version extra.
				try {
					pi = context.getApplicationContext().getPackageManager()
							.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
					version_name = pi.versionName;
					
				} catch (Exception e) {
					
				}
				
				intent.putExtra("lbsType", "WL_LBS");// 定位服务类型
				intent.putExtra("USER_ID_KEY", userId);
				// Each address is the stored base with a fixed path appended. A base of "base/"
				// yields "base/ss/server". If nothing is stored, the extra is just the path
				// "ss/server".
				intent.putExtra("USER_LBS_ADDRESSS_URL", ehubLbsUrl+"ss/server");
				intent.putExtra("USER_LBS_ADDRESSS_DNA", lbsDna);
				intent.putExtra("USER_WEB_ADDRESSS_URL", webUrl+"pages/WlRemoteV2/remote.56linked");
				intent.putExtra("USER_WEB_ADDRESSS_DNA", webDna);
				intent.putExtra("USER_APP_VERSION_NAME", version_name);
				intent.putExtra("lbs_loction_time",locationTime);
				intent.putExtra("lbs_upload_time", "60");// lbs服务上传数据的时间间隔（秒）
				intent.putExtra("MAIN_ACTIVITY_NAME", "com.melnolix.wllinked.activity.MainLinkedActivity");// 主类名
				intent.putExtra("APP_LOGOUT_BROADCAST_KEY", BasicActivity.appLogoutAction);// 强行退出APP的广播事件
				intent.putExtra("NOTIFY_BACKRUN_KEY",context.getString(R.string.notify_name_backrun));
				intent.putExtra("NOTIFY_TIPS_KEY",context.getString(R.string.notify_name_tips));
				
				String bizType = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "bizType", "");
				String org_id = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "lbs_org_id", "");
				String auth_key = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "lbs_auth_key", "");
				intent.putExtra("bizType", bizType);
				intent.putExtra("lbs_org_id", org_id);
				intent.putExtra("lbs_auth_key", auth_key);
				intent.putExtra("USER_WEB_STATUE_URL", webUrl+"pages/WlRemote/remote.56linked");
				intent.putExtra("USER_WEB_STATUE_DNA", webDna);
				intent.putExtra("wl_heart_beat_time","120");
				
			} else {
				intent.putExtra("USER_ID_KEY", userId);
			}

			// On Android 8.0 and later this calls startForegroundService, so the started service
			// must call startForeground soon after starting. On older versions ContextCompat falls
			// back to startService.
			ContextCompat.startForegroundService(context, intent);
		}
	}

}
