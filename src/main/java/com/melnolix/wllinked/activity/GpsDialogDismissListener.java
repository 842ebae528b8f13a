/*
 * Click listener for the confirm button of the GPS warning dialog that MessageResultHandler
 * builds; a click just dismisses that dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class GpsDialogDismissListener implements View.OnClickListener{
    final MessageResultHandler	outer;
    final AlertConfirmDialog	dialog;

    GpsDialogDismissListener(MessageResultHandler outer, AlertConfirmDialog dialog){
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        dialog.dismiss();
    }
}
