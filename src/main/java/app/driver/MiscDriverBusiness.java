/*
 * Groups requests that belong to no single feature: the user's business card, a two-dimensional
 * barcode, uploading an attachment image and submitting feedback. The first two constructors pass
 * a null listener and prepare the path and parameters without starting anything, so a later start
 * call sends what they stored. The third constructor takes a listener and leaves the path unset
 * until uploadAttachment or submitProposeMsg chooses one.
 */
package app.driver;

import android.content.Context;
import android.net.Uri;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;

import java.util.List;
import java.util.Map;

/**
 * 其他需求的商务类，或者跟功能模块类不相关的类另外加到此类
 * 
 */
public class MiscDriverBusiness extends AppTrackBusiness {
	/**
	 * These paths are relative to the server address that each constructor reads from preferences.
	 */
	public static String get2BarCodeUrl = "pages/WlDriverV2/get2BarCode.56linked";//获取二维码的类
	public static String businessCardUrl = "pages/WlUserSecurityV2/getBusinessCard.56linked";//获取名片信息的类
	public static String updateAttachmentUrl = "pages/WlCommonV2/updateAttachment.56linked";//上传附件图片的类
    public static String uploadProposeMsgUrl = "pages/WlProposeMsgV2/uploadProposeMsg.56linked";//提交反馈建议的类

	
	/**
	 * This constructor prepares the business-card request; the one taking busiCode sets
	 * get2BarCodeUrl instead.
	 */
	public MiscDriverBusiness(Context context,int wWhat,String userId,String barcodeType,String apptype) {
		super(context,wWhat,null,(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),
    			(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));//这里加数据第三个参数为处理返回数据的接口
		this.setmUrlAddress(businessCardUrl);
		mParamsMap.put("userId", userId);
		mParamsMap.put("appType", apptype);
		mParamsMap.put("barcodeType", barcodeType);
	}
	
	public MiscDriverBusiness(Context context,int wWhat,String userId, String busiCode) {
		super(context,wWhat,null,(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),
    			(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
	
		this.setmUrlAddress(get2BarCodeUrl);
		mParamsMap.put("userId", userId);
		mParamsMap.put("busiCode", busiCode);	
	}

	public MiscDriverBusiness(Context context, int wWhat, BaseBusiness.OnHttpLoadListener listener) {
		super(context, wWhat, listener,
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));//这里加数据第三个参数为处理返回数据的接口
	}
	
	public void uploadAttachment(String userId,Uri img, String loadingMsg) {

		// The image Uri is added to the inherited imageUris list before the upload starts, and
		// startRequestUpImage is used in place of startRequest for the image upload.
		this.imageUris.add(img);
        this.setmUrlAddress(updateAttachmentUrl);
        mParamsMap.put("userId", userId);
        if(null != loadingMsg && loadingMsg.length() > 0){
            startRequestUpImage(loadingMsg);
        } else{
            startRequestUpImage("");
        }
    }
    //提交反馈建议
    public void submitProposeMsg(String userId,String proposeMsg, String promsgName, String promsgMobile
            ,String network,String appVersion,String platformType,String companyId
            ,List<Map<String, Object>> detailList,String loadingMsg) {

        this.setmUrlAddress(uploadProposeMsgUrl);
        mParamsMap.put("userId", userId);
        mParamsMap.put("proposeMsg", proposeMsg);
        mParamsMap.put("promsgName", promsgName);
        mParamsMap.put("promsgMobile", promsgMobile);
        mParamsMap.put("network", network);
        // appType is fixed to "DRIVER" whatever the caller sends.
        mParamsMap.put("appType", "DRIVER");//默认客户端
        mParamsMap.put("appVersion", appVersion);
        mParamsMap.put("platformType", platformType);
        mParamsMap.put("companyId", companyId);
        if(null != loadingMsg && loadingMsg.length() > 0){
            startOkGoRequest(loadingMsg);
        } else{
            startOkGoRequest(loadingMsg);
        }
    }
}
