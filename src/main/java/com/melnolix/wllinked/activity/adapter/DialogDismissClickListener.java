/*
 * Dismisses the AlertConfirmDialog it was built with when its button is tapped.
 * BindConfirmClickListener sets one as the confirm button of its already-uploaded dialog.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class DialogDismissClickListener implements View.OnClickListener{
        final BindConfirmClickListener owner;
        final AlertConfirmDialog dialog;

        DialogDismissClickListener(BindConfirmClickListener owner, AlertConfirmDialog dialog){
            this.owner=owner;
            this.dialog=dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }
