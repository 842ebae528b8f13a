package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class DismissDialogClickListener2 implements View.OnClickListener{

    final BasicActivity activity;
    final AlertConfirmDialog dialog;

    DismissDialogClickListener2(BasicActivity activity, AlertConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
