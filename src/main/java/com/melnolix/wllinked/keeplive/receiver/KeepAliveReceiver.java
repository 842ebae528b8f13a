package com.melnolix.wllinked.keeplive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.activity.MainLinkedActivity;
import com.melnolix.wllinked.keeplive.alive.ProcessChecker;

public class KeepAliveReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Looks the process up by this package name, so it must match the application id.
		boolean bool = ProcessChecker.isProcessRunning(context, "com.melnolix.wllinked");
		if (bool) {
			Log.i("KeepAliveReceiver", "AliveBroadcastReceiver---->APP still live");
		} else {
			// Relaunches only when the stored flag is exactly "TRUE". A missing value falls back
			// to "FALSE".
			String isAllow = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP",
					"IS_ALLOW_FORGEGROUND", "FALSE");
			if (isAllow.equals("TRUE")) {
				Intent toOneKeyCleanActivity = new Intent(context, MainLinkedActivity.class);
				// NEW_TASK is required when starting an activity from a receiver context.
				toOneKeyCleanActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(toOneKeyCleanActivity);
			}
			Log.i("KeepAliveReceiver", "AliveBroadcastReceiver---->Resurrection App");
		}
	}
}
