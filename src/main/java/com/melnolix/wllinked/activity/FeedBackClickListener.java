/*
 * Button listener for an InputTextDialog: it passes the dialog's feedback text to
 * HelpFeedBackActivity.sendFeedback and then dismisses the dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.InputTextDialog;

class FeedBackClickListener implements android.view.View.OnClickListener {

    final InputTextDialog dialog;
    final HelpFeedBackActivity activity;

    @Override
    public void onClick(View view) {
        // The message is read before dismiss, so it is taken while the dialog is still open.
        activity.sendFeedback(dialog.getFeedBackMsg());
        dialog.dismiss();
    }

    FeedBackClickListener(HelpFeedBackActivity activity, InputTextDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }
}
