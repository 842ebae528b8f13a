/*
 * Issues the back-city station requests: a paged search for stations, storing a chosen station
 * with its orders and cargo figures, and listing stations for given orders. Each method sets its
 * path on the inherited request, fills the inherited mParamsMap and then starts the request. The
 * constructor takes the base address and login flag from the driver client preferences, with
 * defaults "" and "false".
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

public class BackCityRequest extends AppTrackBusiness {
    // 查询可反城配站点
    public static String backCityAjaxPageUrl = "pages/WlDriverV2/backCityAjaxPage.56linked";
    // 添加反城配站点
    public static String backCityStoreUrl = "pages/WlDriverV2/backCityStore.56linked";
    // 查询反城配站点
    public static String backCityLocationListUrl = "pages/WlDriverV2/backCityLocationList.56linked";

    public BackCityRequest(Context context, int requestFlag, BaseBusiness.OnHttpLoadListener onHttpLoadListener) {
        super(context, requestFlag, onHttpLoadListener, (String) SPUtils.getValueFromSP(
                context, "melnoLix_Driver_Client_SP", "webUrl", ""),
                (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
    }

    /**
     * 查询可反城配站点
     */
    public void queryBackCityAjax(String userId, int nextPage, int pageSize, String queryStr, String jsonRequest) {
        setmUrlAddress(backCityAjaxPageUrl);
        mParamsMap.put("userId", userId);
        // Paging ints are sent as decimal strings, so nextPage 2 and pageSize 20 become "2" and
        // "20". queryStr is put as given, even when null or empty.
        mParamsMap.put("nextPage", nextPage + "");
        mParamsMap.put("pageSize", pageSize + "");
        mParamsMap.put("queryStr", queryStr);
        // A non-empty jsonRequest is handed to startRequest; null or "" both fall back to an empty
        // string.
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * 添加反城配站点
     */
    public void storeBackCity( String userId,String toLocationId,String orderIds,String quantity,String carton,String volume,String weight,String relateBill1,String jsonRequest) {
        setmUrlAddress(backCityStoreUrl);
        // Every cargo figure arrives as a string and is put unchanged, so number formatting such
        // as decimals is left to the caller.
        mParamsMap.put("userId", userId);
        mParamsMap.put("toLocationId", toLocationId);
        mParamsMap.put("orderIds", orderIds);
        mParamsMap.put("quantity", quantity);
        mParamsMap.put("carton", carton);
        mParamsMap.put("volume", volume);
        mParamsMap.put("weight", weight);
        mParamsMap.put("relateBill1", relateBill1);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }
    /**
     * 查询反城配站点
     */
    public void queryBackCityLocationList(String userId, String ids,  String jsonRequest) {
        setmUrlAddress(backCityLocationListUrl);
        mParamsMap.put("userId", userId);
        // The ids argument is sent under the key orderIds, next to userId.
        mParamsMap.put("orderIds", ids);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }
}
