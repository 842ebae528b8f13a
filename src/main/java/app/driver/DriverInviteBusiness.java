package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

/**
 * 邀请司机类
 * 
 * 
 */
public class DriverInviteBusiness extends AppTrackBusiness {
	//remote是共用的一个path
	private String remoteUrl = "pages/WlRemoteV2/remote.56linked";
	
	public DriverInviteBusiness(Context context, int wWhat, BaseBusiness.OnHttpLoadListener onHttpLoadListener) {
		super(context, wWhat, onHttpLoadListener,
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
	}
	
	/**
	 * 邀请司机
	 * @param userId 操作用户Id
     * @param mobile 手机号
     * @param loadingMsg 加载提示信息
     */
	public void inviteDriver(String userId, String mobile,String loadingMsg) {
		// All three methods post to the same remoteUrl, and the server tells them apart only by
		// "method". Its value must match the server's name exactly.
		this.setmUrlAddress(remoteUrl);
		mParamsMap.put("userId", userId);
		mParamsMap.put("mobile", mobile);
		// Only inviteDriver sends "type"; updateInviteDriver and sendInviteDriver omit it.
		mParamsMap.put("type", "DRIVER");
		mParamsMap.put("method", "inviteDriver");
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}
	
	/**
	 * 更新邀请司机信息
	 * @param userId 操作用户Id
	 * @param wlId 操作人Id id
	 * @param driverName 司机名字
	 * @param vehicleNo 车牌号
	 * @param vehicleType 车型辆信息
	 * @param mobile 手机号
	 * @param loadingMsg 加载提示信息
	 */
	public void updateInviteDriver(String userId, String wlId, String driverName,String vehicleNo, String vehicleType,String mobile,String loadingMsg) {
		this.setmUrlAddress(remoteUrl);
		mParamsMap.put("userId", userId);
		mParamsMap.put("wlId", wlId);
		mParamsMap.put("driverName", driverName);
		mParamsMap.put("vehicleNo", vehicleNo);
		mParamsMap.put("vehicleType", vehicleType);
		mParamsMap.put("method", "updateInviteDriver");
		mParamsMap.put("mobile",mobile);
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}
	
	/**
	 * 邀请认证司机
     * @param userId 登陆用户
     * @param id 司机id
     * @param loadingMsg 加载提示信息
     */
	public void sendInviteDriver(String userId, Long id, String loadingMsg) {
		this.setmUrlAddress(remoteUrl);
		mParamsMap.put("userId", userId);
		// Concatenation turns a null id into the text "null" rather than failing; for example, 42L
		// is sent as "42".
		mParamsMap.put("driverId", id + "");
		mParamsMap.put("method", "sendInviteDriver");
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}
}
