/*
 * Requests pages of the driver queue. Its base URL and login flag are read from shared preferences
 * at construction, and the parent's track-log upload runs before each request.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.utils.SPUtils;

public class DriverQueueBusiness extends AppTrackBusiness {
	
	public DriverQueueBusiness(Context context, int requestIdentifier,
			OnHttpLoadListener loadListener) {
		super(context, requestIdentifier, loadListener,
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP",
						"webUrl", ""),
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP",
						"IS_LOGIN_SUCCESS", "false"));
	}
	
	public void requestDriverQueue(String userId, String nextPage, String pageSize, String pageTotal, String jsonData) {
		this.setmUrlAddress("pages/WlDriverV2/driverQueueAjaxPage.56linked");
		try {
			mParamsMap.put("userId", userId);
			mParamsMap.put("nextPage", nextPage);
			mParamsMap.put("pageSize", pageSize);
			mParamsMap.put("pageTotal", pageTotal);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null or empty jsonData becomes an empty string before it reaches startRequest as its
		// loadTips argument.
		if (jsonData != null && jsonData.length() > 0) {
			startRequest(jsonData);
		} else {
			startRequest("");
		}
	}

}
