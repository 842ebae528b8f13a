/*
 * Handles the confirm button of a logout dialog. It closes the dialog, broadcasts the app's logout
 * action and clears the saved login. It then cancels the persistent notification, signals the
 * location upload service with an empty user id, stops the daemon and music services, and asks the
 * activity to exit. All of this runs in that order within one click on the UI thread.
 */
package com.melnolix.wllinked.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import core.base.app.session.AppSessionHelper;

import com.melnolix.locationlib.sevice.LocationUpService;
import com.melnolix.wllinked.keeplive.service.DaemonService;
import com.melnolix.wllinked.keeplive.service.PlayerMusicService;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class LogoutConfirmListener implements View.OnClickListener {
    final ProtocolActivity activity;
	final AlertConfirmDialog dialog;
	LogoutConfirmListener(ProtocolActivity activity, AlertConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before any other step, so it is closed before the activity is
		// asked to exit.
		dialog.dismiss();
        Intent intent = new Intent(BasicActivity.appLogoutAction);
		activity.sendBroadcast(intent);
        //注销登录取消本地保存用户登录信息
        AppSessionHelper.getInstance(activity).clearLoginInfo();
        //应用完成退出，关闭常驻通知
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancel only removes a notification that this app posted under the same id; if none is
        // showing, the call does nothing.
        notificationManager.cancel(999);

        /**
         * 应用完全退出，关闭掉定时向服务器上传经纬服务
         */
        Intent locationUpIntent=new Intent(activity, LocationUpService.class);
        locationUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        locationUpIntent.putExtra("USER_ID_KEY", "");
        // The service gets a start intent rather than stopService, so it receives the emptied
        // USER_ID_KEY value through that intent.
        activity.startService(locationUpIntent);

        /**
         * 停止服务
         */
        Intent mainServiceIntent=new Intent(activity, DaemonService.class);
        activity.stopService(mainServiceIntent);
        /**
         * 停止音乐后台播放服务
         */
        Intent musicServiceIntent=new Intent(activity, PlayerMusicService.class);
        activity.stopService(musicServiceIntent);

        activity.exitApp();
	}

}
