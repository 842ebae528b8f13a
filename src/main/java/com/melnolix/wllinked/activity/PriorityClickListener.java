/*
 * Cycles a priority label on the clicked TextView through parallel label and tag arrays. The
 * current index is kept in the activity's matchCount field.
 */
package com.melnolix.wllinked.activity;

import android.view.View;
import android.widget.TextView;

/**
 * 循环切换优先级
 */
class PriorityClickListener implements View.OnClickListener {
    final BindingBoxCodeCaptureActivity activity;
	final String[] labels;
	final String[] tags;
	PriorityClickListener(BindingBoxCodeCaptureActivity activity, String[] labels, String[] tags) {
		this.activity = activity;
		this.labels = labels;
		this.tags = tags;
	}

	@Override
	public void onClick(View v) {
		this.activity.matchCount++;
		// Wraps to 0 after the last label, e.g. with three labels the index runs 0, 1, 2, 0. The
		// tags array must be at least as long as labels.
		if (activity.matchCount >= labels.length)
			activity.matchCount = 0;

		((TextView) v).setText("(" + labels[activity.matchCount] + ")优先级");
		((TextView) v).setTag(tags[activity.matchCount]);
	}

}
