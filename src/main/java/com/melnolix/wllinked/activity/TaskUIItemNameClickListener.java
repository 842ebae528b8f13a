/*
 * Passes the item's name to the activity's openScan when clicked, the same as
 * TaskUIItemNameListener.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.model.DUI;

/**
 * on item name click listener
 */
class TaskUIItemNameClickListener implements View.OnClickListener {
	final TaskUIConfirmActivity activity;
	final DUI item;
	
	TaskUIItemNameClickListener(TaskUIConfirmActivity activity, DUI item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		activity.openScan(item.getName());
	}
}
