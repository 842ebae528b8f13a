package com.melnolix.wllinked.keeplive.alive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.melnolix.wllinked.keeplive.KeepLiveActivity;

import java.lang.ref.WeakReference;

/**
 * Singleton that keeps only the application context, so holding it never keeps an activity alive.
 */
public class KeepLiveManager {

	public static KeepLiveManager instance;

	/**
	 * Weak, so a finished activity can still be garbage collected.
	 */
	private WeakReference<FragmentActivity> activityRef;

	private Context context;

	public static KeepLiveManager getInstance(Context context) {
		if (instance == null) {
			instance = new KeepLiveManager(context.getApplicationContext());
		}
		return instance;
	}

	private KeepLiveManager(Context context) {
		this.context = context;
	}

	public void setActivity(FragmentActivity activity) {
		activityRef = new WeakReference<FragmentActivity>(activity);
	}

	public void clearActivity(FragmentActivity activity) {
		activityRef.clear();
	}

	public void startKeepLiveActivity() {
		Intent intent = new Intent(context, KeepLiveActivity.class);
		// NEW_TASK is required because the context here is the application context, not an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Does nothing if no activity was set or it has already been collected.
	 */
	public void finishActivity() {
		if (activityRef != null) {
			Activity activity = activityRef.get();
			if (activity != null) {
				activity.finish();
			}
		}
	}
}
