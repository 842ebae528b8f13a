/*
 * Issues driver order actions: arrival confirmation and seal confirmation for order ids, and a
 * paged query of orders with lead sealing. Every method sets its path, fills the inherited
 * parameter map and then starts the request. startRequest gets the className argument, or an empty
 * string when that is null or empty.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

/**
 * 司机上报接口（包括送货单确认送达，封签，调接口等）
 *
 */
public class OrderRequest extends AppTrackBusiness {

    public static String queryOrderUrl = "pages/WlReceiptOrdersV2/queryOrder.56linked";
    public static String queryOrderAndLeadSealingUrl = "pages/WlReceiptOrdersV2/queryOrderAndLeadSealing.56linked";

    public static String arrivalConfirmUrl = "pages/WlDriverV2/arrivalConfirmOrderByIds.56linked";

    public static String sealConfirmUrl="pages/WlDriverV2/sealConfirmOrderByIds.56linked";

    /**
     * 司机上报接口（包括送货单确认送达，封签，调接口等）
     *
     * @param context
     * @param request
     * @param handler
     */
    public OrderRequest(Context context, int request, BaseBusiness.OnHttpLoadListener handler) {
        super(context, request, handler, (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""), (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
    }

    /**
     * 到货确认
     *
     * @param userId
     * @param orderId
     * @param uMesage
     */
    public void arrivalConfirmOrder(String userId, String orderId,String uMesage, String queryStr, String className) {
        //设置请求URL
        this.setmUrlAddress(arrivalConfirmUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        mParamsMap.put("ids", orderId);
        mParamsMap.put("umessage", uMesage);
        // queryStr is passed through as given; this method neither builds nor checks it.
        mParamsMap.put("queryStr", queryStr);
        // The className argument, not uMesage, decides what startRequest receives.
        if (className != null && className.length() > 0) {
            this.startRequest(className);
        } else {
            this.startRequest("");
        }
    }

    public void queryOrderAndLeadSealing(String userId, int nextPage,int pageSize,String uMesage, String className){
        //设置请求URL
        this.setmUrlAddress(queryOrderAndLeadSealingUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        // Paging values are sent as text, so nextPage 1 and pageSize 20 become "1" and "20".
        mParamsMap.put("nextPage", nextPage + "");
        mParamsMap.put("pageSize", pageSize + "");
        mParamsMap.put("umessage", uMesage);
        // type is fixed at "1" for this query, so callers cannot choose it.
        mParamsMap.put("type", "1");
        if (className != null && className.length() > 0) {
            this.startRequest(className);
        } else {
            this.startRequest("");
        }
    }
    /**
     * 封签确认
     *
     * @param userId
     * @param orderId
     * @param uMesage
     */
    public void sealConfirmOrder(String userId, String orderId,String uMesage, String queryStr, String className) {
        //设置请求URL
        this.setmUrlAddress(sealConfirmUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        // Same four parameters as arrivalConfirmOrder; only the path set above differs.
        mParamsMap.put("ids", orderId);
        mParamsMap.put("umessage", uMesage);
        mParamsMap.put("queryStr", queryStr);
        if (className != null && className.length() > 0) {
            this.startRequest(className);
        } else {
            this.startRequest("");
        }
    }
}
