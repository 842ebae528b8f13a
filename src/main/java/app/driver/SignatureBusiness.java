/*
 * Wraps the electronic-signature requests: signing, looking up a merchant's signature settings,
 * registering an account and applying for personal real-name certification. The constructor passes
 * the literal "true" as the login flag rather than the stored one. Every method sets its path,
 * adds its parameters to the inherited map and starts the request, with an empty loading message
 * when none is given.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

/**
 * 电子签章服务商务类
 * 
 */
public class SignatureBusiness extends AppTrackBusiness {
    //方法路径地址
    public static String confirmElectronicSignatureUrl      = "pages/WlOrderV2/confirmElectronicSignature.56linked";//签署电子签章
    public static String ajaxFindSignatureCompanyUrl        = "pages/WlOrderV2/ajaxFindSignatureCompany.56linked";//获取商家关联电子签章信息
    public static String fadadaAccountRegisterUrl           = "pages/WlOrderV2/fadadaAccountRegister.56linked";//注册fadada账号
    public static String fadadaCertificationPersonUrl        = "pages/WlOrderV2/fadadaCertificationPersonUrl.56linked";//申请fadada个人实名认证


    /**
     * Only the server address is read from preferences, and the default "" applies when nothing
     * has been stored.
     */
    public SignatureBusiness(Context context, int wWhat, BaseBusiness.OnHttpLoadListener onHttpLoadListener)
    {
        super(context, wWhat, onHttpLoadListener,
                (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),
                "true");//前一个参数是SP存储的host地址
    }
    /**
     * 签署电子签章
     * @param userId 登陆用户Id
     * @param loadingMsg 加载提示信息
     */
    public void confirmElectronicSignature(String userId, String loadingMsg) {
        this.setmUrlAddress(confirmElectronicSignatureUrl);
        // Signing sends only the user id; no document is passed from here.
        mParamsMap.put("userId", userId);
        if (null != loadingMsg && loadingMsg.length() > 0){
            startRequest(loadingMsg);
        }else{
            startRequest("");
        }
    }
    /**
     * 获取商家关联电子签章信息
     * @param companyId 商家id
     * @param loadingMsg 加载中，请稍后
     */
    public void findSignatureCompany(String companyId, String loadingMsg) {
        this.setmUrlAddress(ajaxFindSignatureCompanyUrl);
        // The merchant lookup is keyed by companyId alone, with no userId.
        mParamsMap.put("companyId", companyId);
        if (null != loadingMsg && loadingMsg.length() > 0){
            startRequest(loadingMsg);
        }else{
            startRequest("");
        }
    }
    /**
     * 注册fadada账号
     * @param userId 登陆用户Id
     * @param mobile 手机号
     * @param authOrgId 认证机构id
     * @param loadingMsg
     */
    public void registerFadadaAccount(String userId, String mobile, String authOrgId, String loadingMsg) {
        this.setmUrlAddress(fadadaAccountRegisterUrl);
        mParamsMap.put("userId", userId);
        mParamsMap.put("mobile",mobile);
        // authOrgId is passed through as given, alongside the user id and mobile.
        mParamsMap.put("authOrgId",authOrgId);
        if (null != loadingMsg && loadingMsg.length() > 0){
            startRequest(loadingMsg);
        } else{
            startRequest("");
        }
    }

    /**
     * 申请fadada个人实名认证
     * @param mobile 手机号
     * @param customerId 客户id
     * @param loadingMsg
     */
    public void requestFadadaCertification(String mobile, String customerId, String loadingMsg) {
        this.setmUrlAddress(fadadaCertificationPersonUrl);
        // Certification sends mobile and customerId but no userId.
        mParamsMap.put("mobile", mobile);
        mParamsMap.put("customerId",customerId);
        if (null != loadingMsg && loadingMsg.length() > 0){
            startRequest(loadingMsg);
        } else{
            startRequest("");
        }
    }
}
