package com.melnolix.wllinked.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.locationlib.sevice.MelnolixCoreService;
import com.melnolix.wllinked.constant.MelnolixWLlinkedConstant;
import com.melnolix.wllinked.util.WLlinkedServiceUtils;

/**
 * 系统广播（亮屏、熄屏、解锁、每分钟时间变化、开机）时检查核心服务是否在运行，已登录时重新启动它
 */
public class SystemCheckCoreServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		if (!TextUtils.isEmpty(userId)) {
			WLlinkedServiceUtils.checkStartService(context, MelnolixWLlinkedConstant.CORE_SERVICE_NAME, MelnolixCoreService.class);
		}
	}
}
