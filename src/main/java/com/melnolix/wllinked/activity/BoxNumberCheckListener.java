/*
 * Check-box listener that rewrites one EditText taken from BindBoxDuiListActivity's views map by
 * its key string. Checking fills the field with a fixed string; unchecking sets the field's hint
 * to the key string.
 */
package com.melnolix.wllinked.activity;

import android.widget.CompoundButton;
import android.widget.EditText;

class BoxNumberCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final BindBoxDuiListActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking changes only the hint, so any text already in the field stays.
        if (!isChecked) {
            ((EditText) activity.views.get("\u7BB1\u53F7")).setHint("\u7BB1\u53F7");
        } else {
            ((EditText) activity.views.get("\u7BB1\u53F7")).setText("\u65E0\u6CD5\u8BC6\u522B");
        }
    }

    BoxNumberCheckListener(BindBoxDuiListActivity activity) {
        super();
        this.activity = activity;
    }
}
