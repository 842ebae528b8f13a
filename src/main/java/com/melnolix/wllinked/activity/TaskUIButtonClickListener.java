/*
 * Dispatches a task UI button by its item type: b submits the item, ub finishes the activity or
 * checks for an app update, lb starts location with TaskUIHandler, and lbi starts location with
 * TaskUIConfirmHandler. Other types do nothing. The handlers receive this listener so they can
 * reach the activity, the item and the button.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.melnolix.android.common.application.MelnoLixAndroidApplication;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.application.MelnolixWLDriverApplication;
import com.melnolix.wllinked.model.DUI;
import app.update.AppUpdater;

/**
 * button on click listener
 *
 */
class TaskUIButtonClickListener implements View.OnClickListener {
	final TaskUIConfirmActivity activity;
	final DUI item;
	final Button button;

	TaskUIButtonClickListener(TaskUIConfirmActivity activity, DUI item, Button button) {
		this.activity = activity;
		this.item = item;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		if ("b".equals(item.getType())) {
			// The button is disabled and stored as confirmButton before submitting, so it cannot
			// be tapped again meanwhile.
			button.setEnabled(false);
			activity.confirmButton = button;
			activity.submitUI(item, false);
		} else if ("ub".equals(item.getType())) {
			// When isVersionNewer holds for the item's value the activity simply finishes;
			// otherwise the shared updater checks for a new version.
			if (activity.isVersionNewer(item.getValue())) {
				activity.finish();
			} else {
				MelnolixWLDriverApplication.getInstance();
				AppUpdater appVersionManager = MelnoLixAndroidApplication.appVersionManager;
				appVersionManager.checkUpdate(activity, activity.getResources().getString(R.string.about_new_version));
			}
		} else if ("lb".equals(item.getType())) {
			Handler handler = new TaskUIHandler(this);
			activity.startGpsLocation(handler, activity.getApplicationContext());
		} else if ("lbi".equals(item.getType())) {
			Handler handler = new TaskUIConfirmHandler(this);
			button.setEnabled(false);
			activity.startGpsLocation(handler, activity.getApplicationContext());
		}
	}
}
