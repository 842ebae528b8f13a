/*
 * Requests a company's component data. The constructor gives the inherited request the base
 * address and login flag stored in the driver client's preferences. getCompanyComponent then sets
 * the path and parameters before starting it.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

public class CompanyRequest extends AppTrackBusiness {

    public static String getCompanyComponentUrl = "pages/WlUserSecurityV2/getCompanyComponent.56linked";

    public CompanyRequest(Context context, int request, BaseBusiness.OnHttpLoadListener handler) {
        super(context, request, handler, (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),(String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
    }

    public void getCompanyComponent(String userId, String companyId, String appType, String uMessage) {
        //设置请求URL
        this.setmUrlAddress(getCompanyComponentUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        mParamsMap.put("companyId", companyId);
        mParamsMap.put("appType", appType);
        // A null or empty message is replaced by an empty string before the request starts.
        if (uMessage != null && uMessage.length() > 0) {
            this.startRequest(uMessage);
        } else {
            this.startRequest("");
        }


    }

}
