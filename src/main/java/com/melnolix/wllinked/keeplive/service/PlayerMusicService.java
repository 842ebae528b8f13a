package com.melnolix.wllinked.keeplive.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.melnolix.wllinked.R;

public class PlayerMusicService extends Service{

	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The player is created once in onCreate, so repeated start commands reuse it and play the
		// silent resource in a loop.
		player = MediaPlayer.create(getApplicationContext() ,R.raw.silent);
		player.setLooping(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new PlayMusicRunnable(this)).start();
		// START_STICKY asks the system to recreate the service after its process is killed.
		return START_STICKY;
	}

	final void startPlayback(){
		if (player!=null){
			player.start();
		}

	}

	private void stopPlayback(){
		if (player!=null){
			player.stop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopPlayback();

		// Starts itself again from onDestroy, so stopping the service leads to a new instance.
		Intent intent = new Intent(getApplicationContext() ,PlayerMusicService.class);
		startService(intent);
	}
}
