/*
 * Click listener that moves BindBoxDuiListActivity to its STEP_VERIFY step, passing true to
 * switchStep.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

class BindBoxDuiListClickListener implements View.OnClickListener { 
	final BindBoxDuiListActivity activity;
	BindBoxDuiListClickListener(final BindBoxDuiListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.switchStep(BindBoxDuiListActivity.STEP_VERIFY, true);
		
	}
}
