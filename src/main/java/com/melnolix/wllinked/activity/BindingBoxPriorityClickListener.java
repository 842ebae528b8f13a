/*
 * Cycles the clicked text view through the given priority labels, showing the current label and
 * setting the view's tag to the matching entry of the comma-separated list in the activity's
 * priorityParts[1].
 */
package com.melnolix.wllinked.activity;

import android.view.View;
import android.widget.TextView;

class BindingBoxPriorityClickListener implements View.OnClickListener {
    
    private final String[] labels;
    private final BindingBoxCodeCaptureActivity activity;
    
    BindingBoxPriorityClickListener(BindingBoxCodeCaptureActivity activity, String[] labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public void onClick(View v) {
        // The shared counter wraps to 0 at labels.length, so with three labels successive clicks
        // give 1, 2, 0.
        activity.matchCount++;
        if(this.activity.matchCount >= labels.length) {
            activity.matchCount = 0;
        }
        ((TextView)v).setText("(" + labels[activity.matchCount] + ")优先级");
        ((TextView)v).setTag(activity.priorityParts[1].split(",")[activity.matchCount]);
    }
}
