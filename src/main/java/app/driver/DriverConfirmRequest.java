/*
 * Wraps three discharge-confirmation calls: a paged list, a storage-location lookup and a store
 * confirmation. Each method points the inherited request at its path, fills the shared parameter
 * map and then calls startRequest, in that order. The constructor reads the base address and login
 * flag from the "melnoLix_Driver_Client_SP" preferences, defaulting to an empty string and
 * "false".
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

/**
 * 排放确认接口
 *
 */
public class DriverConfirmRequest extends AppTrackBusiness {

    //排放确认列表
    public static String findConfirmationPageUrl = "pages/WlDriverConfirmation/findConfirmationPage.56linked";

    //查询库位信息
    public static String findReservoirListUrl = "/pages/WlDriverConfirmation/findReservoirList.56linked";

    //排放确认储存
    public static String confirmationStoreUrl = "/pages/WlDriverConfirmation/confirmationStore.56linked";

    /**
     * 排放确认接口
     *
     * @param context
     * @param request
     * @param handler
     */
    public DriverConfirmRequest(Context context, int request, BaseBusiness.OnHttpLoadListener handler) {
        // Both preference values are cast to String, so the helper must return strings for these
        // keys.
        super(context, request, handler, (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),(String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
    }

    /**
     *排放确认列表
     *
     * @param message
     */
    public void findConfirmationPage(String userId, int nextPage, int pageSize, String type,String message) {
        //设置请求URL
        this.setmUrlAddress(findConfirmationPageUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        // Page number and size are sent as decimal text, for example nextPage 2 becomes "2".
        mParamsMap.put("nextPage", nextPage + "");
        mParamsMap.put("pageSize", pageSize + "");
        mParamsMap.put("type", type);
        if (message != null && message.length() > 0) {
            this.startRequest(message);
        } else {
            this.startRequest("");
        }
    }

    /**
     * 查询库位信息
     *
     * @param locationId
     */
    public void findReservoirList(String userId, String locationId,String shipmentCode,String umessage,String message) {
        //设置请求URL
        this.setmUrlAddress(findReservoirListUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        mParamsMap.put("locationId", locationId);
        mParamsMap.put("shipmentCode", shipmentCode);
        // umessage is sent as a form field, separate from the message string that startRequest
        // receives below.
        mParamsMap.put("umessage", umessage);
        if (message != null && message.length() > 0) {
            this.startRequest(message);
        } else {
            this.startRequest("");
        }
    }

    /**
     * 库位排放确认
     *
     * @param locationId
     */
    public void confirmStore(String userId, String locationId,String shipmentCode,
                             String houseId,String time, String remark,String message) {
        //设置请求URL
        this.setmUrlAddress(confirmationStoreUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        // The server field names differ from the argument names: houseId goes out as "id" and time
        // as "planQueueTime".
        mParamsMap.put("id", houseId);
        mParamsMap.put("locationId", locationId);
        mParamsMap.put("shipmentCode", shipmentCode);
        mParamsMap.put("planQueueTime", time);
        mParamsMap.put("remark", remark);
        if (message != null && message.length() > 0) {
            this.startRequest(message);
        } else {
            this.startRequest("");
        }
    }

}
