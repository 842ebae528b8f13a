package com.melnolix.wllinked.keeplive.alive;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.melnolix.wllinked.keeplive.service.AliveJobService;

/**
 * Process-wide holder for the JobScheduler. The application context of the first Context passed in
 * is kept for every later call.
 */
public class KeepAliveJobScheduler {

	private static KeepAliveJobScheduler instance;

	private JobScheduler jobScheduler;

	private static Context context;

	public static final KeepAliveJobScheduler getInstance(Context context) {
		if (instance == null) {
			instance = new KeepAliveJobScheduler(context);
		}
		return instance;
	}

	private KeepAliveJobScheduler(Context context) {
		KeepAliveJobScheduler.context = context.getApplicationContext();
		jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void scheduleJob() {
		// Skips scheduling while a job is already running, and on devices below Lollipop, where
		// JobScheduler does not exist.
		if (AliveJobService.isRunning() || isBelowLollipop()) {
			return;
		}
		// Job id 1. Scheduling again with the same id replaces the earlier job.
		JobInfo.Builder builder = new JobInfo.Builder(1,new ComponentName(context, AliveJobService.class));
		builder.setPeriodic(3000);
		builder.setPersisted(true);
		builder.setRequiresCharging(true);
		JobInfo jobInfo = builder.build();
		jobScheduler.schedule(jobInfo);
	}

	private boolean isBelowLollipop() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
	}

}
