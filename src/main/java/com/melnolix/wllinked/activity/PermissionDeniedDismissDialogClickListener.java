/*
 * Closes the given alert dialog when its button is clicked, and changes nothing else on the
 * activity.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class PermissionDeniedDismissDialogClickListener implements View.OnClickListener{

    final BasicActivity activity;
    final AlertConfirmDialog dialog;

    PermissionDeniedDismissDialogClickListener(BasicActivity activity, AlertConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
