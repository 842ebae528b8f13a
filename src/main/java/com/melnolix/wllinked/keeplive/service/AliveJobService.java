package com.melnolix.wllinked.keeplive.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {

	/**
	 * Static and volatile so the scheduler can read it from another thread. It is set when a job
	 * starts and not reset in this class.
	 */
	private static volatile Service runningService = null;

	private Handler handler = new Handler(new JobMessageCallback(this));

	public static boolean isRunning() {
		return runningService != null;
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		runningService = this;
		Message msg = Message.obtain(handler, 1 , params);
		handler.sendMessage(msg);
		// Returning true tells the system the work continues after return. JobMessageCallback
		// later calls jobFinished.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		handler.removeMessages(1);
		// False means a stopped job is not rescheduled.
		return false;
	}
}
