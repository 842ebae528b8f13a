/*
 * Click listener that dismisses the confirm dialog it was built with; ProtocolActivity attaches it
 * as that dialog's cancel button.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class DialogDismissClickListener implements View.OnClickListener {
    
    private final ProtocolActivity activity;
    
    private final AlertConfirmDialog dialog;
    
    DialogDismissClickListener(ProtocolActivity activity, AlertConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
