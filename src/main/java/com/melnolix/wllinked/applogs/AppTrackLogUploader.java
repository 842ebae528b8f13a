/*
 * Sends track log content to the server. The constructor passes the value saved under WEB_URL in
 * the app's preference file to BaseBusiness. upload fills the request parameters and starts the
 * request on the relative uploadUrl path.
 */
package com.melnolix.wllinked.applogs;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.constant.MelnolixWLlinkedConstant;

public class AppTrackLogUploader extends BaseBusiness {
	
	public static String uploadUrl = "pages/WlRemoteV2/remote.56linked";

	public AppTrackLogUploader(Context context, int tag, OnHttpLoadListener listener) {
		super(context, tag, listener, (String) SPUtils.getValueFromSP(context, MelnolixWLlinkedConstant.SHARED_PREFERENCE_NAME,
				MelnolixWLlinkedConstant.WEB_URL, ""), "true");
	}
	
	/**
	 * Uploads the given track log content through the remote "upAppTracklog" method.
	 */
	public void upload(String userId, String serialNo, String appVersion, String deviceOSVer, String appTrackLogs, String createTime){
		// The path is set before the parameters. appType and platformType are fixed values, and
		// content carries all logs as one string.
		setmUrlAddress(uploadUrl);
		try {
			mParamsMap.put("userId", userId);
			mParamsMap.put("appType", "DRIVER");
			mParamsMap.put("appVersion", appVersion);
			mParamsMap.put("serialNo", serialNo);
			mParamsMap.put("platformType", "ANDROID");
			mParamsMap.put("deviceOSVer", deviceOSVer);
			mParamsMap.put("method", "upAppTracklog");
			mParamsMap.put("createTime", createTime);
			mParamsMap.put("userId", userId);
			mParamsMap.put("content", appTrackLogs);
		} catch (Exception e) {}
		startRequest("");
	}

}
