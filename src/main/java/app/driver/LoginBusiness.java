/*
 * Handles the sign-in calls of the driver app: fetching the service address, logging in and out,
 * requesting a verification code and resetting a password. Unlike most request classes here, it
 * passes the literal "true" as the login flag instead of the stored one. Methods use paths
 * relative to the stored server address. The exception is loadUrlAddress, which builds its address
 * from a base the caller supplies.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

/**
 * 登录业务
 * 
 * 
 */
public class LoginBusiness extends AppTrackBusiness {
	/**
	 * loadUrlAddress appends this path to a caller-supplied base address.
	 */
	static String getUrlUrl  = "pages/WlUserSecurityV2/getURL.56linked";
	public static String loginUrl = "pages/WlUserSecurityV2/login.56linked";//登陆的url
	public static String loginOutUrl = "pages/WlUserSecurityV2/loginOut.56linked";
	/**
	 * Holds the same path as loginOutUrl.
	 */
	public static String loginOutBackupUrl = "pages/WlUserSecurityV2/loginOut.56linked";
	//重置密码等地方也需要使用此类进行方法的调用
	private String remoteUrl = "pages/WlRemoteV2/remote.56linked";

	public LoginBusiness(Context context, int wWhat, BaseBusiness.OnHttpLoadListener onHttpLoadListener) {
		super(context, wWhat, onHttpLoadListener,
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),
				"true");
	}
	// 登录
	public void login(String userId, String password, String verificationCode,
                      Boolean isAuto, int versionCode, String versionName, String serialNo, String deviceId, String driverOS, String isconfirm, String loadingMsg) {
		this.setmUrlAddress(loginUrl);
		mParamsMap.put("userId", userId);
		mParamsMap.put("password", password);
		mParamsMap.put("verifyCodeNum", verificationCode);
		// versionCode is turned into text by concatenation, e.g. 57 becomes "57".
		mParamsMap.put("versionCode", "" + versionCode);
		mParamsMap.put("versionName", versionName);
		mParamsMap.put("serialNo", serialNo);
		// isAuto must not be null, because calling toString on a null Boolean throws
		// NullPointerException before any request starts.
		mParamsMap.put("auto", isAuto.toString());
		mParamsMap.put("ua", driverOS);
		mParamsMap.put("appType", "DRIVER");
		mParamsMap.put("deviceId", deviceId);
		mParamsMap.put("isConfirm", isconfirm);
		// isNeedVerification is always sent as "1", whatever the caller passes.
		mParamsMap.put("isNeedVerification","1");
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}
	public void loadUrlAddress(String defaultHttpUrl, int versionCode, String versionName, String serialNo, String driverOS) {
		// The caller's base is joined directly to the path with no separator added, so the base
		// must end with a slash. The address comes from that base, not from the stored webUrl.
		String url_str = defaultHttpUrl + getUrlUrl;
        setAllUrlAddress(url_str);
		mParamsMap.put("versionCode", "" + versionCode);
		mParamsMap.put("versionName", versionName);
		mParamsMap.put("ua", driverOS);
		mParamsMap.put("appType", "DRIVER");
		// The deviceId key carries serialNo here, while login sends a separate deviceId argument.
		mParamsMap.put("deviceId", serialNo );
		// This call always starts with an empty loading message.
		startRequest("");
	}

	// 注销
	public void loginOut(String userId,String loadingMsg) {
		this.setmUrlAddress(loginOutUrl);
		mParamsMap.put("userId", userId);
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}


	/**
	 * 获取验证码
     * @param userId 操作用户Id
     * @param mobile 手机号
     * @param type 类型参数
     * @param loadingMsg 加载提示信息
     */

	public void getVerifyCode(String userId, String mobile,String type,String loadingMsg) {
		// getVerifyCode and resetPassword share the common remote path, and the method parameter
		// selects the operation.
		this.setmUrlAddress(remoteUrl);
		mParamsMap.put("userId", userId);
		mParamsMap.put("mobile", mobile);
		mParamsMap.put("type", type);
		mParamsMap.put("method", "getVerifyCode");
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}
	
	/**
	 * 重新设置密码
     * @param password 密码
     * @param mobile 手机号
     * @param verifyCode 验证码
     * @param loadingMsg 加载提示信息
     */
	public void resetPassword(String password, String mobile, String verifyCode,String loadingMsg) {
		this.setmUrlAddress(remoteUrl);
		// Only mobile, password, verifyCode and method are sent; no userId is included.
		mParamsMap.put("mobile", mobile);
		mParamsMap.put("password", password);
		mParamsMap.put("verifyCode", verifyCode);
		mParamsMap.put("method", "resetPassword");
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}

}
