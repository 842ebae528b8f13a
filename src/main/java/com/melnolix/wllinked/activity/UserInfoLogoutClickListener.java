/*
 * Confirm button of the logout dialog on the user info screen: it logs out through the activity
 * first and then dismisses the dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class UserInfoLogoutClickListener implements View.OnClickListener {

    final UserInfoActivity activity;
    final AlertConfirmDialog dialog;

    UserInfoLogoutClickListener(UserInfoActivity activity, AlertConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.logout();
        dialog.dismiss();
    }
}
