/*
 * Issues the stock-count requests: scanning a pickup order or goods barcode, finishing a count
 * bill, and loading the details of one order or several. Every method follows the same sequence:
 * choose a path, put string parameters into the inherited map, then call startRequest, passing an
 * empty loading message when none is given. The single-order detail lookup uses a path under the
 * receipt-orders service, while the rest use the order-inventory service.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

public class InventoryBusiness extends AppTrackBusiness {

	public static String inventoryOrderScanUrl = "pages/WlOrderInventory/inventoryOrderScan.56linked";
	public static String finishInventoryBillUrl = "pages/WlOrderInventory/finishInventoryBill.56linked";
	public static String queryOrderDetailUrl = "pages/WlReceiptOrdersV2/queryOrderDetail.56linked";
	public static String inventoryOrderDetailsUrl = "pages/WlOrderInventory/inventoryOrderDetails.56linked";
	
	/**
	 * The stored server address and login flag are read once, when the object is built, and handed
	 * to the base class, defaulting to "" and "false".
	 */
	public InventoryBusiness(Context context, int wWhat, BaseBusiness.OnHttpLoadListener onHttpLoadListener) {
		super(context, wWhat, onHttpLoadListener ,
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
	}

	/**
	 * 扫描盘库 提货单或商品信息条码
     * @param userId 操作人Id
     * @param orderIds 订单ids
     * @param scanCode 扫描码
     * @param loadingMsg 加载提示信息可以直接传空字符串
     */
	public void scanInventoryOrder(String userId, String orderIds, String scanCode, String loadingMsg){
	
		this.setmUrlAddress(inventoryOrderScanUrl);
		mParamsMap.put("userId", userId);
		// orderIds is a single string and is sent as given, so any joining of several ids has to
		// be done by the caller.
		mParamsMap.put("orderIds", orderIds);
		mParamsMap.put("scanCode", scanCode);
		if (null != loadingMsg && loadingMsg.length() > 0) {
			startRequest(loadingMsg);
		} else {
			startRequest("");
		}
	}
	
	/**
	 * 完成盘库，核对盘库单提货单类
     * @param userId 操作用户ID
     * @param inventoryId 盘点Id
     * @param ship 发运参数
     * @param orderIds 订单ids
     * @param umessage 备注信息
     * @param loadingMsg 加载提示信息
     */
	public void finishInventoryBill(String userId, String inventoryId, String ship,
									String orderIds, String umessage, String loadingMsg){
		
		this.setmUrlAddress(finishInventoryBillUrl);
		mParamsMap.put("userId", userId);
		mParamsMap.put("inventoryId", inventoryId);
		mParamsMap.put("ship", ship);
		mParamsMap.put("orderIds", orderIds);
		mParamsMap.put("umessage", umessage);
		if (null != loadingMsg && loadingMsg.length() > 0) {
			startRequest(loadingMsg);
		} else {
			startRequest("");
		}
	}
	
	/**
	 * 查询订单详情的类
     * @param userId operatorId 操作人Id
     * @param orderId 订单Id
     * @param loadingMsg 加载提示信息
     */
	public void queryInventoryOrderDetail(String userId, String orderId, String loadingMsg) {
		// This detail query posts to the receipt-orders path rather than to an order-inventory
		// one.
		this.setmUrlAddress(queryOrderDetailUrl);
		mParamsMap.put("userId", userId);
		mParamsMap.put("orderId", orderId);
	
		if (null != loadingMsg && loadingMsg.length() > 0) {
			startRequest(loadingMsg);
		} else {
			startRequest("");
		}
	}

	/**
	 * Loads details for several orders at once; dataStr is passed through unchanged alongside
	 * orderIds.
	 */
	public void queryInventoryOrderDetails(String userId, String orderIds, String dataStr, String loadingMsg) {
		this.setmUrlAddress(inventoryOrderDetailsUrl);
		mParamsMap.put("userId", userId);
		mParamsMap.put("orderIds", orderIds);
		mParamsMap.put("dataStr", dataStr);
		if (null != loadingMsg && loadingMsg.length() > 0) {
			startRequest(loadingMsg);
		} else {
			startRequest("");
		}
	}

	
}
