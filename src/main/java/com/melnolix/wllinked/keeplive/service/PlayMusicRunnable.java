package com.melnolix.wllinked.keeplive.service;

/**
 * Runs startPlayback off the main thread. The player itself is created in onCreate.
 */
class PlayMusicRunnable implements Runnable{
	final PlayerMusicService service;
	PlayMusicRunnable(PlayerMusicService service){
		this.service = service;
	}

	@Override
	public void run() {
		service.startPlayback();
	}
}
