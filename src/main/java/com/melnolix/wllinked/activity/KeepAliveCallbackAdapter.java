/*
 * Listens to screen on and off events to control the keep-alive screen. Turning the screen off
 * starts it through KeepLiveManager, and turning the screen on finishes it.
 */
package com.melnolix.wllinked.activity;

import com.melnolix.wllinked.keeplive.alive.KeepLiveManager;
import com.melnolix.wllinked.keeplive.receiver.ScreenStateMonitor;

class KeepAliveCallbackAdapter implements ScreenStateMonitor.ScreenListener {
	final MainLinkedActivity activity;

	final KeepLiveManager keepAliveService;

	KeepAliveCallbackAdapter (MainLinkedActivity anOuter, KeepLiveManager keepAliveService) {
		activity = anOuter;
		this.keepAliveService = keepAliveService;
	}

	@Override
	public void onScreenOn() {

		keepAliveService.finishActivity();
	}

	@Override
	public void onScreenOff() {

		keepAliveService.startKeepLiveActivity();
	}
}
