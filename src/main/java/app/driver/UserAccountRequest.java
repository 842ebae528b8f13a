/*
 * Handles account changes through one remote path: requesting a verification code for a new mobile
 * number, changing the mobile number and changing the password. The "method" parameter, not the
 * path, selects the server action. Each method sets the same remoteUrl, fills the inherited
 * parameter map with its fields and method name, and starts the request with uMessage or an empty
 * string.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

import java.io.UnsupportedEncodingException;

/**
 * 个人账户相关接口（验证码，修改手机号，密码修改）
 */
public class UserAccountRequest extends AppTrackBusiness {
    //其它接口(使用Remote接口)
    private String remoteUrl = "pages/WlRemoteV2/remote.56linked";

    /**
     * 个人账户相关接口（验证码，修改手机号，密码修改）
     *
     * @param context
     * @param request
     * @param handler
     */
    public UserAccountRequest(Context context, int request, BaseBusiness.OnHttpLoadListener handler) {
        // Base address and login flag come from the driver client preferences, defaulting to an
        // empty string and "false".
        super(context, request, handler, (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""), (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
    }

    /**
     * 更改手机号验证码接口
     *
     * @param userId
     * @param mobile
     * @param uMessage
     */
    public void requestVerifyCode(String userId, String mobile, String uMessage) {
        //设置请求URL
        this.setmUrlAddress(remoteUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        mParamsMap.put("mobile", mobile);
        // type is fixed to CHANGE_MOBILE; this is the only method in the class that sends a type.
        mParamsMap.put("type", "CHANGE_MOBILE");
        mParamsMap.put("method", "getVerifyCode");
        if (uMessage != null && uMessage.length() > 0) {
            this.startRequest(uMessage);
        } else {
            this.startRequest("");
        }
    }

    /**
     * 更改手机号接口
     *
     * @param userId
     * @param mobile
     * @param verifyCode
     * @throws UnsupportedEncodingException
     */
    public void changeMobile(String userId, String mobile, String verifyCode, String uMessage) throws UnsupportedEncodingException {
        //设置请求URL
        this.setmUrlAddress(remoteUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        mParamsMap.put("mobile", mobile);
        mParamsMap.put("verifyCode", verifyCode);
        // Only this method value separates the call from requestVerifyCode on the same path.
        mParamsMap.put("method", "changeMobile");

        if (uMessage != null && uMessage.length() > 0) {
            this.startRequest(uMessage);
        } else {
            this.startRequest("");
        }
    }

    /**
     * 修改密码接口
     *
     * @param userId
     * @param password
     * @param newPassword
     * @param newRepeatPassword
     */
    public void updatePassword(String userId, String password, String newPassword, String newRepeatPassword, String uMessage) {
        //设置请求URL
        this.setmUrlAddress(remoteUrl);
        //封装需要提交的参数
        mParamsMap.put("userId", userId);
        // All three passwords are sent as given; this method does not check that the new password
        // and its repeat match.
        mParamsMap.put("password", password);
        mParamsMap.put("newPassword", newPassword);
        mParamsMap.put("newRepeatPassword", newRepeatPassword);
        mParamsMap.put("method", "updatePassword");

        if (uMessage != null && uMessage.length() > 0) {
            this.startRequest(uMessage);
        } else {
            this.startRequest("");
        }
    }
}
