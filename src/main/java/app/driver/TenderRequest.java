/*
 * Sends the driver's tender requests: a filtered, paged list of tender tasks, a bid on a task, a
 * tender-task count, and the province and city list. The first three set their path on the
 * inherited request, fill mParamsMap and call startRequest. The city list instead carries userId
 * in the path and goes through the GET start method. The constructor reads the base address and
 * login flag from the driver client preferences.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

public class TenderRequest extends AppTrackBusiness {
    // 查询招标任务列表
    public static String driverTenderTaskUrl = "pages/WlDriverV2/driverTenderTask.56linked";
    // 投标
    public static String driverTenderFeeUrl = "pages/WlDriverV2/driverTenderFee.56linked";
    // 招标任务统计数量
    public static String driverCountInfoUrl = "pages/WlDriverV2/driverCountInfo.56linked";
    // 城市列表
    public static String provinceCityListUrl = "pages/WlCommonV2/getProvinceCityList.56linked";

    public TenderRequest(Context context, int requestFlag, BaseBusiness.OnHttpLoadListener onHttpLoadListener) {
        // Defaults are "" for the address and "false" for the login flag. Both casts require the
        // stored values to be strings.
        super(context, requestFlag, onHttpLoadListener, (String) SPUtils.getValueFromSP(
                context, "melnoLix_Driver_Client_SP", "webUrl", ""),
                (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
    }

    /**
     * 查询招标任务列表
     */
    public void driverTenderTaskList(String userId, String sendAddr, String sendProvince, String sendCity, String receiverAddr, String receiverProvince, String receiverCity, String carType, int nextPage, int pageSize, String jsonRequest) {
        setmUrlAddress(driverTenderTaskUrl);
        mParamsMap.put("userId", userId);
        // Paging ints become decimal strings; for example, nextPage 3 and pageSize 10 give "3" and
        // "10". The address, province, city and car-type filters are sent as given, including
        // null.
        mParamsMap.put("nextPage", nextPage + "");
        mParamsMap.put("pageSize", pageSize + "");

        mParamsMap.put("sendAddr", sendAddr);
        mParamsMap.put("sendProvince", sendProvince);
        mParamsMap.put("sendCity", sendCity);
        mParamsMap.put("receiverAddr", receiverAddr);
        mParamsMap.put("receiverProvince", receiverProvince);
        mParamsMap.put("receiverCity", receiverCity);
        mParamsMap.put("carType", carType);

        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * 投标
     */
    public void driverTenderFee(String userId, String driverId, String orderId, String uMessage, String jsonRequest) {
        setmUrlAddress(driverTenderFeeUrl);
        mParamsMap.put("userId", userId);
        mParamsMap.put("driverId", driverId);
        // The orderId argument is sent under the key tenderId, with the bid's GPS text in
        // umessage.
        mParamsMap.put("tenderId", orderId);
        mParamsMap.put("umessage", uMessage);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }


    /**
     * 招标任务统计数量
     */
    public void driverCountInfo(String userId, String jsonRequest) {
        setmUrlAddress(driverCountInfoUrl);
        mParamsMap.put("userId", userId);
        // method is fixed to tenderTask, so this call only ever asks for tender-task counts.
        mParamsMap.put("method", "tenderTask");
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * 获得省份和城市列表
     */
    public void queryProvinceCityList(String userId, String jsonRequest) {
        // userId goes into the path as a query string instead of mParamsMap. Example: userId "42"
        // gives getProvinceCityList.56linked?userId=42, and a null userId would appear as the text
        // null.
        setmUrlAddress(provinceCityListUrl + "?userId=" + userId);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            // Uses the GET start method rather than startRequest, with the same empty-string
            // fallback for null or empty JSON.
            starOkGoRequestForGet(jsonRequest);
        } else {
            starOkGoRequestForGet("");
        }
    }
}
