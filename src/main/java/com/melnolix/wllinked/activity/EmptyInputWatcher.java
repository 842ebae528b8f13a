/*
 * Watches an input on BindBoxDuiListActivity; only afterTextChanged acts. When the text becomes
 * empty, it unchecks boxNoReadCheck, blanks up to four related EditTexts from the views map and
 * makes the view with id nothing visible. Any non-empty text hides that view again.
 */
package com.melnolix.wllinked.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.melnolix.wllinked.R;

// Clears the dependent fields when the input is emptied
class EmptyInputWatcher implements TextWatcher {

    final BindBoxDuiListActivity activity;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The exact match on "" means whitespace-only text counts as non-empty and takes the
        // hiding branch.
        if (editable.toString().equals("")) {
            activity.boxNoReadCheck.setChecked(false);
            // Each field is looked up and null-checked on its own, so a key with no entry in the
            // views map is simply skipped while the others are still cleared.
            if (activity.views.get("\u62d2\u6536\u6570\u91cf") != null) {
                ((EditText) activity.views.get("\u62d2\u6536\u6570\u91cf")).setText("");
            }
            if (activity.views.get("\u8d27\u635f\u6570\u91cf") != null) {
                ((EditText) activity.views.get("\u8d27\u635f\u6570\u91cf")).setText("");
            }
            if (activity.views.get("\u8d27\u5dee\u6570\u91cf") != null) {
                ((EditText) activity.views.get("\u8d27\u5dee\u6570\u91cf")).setText("");
            }
            if (activity.views.get("\u5907\u6ce8") != null) {
                ((EditText) activity.views.get("\u5907\u6ce8")).setText("");
            }
            // 0 is View.VISIBLE and 8 is View.GONE.
            activity.findViewById(R.id.nothing).setVisibility(0);
        } else {
            activity.findViewById(R.id.nothing).setVisibility(8);
        }
    }

    EmptyInputWatcher(BindBoxDuiListActivity activity) {
        super();
        this.activity = activity;
    }
}
