/*
 * Sends the two depart-shipment handover requests for the driver app: fetching a page of shipments
 * awaiting handover and confirming one. Each call sets a path relative to the stored server
 * address, puts string values into the inherited parameter map and then starts the request, so the
 * path and parameters have to be in place before startRequest runs.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

/**
 * 发货交接商务类
 * 
 */
public class DepartShipmentBusiness extends AppTrackBusiness {
	//业务路径地址
	public static String queryDepartShipmentUrl = "pages/WlShipmentV2/queryDepartShipment.56linked";
	public static String departConfirmShipmentUrl = "pages/WlShipmentV2/departConfirmShipment.56linked";

	
	/**
	 * The server address and login flag are read from the driver client preferences when the
	 * object is built and handed to the base class, falling back to "" and "false" when nothing is
	 * stored.
	 */
	public DepartShipmentBusiness(Context context, int wWhat, BaseBusiness.OnHttpLoadListener onHttpLoadListener)
	{
		super(context, wWhat, onHttpLoadListener,
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
	}

	/**
	 * 获取待发货交接提货单列表
	 * @param userId 登陆用户id
	 * @param nextPage 下一页将要开始的偏移量
	 * @param pageSize 分页大小
	 * @param queryStr 搜索
	 * @param loadingMsg 子线程加载信息
	 */
	public void queryDepartShipment(String userId, int nextPage, int pageSize,
									String queryStr, String loadingMsg) {
		this.setmUrlAddress(queryDepartShipmentUrl);
		mParamsMap.put("userId", userId);
		// Paging values go out as decimal strings, e.g. nextPage 20 and pageSize 10 become "20"
		// and "10".
		mParamsMap.put("nextPage", nextPage + "");
		mParamsMap.put("pageSize", pageSize + "");
		mParamsMap.put("queryStr", queryStr);
		// A null or empty message is replaced by "", so startRequest always receives a non-null
		// string.
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}

	/**
	 * 发货交接确认操作
	 * @param userId 登陆用户id
	 * @param shipmentId 提货单id
	 * @param status 状态
	 * @param umessage 用户对本次签字的评价
	 * @param loadingMsg 子线程加载信息
	 */
	public void departConfirmShipment(String userId, int shipmentId,
										String status, String umessage, String loadingMsg) {
		this.setmUrlAddress(departConfirmShipmentUrl);
		mParamsMap.put("userId", userId);
		mParamsMap.put("shipmentId", shipmentId + "");
		mParamsMap.put("umessage", umessage);
		mParamsMap.put("status", status);
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}
}
