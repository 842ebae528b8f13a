/*
 * Uploads the signed-in user's still-open app tracking logs as a side request, then carries on
 * with the normal request. The user id comes from shared preferences and the logs come from
 * AppTrackLogDao. Once the upload has been started, the same records are passed to markActioning.
 */
package app.driver;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.applogs.AppTrackLog;
import com.melnolix.wllinked.applogs.AppTrackLogDao;
import com.melnolix.wllinked.applogs.AppTrackLogUploader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppTrackBusiness extends BaseBusiness {

	private OnHttpLoadListener loadListener;
	private Context context;

	public AppTrackBusiness(Context context, int requestIdentifier,
			OnHttpLoadListener loadListener, String webUrl,
			String isLoginSuccess) {
		super(context, requestIdentifier, loadListener, webUrl, isLoginSuccess);
		this.context = context;
		this.loadListener = loadListener;
	}

	// 在发起请求前，先上传当前用户未上传的LOG
	@Override
	public void startRequest(String loadTips) {
		// When the key is absent, an empty id is passed on as is.
		String userId = (String) SPUtils.getValueFromSP(context,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		List<AppTrackLog> trackLogList = AppTrackLogDao.getInstance(context)
				.queryOpenLogs(userId);
		if (trackLogList != null && trackLogList.size() > 0) {
			SimpleDateFormat ymd_hms = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Whatever was set before an exception keeps its value, and the empty catch lets the
			// upload go ahead regardless.
			String imei = "";
			String versionName = "";
			try {
				TelephonyManager mTelephony = (TelephonyManager) context
						.getApplicationContext().getSystemService(
								Context.TELEPHONY_SERVICE);
				String deviceId = null;
				try { deviceId = mTelephony.getDeviceId(); } catch (SecurityException e) { /* API 29+: no device id, ANDROID_ID below */ }
				// Falls back to the ANDROID_ID setting when no device id is available.
				if (deviceId != null) {
					imei = deviceId;
				} else {
					imei = android.provider.Settings.Secure.getString(context
							.getApplicationContext().getApplicationContext()
							.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
				}
				PackageInfo info = context
						.getApplicationContext()
						.getPackageManager()
						.getPackageInfo(
								context.getApplicationContext()
										.getPackageName(), 0);
				versionName = info.versionName;
			} catch (Exception e) {
			}
			// A device description sent with the upload: model, SDK level and release, joined by
			// commas.
			String osver = Build.MODEL + "," + Build.VERSION.SDK + ","
					+ Build.VERSION.RELEASE;
			String upContent = GsonUtils.createJsonStrByObject(trackLogList);
			AppTrackLogUploader trackLogIB = new AppTrackLogUploader(context,
					111111, loadListener);
			trackLogIB.upload(userId, imei, versionName, osver, upContent,ymd_hms.format(new Date()));
			// 标记为已请求
			AppTrackLogDao.getInstance(context).markActioning(trackLogList,
					userId);
		}
		// Runs whether or not logs were found, so the actual request always follows the upload
		// step.
		super.startRequest(loadTips);
	}

}
