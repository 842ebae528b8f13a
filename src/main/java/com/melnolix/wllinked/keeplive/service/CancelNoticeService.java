package com.melnolix.wllinked.keeplive.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Takes over DaemonService's notification (same id) as its own foreground notification; when
 * CancelNoticeRunnable stops it a second later the notification goes with it, while DaemonService
 * keeps its foreground priority.
 */
public class CancelNoticeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground(DaemonService.NOTICE_ID, DaemonService.buildNotification(this));
		new Thread(new CancelNoticeRunnable(this)).start();
		return START_NOT_STICKY;
	}
}
