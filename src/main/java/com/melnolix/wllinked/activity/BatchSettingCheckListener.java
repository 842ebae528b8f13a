/*
 * Swaps the rule choices offered by signSortSpinner when a toggle flips. Checked offers the first
 * two entries of ruleLabels and unchecked offers every entry from index 2 on. The new array is
 * stored in pickRules before the spinner is rebound, so pickRules always matches what the spinner
 * shows.
 */
package com.melnolix.wllinked.activity;

import android.widget.CompoundButton;

class BatchSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BatchSettingActivity activity;
	
	BatchSettingCheckListener(BatchSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			// ruleLabels needs at least two entries here, or subList throws
			// IndexOutOfBoundsException.
			String[] strings = new String[activity.ruleLabels.subList(0, 2).size()];
			activity.pickRules = activity.ruleLabels.subList(0, 2).toArray(strings);
			activity.setSpinnerAdapter(activity.pickRules, activity.signSortSpinner);
		} else {
			// With five labels, for example, this range is indices 2 to 4, so three rules are
			// offered.
			String[] strings = new String[activity.ruleLabels.subList(2, activity.ruleLabels.size()).size()];
			activity.pickRules = activity.ruleLabels.subList(2, activity.ruleLabels.size()).toArray(strings);
			activity.setSpinnerAdapter(activity.pickRules, activity.signSortSpinner);
		}
	}
	
}
