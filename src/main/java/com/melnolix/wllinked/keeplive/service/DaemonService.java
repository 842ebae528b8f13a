package com.melnolix.wllinked.keeplive.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.melnolix.wllinked.R;

/**
 * Keeps the process at foreground priority: it runs as a foreground service (notification 100)
 * and lets CancelNoticeService take the same notification away again, so nothing stays visible.
 */
public class DaemonService extends Service {

	static final int NOTICE_ID = 100;
	private static final String CHANNEL_ID = "daemon";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground(NOTICE_ID, buildNotification(this));
		startService(new Intent(this, CancelNoticeService.class));
		// Recreated by the system after its process is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		super.onDestroy();
	}

	static Notification buildNotification(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
		}
		return new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.mipmap.melnolix_notify_location)
				.setContentTitle(context.getString(R.string.app_name))
				.setPriority(NotificationCompat.PRIORITY_MIN)
				.build();
	}
}
