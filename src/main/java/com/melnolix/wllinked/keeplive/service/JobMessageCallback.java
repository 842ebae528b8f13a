package com.melnolix.wllinked.keeplive.service;

import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.activity.MainLinkedActivity;
import com.melnolix.wllinked.keeplive.alive.ProcessChecker;

/**
 * Handles the message posted by AliveJobService.onStartJob. msg.obj carries that job's
 * JobParameters.
 */
class JobMessageCallback implements Handler.Callback {

	final AliveJobService service;

	JobMessageCallback(AliveJobService service){
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Relaunches only when the process is not found and the stored flag is exactly "TRUE".
		if (!ProcessChecker.isProcessRunning(service.getApplicationContext(), "com.melnolix.wllinked")){
			String isAllow = (String) SPUtils.getValueFromSP(service.getApplicationContext() ,"melnoLix_Driver_Client_SP" ,"IS_ALLOW_FORGEGROUND" ,"FALSE");
			if (isAllow.equals("TRUE")){
				Intent toKeepLiveActivity = new Intent(service.getApplicationContext() ,MainLinkedActivity.class);
				toKeepLiveActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(toKeepLiveActivity);
			}
		}
		// Always reports the job finished without asking for a reschedule, whether or not an
		// activity was started.
		service.jobFinished((JobParameters) msg.obj , false);
		return true;
	}
}
