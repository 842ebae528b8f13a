/*
 * Sends the two agreement-version calls for a user, one that checks the stored record and one that
 * stores a read record. Both methods set their path on the inherited request, add userId to
 * mParamsMap and start the request. The constructor must have run first, because it supplies the
 * base address and login flag.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

public class AgreementRequest extends AppTrackBusiness {
    /**
     * APP-根据条款ID查询当前用户所选择的的条款的记录
     **/
    private String checkAgreementVersionUrl = "pages/WlUserSecurityV2/checkAgreementVersion.56linked";

    /**
     * APP-存储用户已阅读的条款的记录
     **/
    private String storeAgreementVersionUrl = "pages/WlUserSecurityV2/storeAgreementVersion.56linked";


    public AgreementRequest(Context context, int requestFlag,
                            BaseBusiness.OnHttpLoadListener onHttpLoadListener) {
        // Base address and login flag come from the driver client preferences, with defaults ""
        // and "false". Both casts require the stored values to be strings.
        super(context, requestFlag, onHttpLoadListener, (String) SPUtils.getValueFromSP(
                context, "melnoLix_Driver_Client_SP", "webUrl", ""),
                (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));

    }

    /**
     * APP-根据条款ID查询当前用户所选择的的条款的记录
     **/
    public void checkAgreementVersion(String userId, String jsonRequest) {
        setmUrlAddress(checkAgreementVersionUrl);
        mParamsMap.put("userId", userId);
        // A non-empty jsonRequest is passed on as it is; null and "" both start the request with
        // an empty string instead.
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * APP-存储用户已阅读的条款的记录
     **/
    public void storeAgreementVersion(String userId, String jsonRequest) {
        setmUrlAddress(storeAgreementVersionUrl);
        mParamsMap.put("userId", userId);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }

    }
}
