/*
 * Click handler that only asks the activity to show the setting_clear_tips message.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.R;

class ClearSettingClickListener implements View.OnClickListener{

    final ChooseDialogActivity activity;

    ClearSettingClickListener(ChooseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showMessage(R.string.setting_clear_tips);
    }
}
