package com.melnolix.wllinked.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.locationlib.sevice.MelnolixCoreService;
import com.melnolix.wllinked.util.WLlinkedServiceUtils;

/**
 * 定时检查核心服务是否启动
 * 
 */

public class TimeTaskCheckCoreServiceReceiver extends BroadcastReceiver{

	/**
	 * Starts MelnolixCoreService again only for its own action and only while a login id is stored.
	 * With an empty id nothing happens.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if("com.melnolix.wllinked.broadcast.TimeTaskCheckCoreServiceReceiver".equals(intent.getAction())){
			//检查核心服务是否存在
			
			String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
			
			if(!TextUtils.isEmpty(userId) )
				WLlinkedServiceUtils.checkStartService(context, "com.melnolix.locationlib.sevice.MelnolixCoreService", MelnolixCoreService.class);
		}	
	}
}
