/*
 * Refills the pick sort spinner when the checkbox toggles. Checked offers the first two rule
 * labels, and unchecked offers every label from index 2 on; the chosen array is also kept in
 * signRules.
 */
package com.melnolix.wllinked.activity;

import android.widget.CompoundButton;

class BatchSettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final BatchSettingActivity activity;

    BatchSettingCheckedChangeListener(BatchSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            // ruleLabels needs at least two entries or subList throws IndexOutOfBoundsException;
            // with five labels, the unchecked case yields indexes 2 to 4, three entries.
            String[] strings = new String[activity.ruleLabels.subList(0, 2).size()];
            activity.signRules = activity.ruleLabels.subList(0, 2).toArray(strings);
            activity.setSpinnerAdapter(activity.signRules, activity.pickSortSpinner);
        } else {
            String[] strings = new String[activity.ruleLabels.subList(2, activity.ruleLabels.size()).size()];
            activity.signRules = activity.ruleLabels.subList(2, activity.ruleLabels.size()).toArray(strings);
            activity.setSpinnerAdapter(activity.signRules, activity.pickSortSpinner);
        }
    }
}
