/*
 * Click handler for a dialog button that runs the watcher activity's back navigation and then
 * dismisses the dialog it was built with.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class DialogBackClickListener implements View.OnClickListener {
    /**
     * Supplies the activity whose onBackPressed runs on click.
     */
    final BoxCodeTextWatcher outer;
    final AlertConfirmDialog dialog;

    DialogBackClickListener(BoxCodeTextWatcher outer, AlertConfirmDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Trigger the back navigation and close the dialog
        outer.activity.onBackPressed();
        dialog.dismiss();
    }
}
