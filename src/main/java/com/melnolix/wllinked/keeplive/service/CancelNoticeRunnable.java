package com.melnolix.wllinked.keeplive.service;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

/**
 * Runs on a worker thread.
 */
class CancelNoticeRunnable implements Runnable{

	final CancelNoticeService service;

	CancelNoticeRunnable(CancelNoticeService service){
		this.service = service;
	}

	@Override
	public void run(){
		// Waits one second, then removes the foreground notification with id 100 and stops the
		// service.
		SystemClock.sleep(1000);
		service.stopForeground(true);
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(100);
		service.stopSelf();
	}
}
