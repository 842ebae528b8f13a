/*
 * Updates message state on the server: marking sessions and tasks as received, finishing notice
 * sessions and deleting sessions. Each value goes through JSONUtils.getNotBlank before it is put
 * into the inherited parameter map. The finish and delete calls share the remote path, pick the
 * operation with the method key and always show the fixed wait message "处理中，请稍后...".
 */
package app.driver;

import android.content.Context;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.util.JSONUtils;

/**
 * 消息更新类
 * 
 * 
 */
public class MessageUpdateBusiness extends AppTrackBusiness {
	public MessageUpdateBusiness(Context context, int wWhat, BaseBusiness.OnHttpLoadListener onHttpLoadListener) {
		super(context, wWhat, onHttpLoadListener,
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "webUrl", ""),
				(String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
	}
	
	//更新接收消息
	public void updateReceiveMessage(String userId, String sessionIds, String taskIds) {
		// This call starts with an empty loading message, unlike the two below.
		this.setmUrlAddress("pages/WlMessageV2/updateReceiveMessage.56linked");
		mParamsMap.put("userId", JSONUtils.getNotBlank(userId));
		mParamsMap.put("sessionIds", JSONUtils.getNotBlank(sessionIds));
		mParamsMap.put("taskIds", JSONUtils.getNotBlank(taskIds));
		startRequest("");
	}
	
	//完成会话通知消息
	public void finishNoticeSessionByIds(String userId, String sessionIds) {
		this.setmUrlAddress("pages/WlRemoteV2/remote.56linked");
		mParamsMap.put("userId", JSONUtils.getNotBlank(userId));
		// The session ids go out under the key ids, not sessionIds.
		mParamsMap.put("ids", JSONUtils.getNotBlank(sessionIds));
		mParamsMap.put("method", "finishNoticeSessionByIds");
		startRequest("处理中，请稍后...");
	}
	
	//删除会话消息
	public void deleteSessionByIds(String userId, String sessionIds) {
		this.setmUrlAddress("pages/WlRemoteV2/remote.56linked");
		mParamsMap.put("userId", JSONUtils.getNotBlank(userId));
		mParamsMap.put("ids", JSONUtils.getNotBlank(sessionIds));
		mParamsMap.put("method", "deleteSessionByIds");
		startRequest("处理中，请稍后...");
	}
}
