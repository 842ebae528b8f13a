/*
 * Runs the start screen's automatic login. When both the given address and the activity's stored
 * password are non-empty it calls login; otherwise it opens the login screen.
 */
package com.melnolix.wllinked.activity;

import android.text.TextUtils;

class AutoLoginRunnable implements Runnable {

	final AppstartActivity activity;
	final String address;

	AutoLoginRunnable(AppstartActivity activity, String address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public void run() {
		// 实现登录请求的处理
		if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(activity.password)) {
			try {
				// Exceptions from login are only printed, so a failing login does not fall back to
				// openLoginActivity.
				activity.login(address, activity.password);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			activity.openLoginActivity();
		}
	}
}
