package core.base.app.session;

import android.content.Context;

import com.melnolix.android.common.utils.SPUtils;

/**
 * 登录会话：注销时清除本地保存的登录信息（含自动登录用的密码）
 */
public class AppSessionHelper {

    private static final String SP_NAME = "melnoLix_Driver_Client_SP";

    private static final String[] LOGIN_KEYS = new String[]{
            "USER_PASSWORD",
            "USER_LOGIN_ID",
            "USER_NAME",
            "USER_MOBILE",
            "USER_EMAIL",
            "USER_ADDRESS",
            "USER_TYPE",
            "USER_CAR_NUMBER",
            "USER_LOCATION_DATA",
            "isLogin",
            "IS_LOGIN_SUCCESS"};

    private final Context context;

    private AppSessionHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppSessionHelper getInstance(Context context) {
        return new AppSessionHelper(context);
    }

    /**
     * 清除登录信息
     */
    public void clearLoginInfo() {
        SPUtils.batchRemoveSharedPreferencesByKeys(context, SP_NAME, LOGIN_KEYS);
    }

    public void clear() {
        clearLoginInfo();
    }
}
