package com.melnolix.wllinked.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.wllinked.activity.AppstartActivity;
import com.melnolix.wllinked.activity.BasicActivity;
import com.melnolix.wllinked.activity.MainLinkedActivity;
import com.melnolix.wllinked.constant.MelnolixWLlinkedConstant;
import com.melnolix.wllinked.model.DMessageSession;
import com.melnolix.wllinked.util.JSONUtils;

import app.session.MessageSessionManager;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * 推送消息接收：把推送来的消息转成应用内的本地广播。
 * 附加参数(extraMap 或透传消息的 JSON 内容)：type 推送类型，sessionId 会话Id，session 会话JSON。
 */
public class PushMessageReceiver extends MessageReceiver {

	@Override
	public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
		if (extraMap != null) {
			dispatch(context, extraMap.get("type"), extraMap.get("sessionId"), extraMap.get("session"));
		}
	}

	@Override
	public void onMessage(Context context, CPushMessage cPushMessage) {
		try {
			JSONObject json = new JSONObject(cPushMessage.getContent());
			dispatch(context, json.optString("type"), json.optString("sessionId"), json.optString("session", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
		String type = null;
		try {
			type = new JSONObject(extraMap).optString("type", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		openMessage(context, type);
	}

	@Override
	public void onNotificationRemoved(Context context, String messageId) {
		Log.i("PushMessageReceiver", "notification removed: " + messageId);
	}

	/**
	 * 按推送类型发送本地广播
	 */
	public static void dispatch(Context context, String type, String sessionId, String session) {
		Intent intent;
		if (MelnolixWLlinkedConstant.PUSH_MESSAGE_NOTICE.equals(type)) {
			// 推送带来的会话先存入缓存和本地库
			if (!TextUtils.isEmpty(session)) {
				DMessageSession messageSession = JSONUtils.getDMessageSession(session);
				if (messageSession != null) {
					MessageSessionManager.getInstance().saveSessions(Collections.singletonList(messageSession), context);
				}
			}
			intent = new Intent(BasicActivity.pullMessageAction);
		} else if (MelnolixWLlinkedConstant.PUSH_MESSAGE_DELETE.equals(type)) {
			// 空的会话Id表示清空全部
			intent = new Intent(BasicActivity.deleteMessageAction);
			intent.putExtra("DELETE_MESSAGE_KEY", sessionId == null ? "" : sessionId);
		} else if (MelnolixWLlinkedConstant.PUSH_MESSAGE_LOGINOUT.equals(type)) {
			intent = new Intent(BasicActivity.pushMessageLogoutAction);
		} else if (MelnolixWLlinkedConstant.PUSH_MESSAGE_DRIVERTENDER.equals(type)) {
			intent = new Intent(BasicActivity.tenderSendAction);
		} else if (MelnolixWLlinkedConstant.PUSH_MESSAGE_ADDUPDATEORDER.equals(type)
				|| MelnolixWLlinkedConstant.PUSH_MESSAGE_CANELSHEDUORDER.equals(type)
				|| MelnolixWLlinkedConstant.PUSH_MESSAGE_BATCHSIGNSUC.equals(type)) {
			intent = new Intent(BasicActivity.signOrderInfoCompleteAction);
		} else {
			return;
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 点击推送通知：主界面在时发点击广播，否则先启动应用
	 */
	public static void openMessage(Context context, String type) {
		for (Activity activity : AbstractActivity.activityStack) {
			if (activity instanceof MainLinkedActivity) {
				Intent intent = new Intent(BasicActivity.pushMessageClickAction);
				intent.putExtra("CLICK_MESSAGE_KEY", TextUtils.isEmpty(type) ? MelnolixWLlinkedConstant.PUSH_MESSAGE_NOTICE : type);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				return;
			}
		}
		Intent intent = new Intent(context, AppstartActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
