package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

/**
 * Fetches pending-task UI data for a driver. getOrderByWaitType and getOrderByIds share one path
 * and differ only in the added waitType. getMsrfOrder goes to its own path with a box number, and
 * getScanBoxUI sends a single detail id. Each call sets its path, fills the inherited parameter
 * map and starts the request, with a null or empty message turned into an empty string.
 */
public class OrderDriverRequest extends AppTrackBusiness {

    public static String getOrderUrl = "pages/WlDriverV2/getOrderUI.56linked";
    public static String getMsrfOrderUrl = "pages/WlMSRFDriver/getOrderUI.56linked";
    public static String getScanBoxUrl = "pages/WlDriverV2/getScanBoxUI.56linked";

    public OrderDriverRequest(Context context, int request, BaseBusiness.OnHttpLoadListener handler) {
        super(context, request, handler,  (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""), (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
    }

    /**根据轮询方式查询待办任务
     * @param userId
     * @param materialId
     * @param method
     * @param wailType
     * @param message
     */
    public void getOrderByWaitType(String userId, String materialId, String method, int wailType, String message) {
        //设置请求URL
        this.setmUrlAddress(getOrderUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        // materialId is sent under the key "ids", the same key getOrderByIds uses for detail ids.
        mParamsMap.put("ids", materialId);
        mParamsMap.put("method", method);
        // The int is sent as text, for example 3 becomes "3".
        mParamsMap.put("waitType", wailType+"");
        if (message != null && message.length() > 0) {
            this.startRequest(message);
        } else {
            this.startRequest("");
        }
    }

    /**
     * 根据明细Ids获取待办UI
     * @param userId
     * @param orderDetailIds
     * @param method
     */
    public void getOrderByIds(String userId, String orderDetailIds, String method,String message) {
        //设置请求URL
        this.setmUrlAddress(getOrderUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        // Same path as getOrderByWaitType, but this method puts no waitType entry of its own.
        mParamsMap.put("ids", orderDetailIds);
        mParamsMap.put("method", method);
        if (message != null && message.length() > 0) {
            this.startRequest(message);
        } else {
            this.startRequest("");
        }
    }

    /**
     * 根据明细Ids获取左右关联箱子待办UI
     * @param userId
     * @param orderDetailIds
     * @param boxNo
     * @param method
     */
    public void getMsrfOrder(String userId, String orderDetailIds,String boxNo, String method,String message) {
        //设置请求URL
        this.setmUrlAddress(getMsrfOrderUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        mParamsMap.put("ids", orderDetailIds);
        mParamsMap.put("method", method);
        // The box number is the only parameter this call adds beyond those of getOrderByIds.
        mParamsMap.put("boxNo", boxNo);
        if (message != null && message.length() > 0) {
            this.startRequest(message);
        } else {
            this.startRequest("");
        }
    }

    /**
     *根据明细获取左右关联箱子数据
     *
     * @param userId
     * @param materialId
     */
    public void getScanBoxUI(String userId, String materialId) {
        //设置请求URL
        this.setmUrlAddress(getScanBoxUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        // Sent as orderDetailId rather than ids. The request always starts with an empty string,
        // since this method takes no message.
        mParamsMap.put("orderDetailId", materialId);
        this.startRequest("");
    }

}
