package com.melnolix.wllinked.keeplive;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.melnolix.wllinked.keeplive.alive.KeepLiveManager;

/**
 * A 1 x 1 pixel page shown while the screen is off, so the process counts as being in the
 * foreground. KeepLiveManager starts it on screen off and finishes it on screen on.
 */
public class KeepLiveActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setGravity(Gravity.START | Gravity.TOP);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		params.width = 1;
		params.height = 1;
		window.setAttributes(params);
		KeepLiveManager.getInstance(this).setActivity(this);
	}

	@Override
	protected void onDestroy() {
		KeepLiveManager.getInstance(this).clearActivity(this);
		super.onDestroy();
	}
}
