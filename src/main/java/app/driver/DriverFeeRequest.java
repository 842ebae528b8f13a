package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

/**
 * Requests driver fee KPI data. queryDriverFeeKpi asks for one page of results, and
 * getDriverFeeKpi sends the user with an umessage field. Each sets its path and parameters on the
 * inherited request before starting it.
 */
public class DriverFeeRequest extends AppTrackBusiness {

    public static String queryDriverFeeKpiUrl = "pages/WlDriverV2/queryDriverFeeKpi.56linked";
    public static String driverFeeKpiUrl = "pages/WlDriverV2/driverFeeKpi.56linked";
    public static String getOrderUIUrl = "pages/WlDriverV2/getOrderUI.56linked";

    public DriverFeeRequest(Context context, int request, BaseBusiness.OnHttpLoadListener handler) {
        super(context, request, handler, (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""), (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
    }

    public void queryDriverFeeKpi(String userId,int nextPage,int pageSize,String uMesage){
        //设置请求URL
        this.setmUrlAddress(queryDriverFeeKpiUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        mParamsMap.put("nextPage", nextPage + "");
        mParamsMap.put("pageSize", pageSize + "");
        // Unlike getDriverFeeKpi, this method sends uMesage only as the startRequest argument, not
        // as a parameter.
        if (uMesage != null && uMesage.length() > 0) {
            this.startRequest(uMesage);
        } else {
            this.startRequest("");
        }
    }

    public void getDriverFeeKpi(String userId, String uMesage, String message) {
        //设置请求URL
        this.setmUrlAddress(driverFeeKpiUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        // Here uMesage becomes the umessage form field, and the separate message argument is what
        // startRequest receives, with an empty string as fallback.
        mParamsMap.put("umessage", uMesage);
        if (message != null && message.length() > 0) {
            this.startRequest(message);
        } else {
            this.startRequest("");
        }
    }
}
