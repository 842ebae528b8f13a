/*
 * Sends the message-session requests: pulling the session list, paging through the messages of one
 * session, committing a message object as JSON and confirming a transaction. Several parameters
 * pass through nullToEmpty, so null or the text "null" goes out as an empty string. The list,
 * paging and commit calls start with no loading message.
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.model.UMessage;

import java.io.UnsupportedEncodingException;

/**
 * 消息会话业务
 * 
 * 
 */
public class MessageSessionBusiness extends AppTrackBusiness {
	
	public MessageSessionBusiness(Context context, int wWhat, BaseBusiness.OnHttpLoadListener listener) {
		super(context, wWhat, listener ,
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
	}
	

	public void pullSessionList(String userId, String type, String timestamp) {
		this.setmUrlAddress("pages/WlMessageV2/pullSessionList.56linked");
		mParamsMap.put("userId", nullToEmpty(userId));//用户Id
		mParamsMap.put("timestamp", nullToEmpty(timestamp));//时间戳
		mParamsMap.put("type", nullToEmpty(type));
		startRequest("");
	}

	public void getMessageBySessionId(String userId, Long sessionId, String timestamp, int pageNo) throws UnsupportedEncodingException {
		this.setmUrlAddress("pages/WlRemoteV2/remote.56linked");
		mParamsMap.put("method", "getMessageBySessionId");
		mParamsMap.put("userId", nullToEmpty(userId));
		// A null sessionId becomes the text "null" here because it does not pass through
		// nullToEmpty; timestamp is also sent unfiltered.
		mParamsMap.put("sessionId", sessionId + "");
		mParamsMap.put("timestamp", timestamp );
		mParamsMap.put("pageNo", pageNo + "" );
		startRequest("");
	}
	
	public void remoteCommit(String userId, UMessage uMessage) throws UnsupportedEncodingException {
		this.setmUrlAddress("pages/WlRemoteV2/remote.56linked");
		mParamsMap.put("method", "remoteCommit");
		mParamsMap.put("userId", nullToEmpty(userId));
		// The message is serialised to JSON by GsonUtils and sent under data. If that yields null
		// or the text "null", an empty string is sent instead.
		mParamsMap.put("data", nullToEmpty(GsonUtils.createJsonStrByObject(uMessage)));
		startRequest("");
	}
	
	// null或"null"时返回空字符串
	public String nullToEmpty(String str){
		// The string is trimmed only for the comparison, and the original is returned, e.g. " null
		// " gives "", "abc " stays "abc ", and "" stays "".
		if(str != null && !"null".equals(str.trim())){
			return str;
		}
		return "";
	}

	/**
	 * 事务确认
	 * @param userId 登陆用户Id
     * @param sessionId 该消息对应的sessionId
     * @param messageId 消息Id
     * @param umessage 备注描述
     * @param loadingMsg 加载提示信息
     * @throws UnsupportedEncodingException
     */
	public void transactionConfirm(String userId, String sessionId, String messageId, String umessage, String loadingMsg) throws UnsupportedEncodingException {
		// Unlike the other calls here, this one shows the caller's loading message and sends its
		// arguments without null filtering.
		this.setmUrlAddress("pages/WlDriverV2/transactionConfirm.56linked");
		mParamsMap.put("userId", userId);
		mParamsMap.put("sessionId", sessionId);
		mParamsMap.put("messageId", messageId);
		mParamsMap.put("umessage", umessage);
		if (null != loadingMsg && loadingMsg.length() > 0){
			startRequest(loadingMsg);
		}else{
			startRequest("");
		}
	}
}
