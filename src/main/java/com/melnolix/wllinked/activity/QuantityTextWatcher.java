package com.melnolix.wllinked.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

// Switches the confirm button to reject when the whole unit quantity is entered
class QuantityTextWatcher implements TextWatcher {

    final BindBoxDuiListActivity activity;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // activity.unit must parse as a number, or parseDouble throws NumberFormatException.
        // An entry that does not parse is treated as not matching.
        Double unitValue = Double.parseDouble(activity.unit);
        View confirmView = (View) activity.buttons.get("\u786E\u8BA4");
        if (!TextUtils.isEmpty(editable)) {
            // The comparison is numeric, so "10" and "10.0" both match a unit of 10. Only an exact
            // match switches the label and sets offlineMode.
            int result;
            try {
                result = unitValue.compareTo(Double.parseDouble(editable.toString()));
            } catch (NumberFormatException e) {
                result = 1;
            }
            if (result == 0) {
                if (confirmView != null) {
                    ((Button) confirmView).setText("\u62D2\u6536");
                    activity.offlineMode = true;
                }
            } else if (confirmView != null) {
                ((Button) confirmView).setText("\u786E\u8BA4");
                activity.offlineMode = false;
            }
        } else if (confirmView != null) {
            ((Button) confirmView).setText("\u786E\u8BA4");
            activity.offlineMode = false;
        }
    }

    QuantityTextWatcher(BindBoxDuiListActivity activity) {
        super();
        this.activity = activity;
    }
}
