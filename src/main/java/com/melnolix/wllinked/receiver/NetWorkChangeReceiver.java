/*
 * Reacts to connectivity broadcasts by writing a timestamped open or close entry to the track log
 * and by sending local offline or relogin broadcasts. The last state and network type seen are
 * kept in static fields of MelnolixWLDriverApplication, so a repeated broadcast for the same state
 * and type is dropped. A change is logged only when the broadcast's network type matches the
 * active network, or when there is no active network at all.
 */
package com.melnolix.wllinked.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.application.MelnolixWLDriverApplication;
import com.melnolix.wllinked.applogs.AppTrackLog;
import com.melnolix.wllinked.applogs.AppTrackLogDao;
import com.melnolix.wllinked.util.NetWorkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 监听网络变化
 * 
 */

public class NetWorkChangeReceiver extends BroadcastReceiver {

	/**
	 * Turns connectivity broadcasts into track log entries and local offline or relogin
	 * broadcasts. The last state and type seen are cached in MelnolixWLDriverApplication.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Falls back to an empty id when no login is stored, and the log entry is then inserted
		// with that empty id.
		String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		Bundle bundle = intent.getExtras();
		if(null == bundle){
			return;
		}
		NetworkInfo networkInfo = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
		NetworkInfo.State state = networkInfo.getState();
		int netType = networkInfo.getType(); 
		int subType = networkInfo.getSubtype();
		
		NetworkInfo.State cacheState = MelnolixWLDriverApplication.cacheState;
		// On the first broadcast the cache is seeded and processing goes on, so cacheStateTmp
		// below equals the current state and a first CONNECTED never triggers relogin.
		if(null == cacheState){
			MelnolixWLDriverApplication.cacheState = state;
			MelnolixWLDriverApplication.netType = netType;
		}else{
			// Drops duplicates: for example, a second DISCONNECTED for the same type, while the
			// cache already holds DISCONNECTED for it, returns here without logging.
			if(cacheState == state && MelnolixWLDriverApplication.netType == networkInfo.getType()){
				return;
			}
		}
		
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);		
		if (null == connectivityManager) {
			return;
		}
		NetworkInfo nowNetworkInfo = connectivityManager.getActiveNetworkInfo();
		
		AppTrackLog netWorkLog = new AppTrackLog();
		netWorkLog.setContent("");
		netWorkLog.setPostionTime(simpleDateFormat.format(new Date()));
		if(null != nowNetworkInfo){
			int nowNetType = nowNetworkInfo.getType();
			// A broadcast about a network other than the active one, such as wifi dropping while
			// mobile data stays active, is ignored and leaves the cache unchanged.
			if(nowNetType == netType){ 
				// The previous state is read before the cache is overwritten, because the relogin
				// check below needs it.
				NetworkInfo.State cacheStateTmp = MelnolixWLDriverApplication.cacheState;
				MelnolixWLDriverApplication.cacheState = state;
		        MelnolixWLDriverApplication.netType = netType;
		        int netWorkState = NetWorkUtils.getNetworkSubType(netType, subType);  
		        if(state.name().equals("DISCONNECTED")){
		        	
		        	// 网络被断开
					switch (netWorkState) {
					// Only the values 10, 2, 3 and 4 pick a log type, and any other value leaves
					// the type unset while the entry is still inserted.
					case 10:
						netWorkLog.setType("NETWORK_WIFI_CLOSE_TIME");
						break;
					case 2:
						netWorkLog.setType("NETWORK_GG_CLOSE_TIME");
						break;
					case 3:
						netWorkLog.setType("NETWORK_GGG_CLOSE_TIME");
						break;
					case 4:
						netWorkLog.setType("NETWORK_LTE_CLOSE_TIME");
						break;
					default : break;
					}
					
					// 发送断网广播
					Intent offlineIntent = new Intent(AbstractActivity.offlineAction);
					AbstractActivity.localBroadcastManager.sendBroadcast(offlineIntent);
		        }else if(state.name().equals("CONNECTED")){
		        	
		        	// 网络被打开
					switch (netWorkState) {
					case 10:
						netWorkLog.setType("NETWORK_WIFI_OPEN_TIME");
						break;
					case 2:
						netWorkLog.setType("NETWORK_GG_OPEN_TIME");
						break;
					case 3:
						netWorkLog.setType("NETWORK_GGG_OPEN_TIME");
						break;
					case 4:
						netWorkLog.setType("NETWORK_LTE_OPEN_TIME");
						break;
					default : break;
					}
					// 从断网恢复时发送重新登录广播
					if (cacheStateTmp.name().equals("DISCONNECTED")) {
						Intent reloginIntent = new Intent(AbstractActivity.reloginAction);
						AbstractActivity.localBroadcastManager.sendBroadcast(reloginIntent);
					}
		        }
		        // Runs for every state that reaches this branch, so an intermediate state such as
		        // CONNECTING is also inserted, with no type.
		        AppTrackLogDao.getInstance(context).insert(netWorkLog, userId);
			}
		}else{
			//未连接网络 
			MelnolixWLDriverApplication.cacheState = state;
	        // With no active network at all, the cache is updated and a close entry and offline
	        // broadcast are sent, whatever state the broadcast carried.
	        MelnolixWLDriverApplication.netType = netType;
	        int netWorkState = NetWorkUtils.getNetworkSubType(netType, subType);   
	        switch (netWorkState) {
			case 10:
				netWorkLog.setType("NETWORK_WIFI_CLOSE_TIME");
				break;
			case 2:
				netWorkLog.setType("NETWORK_GG_CLOSE_TIME");
				break;
			case 3:
				netWorkLog.setType("NETWORK_GGG_CLOSE_TIME");
				break;
			case 4:
				netWorkLog.setType("NETWORK_LTE_CLOSE_TIME");
				break;
			default : break;
			}  
	        AppTrackLogDao.getInstance(context).insert(netWorkLog, userId);
	        
	        Intent offlineIntent = new Intent(AbstractActivity.offlineAction);
			AbstractActivity.localBroadcastManager.sendBroadcast(offlineIntent);
		}
	}
}
