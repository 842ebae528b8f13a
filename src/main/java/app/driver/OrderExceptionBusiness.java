/*
 * Reports problems with pickup orders and lists the orders they can be raised against. The list
 * query pages through orders with a fixed type of "2". The photo-based report targets an order by
 * its id, and the scan-based report targets it by the scanned operCode. Each call sets its path,
 * fills the inherited parameter map and starts the request with the caller's message, or an empty
 * one.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

/**
 * 异常提货单商务类
 * 
 */
public class OrderExceptionBusiness extends AppTrackBusiness {
    //提货单列表的path url
    public static String queryOrderUrl = "pages/WlReceiptOrdersV2/queryOrder.56linked";
    //异常拍照的页面的异常上报拍照后上传的类
	public static String orderExceptionReportUrl = "pages/WlDriverV2/orderExceptionReport.56linked";
    //扫描提货单后的异常上报
	public static String scanOrderExceptionReportUrl = "pages/WlDriverV2/scanOrderExceptionReport.56linked";
	
	public OrderExceptionBusiness(Context context, int wWhat, BaseBusiness.OnHttpLoadListener onHttpLoadListener) {
		super(context, wWhat, onHttpLoadListener,
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
	}

	public void queryOrder(String userId, int nextPage, int pageSize,
			String queryStr, String loadingMsg) {
		// userId 登陆用户id
		// nextPage 下一页将要开始的偏移量
		// pageSize 分页大小
		this.setmUrlAddress(queryOrderUrl);
		mParamsMap.put("userId", userId);
		// Both paging ints are turned into strings, e.g. 0 and 20 become "0" and "20".
		mParamsMap.put("nextPage", nextPage + "");
		mParamsMap.put("pageSize", pageSize + "");
		mParamsMap.put("queryStr", queryStr);
		// The type value "2" is fixed for this query and cannot be chosen by the caller.
		mParamsMap.put("type", "2");
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
		
	}
	
	/**
	 * 异常拍照的页面的异常上报拍照后上传的类
     * @param userId 登陆用户id
     * @param orderId 提货单id
     * @param umessage 用户对本次异常的描述
     * @param loadingMsg
     */
	public void reportOrderException(String userId, String orderId, String umessage, String loadingMsg) {
		// userId 登陆用户id
		// orderId 提货单id
		// umessage 用户对本次异常的描述
		this.setmUrlAddress(orderExceptionReportUrl);
		mParamsMap.put("userId", userId);
		// The same orderId is sent under both ids and orderId.
		mParamsMap.put("ids", orderId);
		mParamsMap.put("orderId", orderId);
		mParamsMap.put("umessage", umessage);
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}

	/**
	 * 扫描提货单后的异常上报
	 * @param userId 登陆用户id
	 * @param operCode 接货处理提货的扫描单号
	 * @param umessage 用户对本次异常的描述
	 * @param loadingMsg 加载中，请稍后
	 */
	public void reportScanOrderException(String userId, String operCode, String umessage, String loadingMsg) {
		// userId 登陆用户id
		// operCode 接货处理提货的扫描单号
		// umessage 用户对本次异常的描述
		this.setmUrlAddress(scanOrderExceptionReportUrl);
		mParamsMap.put("userId", userId);
		// operCode takes the place of an order id, so this report needs only the scanned code and
		// the description.
		mParamsMap.put("operCode", operCode);
		mParamsMap.put("umessage", umessage);
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}
}
