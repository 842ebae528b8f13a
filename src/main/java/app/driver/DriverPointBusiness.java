/*
 * Requests the points a driver is responsible for, in a form meant for a map, by sending only the
 * user id to one fixed path relative to the stored server address. The base address and login flag
 * come from the driver client preferences.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

public class DriverPointBusiness extends AppTrackBusiness {
	
	public static String driverResponsiblePointUrl = "pages/WlDriverV2/getDriverResponsiblePointToMap.56linked";
 
	public DriverPointBusiness(Context context, int wWhat, BaseBusiness.OnHttpLoadListener onHttpLoadListener)
	{
		super(context, wWhat, onHttpLoadListener,
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
	}
	
	public void getDriverResponsiblePointToMap(String userId, String loadingMsg) {
		// userId 登陆用户id
		this.setmUrlAddress(driverResponsiblePointUrl);
		mParamsMap.put("userId", userId);
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}
}
