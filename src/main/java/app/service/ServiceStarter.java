package app.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

/**
 * 启动定位上传服务（先检查服务是否已经启动），参数以服务读取的键名传入
 */
public class ServiceStarter {

	public static void startLocationService(Context context, String className, Class<?> cls, String lbsType, String userId,
			String lbsAddressUrl, String lbsAddressDna, String webAddressUrl, String webAddressDna, String appVersionName,
			String lbsLocationTime, String lbsUploadTime, String bizType, String lbsOrgId, String lbsAuthKey,
			String webStatueUrl, String webStatueDna, String heartBeatTime) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(service.service.getClassName())) {
				return;
			}
		}
		Intent intent = new Intent(context, cls);
		intent.putExtra("lbsType", lbsType);
		intent.putExtra("USER_ID_KEY", userId);
		intent.putExtra("USER_LBS_ADDRESSS_URL", lbsAddressUrl);
		intent.putExtra("USER_LBS_ADDRESSS_DNA", lbsAddressDna);
		intent.putExtra("USER_WEB_ADDRESSS_URL", webAddressUrl);
		intent.putExtra("USER_WEB_ADDRESSS_DNA", webAddressDna);
		intent.putExtra("USER_APP_VERSION_NAME", appVersionName);
		intent.putExtra("lbs_loction_time", lbsLocationTime);
		intent.putExtra("lbs_upload_time", lbsUploadTime);
		intent.putExtra("bizType", bizType);
		intent.putExtra("lbs_org_id", lbsOrgId);
		intent.putExtra("lbs_auth_key", lbsAuthKey);
		intent.putExtra("USER_WEB_STATUE_URL", webStatueUrl);
		intent.putExtra("USER_WEB_STATUE_DNA", webStatueDna);
		intent.putExtra("wl_heart_beat_time", heartBeatTime);
		// Started from a timer while the app may be in the background; the service goes to the foreground.
		ContextCompat.startForegroundService(context, intent);
	}

}
