/*
 * Click listener that passes the DUI item's name to the activity's openScan, behaving the same as
 * TaskUIItemNameClickListener.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.model.DUI;

/**
 * item name listener
 */
class TaskUIItemNameListener implements View.OnClickListener {
	final TaskUIConfirmActivity activity;
	final DUI item;
	
	TaskUIItemNameListener(TaskUIConfirmActivity activity, DUI item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		activity.openScan(item.getName());
	}
}
